/*
 * A click on the progress dialog's button closes the dialog through the activity, then puts the
 * screen back into its reset state.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

class ProgressCancelClickListener implements DialogInterface.OnClickListener {

	private final BaseActivity activity;

	ProgressCancelClickListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.dismissProgressDialog();
		activity.onResetState();
	}
}
