/*
 * Dialog listener that calls LogThreatActivity.onDialogConfirm on every click, whichever button
 * was pressed.
 */
package com.jallaren.antivirus.log;

import android.content.DialogInterface;

class LogThreatClickListener implements DialogInterface.OnClickListener {
	final LogThreatActivity activity;

	LogThreatClickListener(LogThreatActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		activity.onDialogConfirm();
	}
}
