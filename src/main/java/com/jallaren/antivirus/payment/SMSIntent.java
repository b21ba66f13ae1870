package com.jallaren.antivirus.payment;

import android.content.Context;

/**
 * SMS payment request, routed to SMSPayment with the SMS payment action.
 */
final class SMSIntent extends PaymentIntent {
	protected SMSIntent(int paymentType, Context context) {
		super(paymentType, context);
		this.setClass(context, SMSPayment.class);
		this.putExtra("com.jallaren.antivirus.payment.action", "com.jallaren.antivirus.payment.SMSPayment");	
	}

	@Override
	protected boolean validate() throws MissingExtraException {
		getRequiredString(this, "SMSNumber");
		getRequiredString(this, "SMSSendContent");

		if (this.getBooleanExtra("SMSNeedReConfirm", false)) {
			getRequiredString(this, "SMSReconfirmMatch");
			getRequiredString(this, "SMSReconfirmNumber");
		}
		return true;
	}
}
