/*
 * Forwards a click on its view to the prompt's finishWithStatus, keeping no state of its own.
 */
package com.jallaren.antivirus.payment;

import android.view.View;

class ConfirmClickListener implements View.OnClickListener {

	private final PromptActivity activity;

	ConfirmClickListener(PromptActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finishWithStatus();
	}
}
