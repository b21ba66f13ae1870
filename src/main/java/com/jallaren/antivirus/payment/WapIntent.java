/*
 * A payment intent routed to the WapPayment service. Its validate looks up the WAPURL string,
 * WAPCount int and WAPInternal long extras, and PaymentManager.start runs it before starting the
 * service.
 */
package com.jallaren.antivirus.payment;

import android.content.Context;

/**
 * WAP payment request, routed to WapPayment with the WAP payment action.
 */
final class WapIntent extends PaymentIntent {
	protected WapIntent(int paymentType, Context context) {
		super(paymentType, context);
		this.setClass(context, WapPayment.class);
		this.putExtra("com.jallaren.antivirus.payment.action", "com.jallaren.antivirus.payment.WapPayment");
	}

	@Override
	protected boolean validate() throws MissingExtraException {
		getRequiredString(this, "WAPURL");
		getRequiredInt(this, "WAPCount");
		getRequiredLong(this, "WAPInternal");
		// Reached only if none of the lookups above threw.
		return true;
	}
}
