package com.jallaren.antivirus.payment;

import android.content.Intent;

import com.jallaren.antivirus.prefs.DebugLog;

/**
 * Stand-in: the payment through Zong's mobile billing. Zong is not reached; the payment ends
 * unpaid.
 */
public class ZongPayment extends UnpaidPayment {

	@Override
	protected void handleStart(Intent intent) {
		DebugLog.info("ZongPayment", "not charged: " + intent.getStringExtra("ZongTransactionRef"));
		super.handleStart(intent);
	}
}
