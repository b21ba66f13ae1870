/*
 * A payment intent routed to the ZongPayment service. Its validate looks up five string extras:
 * URL, customer key, country, currency and transaction reference. PaymentManager.start calls it
 * before starting the service.
 */
package com.jallaren.antivirus.payment;

import android.content.Context;

/**
 * Zong payment request, routed to ZongPayment with the Zong payment action.
 */
final class ZongIntent extends PaymentIntent {
	protected ZongIntent(int paymentType, Context context) {
		super(paymentType, context);
		this.setClass(context, ZongPayment.class);
		this.putExtra("com.jallaren.antivirus.payment.action", "com.jallaren.antivirus.payment.ZongPayment");
	}

	@Override
	protected boolean validate() throws MissingExtraException {
		getRequiredString(this, "ZongUrl");
		getRequiredString(this, "ZongCustomerKey");
		getRequiredString(this, "ZongCountry");
		getRequiredString(this, "ZongCurrency");
		getRequiredString(this, "ZongTransactionRef");
		// Reached only if each of the five lookups returned.
		return true;
	}
}
