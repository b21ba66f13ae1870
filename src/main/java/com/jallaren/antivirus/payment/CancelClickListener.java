/*
 * Forwards a click on its view to the prompt's cancelPayment, keeping no state of its own.
 */
package com.jallaren.antivirus.payment;

import android.view.View;

class CancelClickListener implements View.OnClickListener {

	private final PromptActivity activity;

	CancelClickListener(PromptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.cancelPayment();
	}
}
