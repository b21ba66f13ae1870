package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

import com.jallaren.antivirus.prefs.FirstRunKey;
import com.jallaren.antivirus.prefs.SettingsManager;

/**
 * Records that the licence was accepted and starts the app again, which now goes past the licence.
 */
class DisclaimerAcceptListener implements View.OnClickListener {

	private final Disclaimer activity;

	DisclaimerAcceptListener(Disclaimer activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		SettingsManager.getInstance(activity).jallarenPrefs.putBoolean(FirstRunKey.disclaimerAccepted, true);
		activity.startActivity(new Intent(activity, AntiVirusSplash.class));
		activity.finish();
	}
}
