package com.jallaren.antivirus;

import android.content.DialogInterface;

class BarDialogCancelListener implements DialogInterface.OnCancelListener {

	private final BaseActivity activity;

	BarDialogCancelListener(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.onResetState();
	}
}
