package com.jallaren.antivirus.payment;

import android.content.Intent;

/**
 * Stand-in: what the four payment kinds share in this build. No operator, WAP, web or Zong
 * payment is made, so each payment shows the progress screen and then ends unpaid (207).
 */
abstract class UnpaidPayment extends PaymentService {

	static final int NOT_PAID = 207;

	@Override
	protected void handleStart(Intent intent) {
		showProgress();
	}

	@Override
	protected void onProgressBound(ProgressListener listener) {
		listener.onFinish();
		stopWithStatus(NOT_PAID);
	}
}
