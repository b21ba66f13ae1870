package com.jallaren.antivirus;

import android.content.DialogInterface;

/**
 * Closes an HTML message and goes on with the order's instructions, if any are left.
 */
class HtmlDialogOkListener implements DialogInterface.OnClickListener {

	private final BaseActivity activity;

	HtmlDialogOkListener(BaseActivity activity, boolean editTextFlag) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		activity.nextPaymentStep();
	}
}
