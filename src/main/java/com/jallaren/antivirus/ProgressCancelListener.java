/*
 * Cancelling the progress dialog, for example with the back key, does the same as its cancel
 * button: close it, then reset the screen.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener {

	private final BaseActivity activity;

	ProgressCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.dismissProgressDialog();
		activity.onResetState();
	}
}
