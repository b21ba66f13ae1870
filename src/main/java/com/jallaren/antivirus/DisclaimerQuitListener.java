/*
 * Finishes the disclaimer screen and, unlike DisclaimerAcceptListener, writes no
 * disclaimerAccepted flag.
 */
package com.jallaren.antivirus;

import android.view.View;

class DisclaimerQuitListener implements View.OnClickListener {

	private final Disclaimer activity;

	DisclaimerQuitListener(Disclaimer activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
