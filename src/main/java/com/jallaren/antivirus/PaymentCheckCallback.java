package com.jallaren.antivirus;

import com.jallaren.antivirus.payment.PaymentChecker;

/**
 * The payment check's answer for a screen: paid gives the screen's payment result, anything else
 * resets the screen.
 */
class PaymentCheckCallback implements PaymentChecker.Callback {

	private final BaseActivity activity;

	PaymentCheckCallback(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onChecked(boolean paid) {
		if (paid) {
			activity.onPaymentResult();
		} else {
			activity.onResetState();
		}
	}
}
