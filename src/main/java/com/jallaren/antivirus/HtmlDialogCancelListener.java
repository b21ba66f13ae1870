/*
 * When the HTML dialog is cancelled, moves on to the activity's next payment step, just as
 * pressing OK does.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

class HtmlDialogCancelListener implements DialogInterface.OnCancelListener {

	private final BaseActivity activity;

	HtmlDialogCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.nextPaymentStep();
	}
}
