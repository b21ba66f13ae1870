package com.jallaren.antivirus.payment;

import android.content.Intent;

import com.jallaren.antivirus.prefs.DebugLog;

/**
 * Stand-in: the payment by premium SMS. It sends no SMS and waits for no reply; the payment ends
 * unpaid.
 */
public class SMSPayment extends UnpaidPayment {

	@Override
	protected void handleStart(Intent intent) {
		DebugLog.info("SMSPayment", "no SMS sent to " + intent.getStringExtra("SMSNumber"));
		super.handleStart(intent);
	}
}
