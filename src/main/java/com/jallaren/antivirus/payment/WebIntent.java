package com.jallaren.antivirus.payment;

import android.content.Context;

/**
 * Web payment request, routed to WebPayment with the web payment action.
 */
final class WebIntent extends PaymentIntent {
	protected WebIntent(int paymentType, Context context) {
		super(paymentType, context);
		this.setClass(context, WebPayment.class);
		this.putExtra("com.jallaren.antivirus.payment.action", "com.jallaren.antivirus.payment.WebPayment");
	}

	@Override
	protected boolean validate() throws MissingExtraException {
		getRequiredString(this, "PaymentCentreUrl");
		return true;
	}
}
