package com.jallaren.antivirus.payment;

import com.jallaren.antivirus.ui.StandInActivity;

/**
 * Stand-in: the membership shop, where the vendor's charge plans are chosen and bought. It shows
 * a plain screen; nothing is sold.
 */
public class MultiChargesActivity extends StandInActivity {

	/** The plan chosen and not yet paid; the home screen drops it when it closes. */
	public static Object pendingCharge;
}
