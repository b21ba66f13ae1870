package com.jallaren.antivirus.payment;

import android.content.Intent;

import com.jallaren.antivirus.prefs.DebugLog;

/**
 * Stand-in: the payment on the vendor's payment centre page. The page is not opened; the payment
 * ends unpaid.
 */
public class WebPayment extends UnpaidPayment {

	@Override
	protected void handleStart(Intent intent) {
		DebugLog.info("WebPayment", "not opened: " + intent.getStringExtra("PaymentCentreUrl"));
		super.handleStart(intent);
	}
}
