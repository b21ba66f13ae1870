package com.jallaren.antivirus;

import android.content.DialogInterface;
import android.content.Intent;

import com.jallaren.antivirus.prefs.SettingsHelper;

/**
 * Stores whether the vault is to be hidden from the grid, then opens the secret box app.
 */
class SecretBoxOkListener implements DialogInterface.OnClickListener {

	private final FirstDialogActivity activity;

	SecretBoxOkListener(FirstDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SettingsHelper.setSecretBoxHidden(activity, activity.secretBoxHidden);
		Intent launch = activity.getPackageManager().getLaunchIntentForPackage("com.jallaren.ps");
		if (launch != null) {
			activity.startActivity(launch);
		}
		activity.finish();
	}
}
