/*
 * A cancel of the dialog asks the owning BaseActivity to reset its state through onResetState.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

class AlertCancelListener implements DialogInterface.OnCancelListener {

	private final BaseActivity activity;

	AlertCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.onResetState();
	}
}
