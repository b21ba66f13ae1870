/*
 * OK saves the activity's agreed field, as last set by FirstDialogCheckListener, under
 * firstDialogAgreed and closes the screen; the value is written whether true or false.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

import com.jallaren.antivirus.prefs.FirstRunKey;
import com.jallaren.antivirus.prefs.SettingsManager;

class FirstDialogOkListener implements DialogInterface.OnClickListener {

	private final FirstDialogActivity activity;

	FirstDialogOkListener(FirstDialogActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		SettingsManager.getInstance(activity).jallarenPrefs.putBoolean(FirstRunKey.firstDialogAgreed,
				activity.agreed);
		activity.finish();
	}
}
