package com.jallaren.antivirus.payment;

import android.content.Intent;

import com.jallaren.antivirus.prefs.DebugLog;

/**
 * Stand-in: the payment through the operator's WAP pages. No page is requested; the payment ends
 * unpaid.
 */
public class WapPayment extends UnpaidPayment {

	@Override
	protected void handleStart(Intent intent) {
		DebugLog.info("WapPayment", "not requested: " + intent.getStringExtra("WAPURL"));
		super.handleStart(intent);
	}
}
