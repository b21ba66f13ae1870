/*
 * Cancelling the secret box dialog only ends the activity; unlike OK, it neither stores the hide
 * choice nor launches anything.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

class SecretBoxCancelListener implements DialogInterface.OnCancelListener {

	private final FirstDialogActivity activity;

	SecretBoxCancelListener(FirstDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();
	}
}
