/*
 * The later button only finishes the screen; without a call to deleteReportFile, the file stays
 * where CrashHandler wrote it.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

/**
 * Closes the report and keeps its file.
 */
class ErrorReportLaterListener implements DialogInterface.OnClickListener {

	private final ErrorReportActivity activity;

	ErrorReportLaterListener(ErrorReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.finish();
	}
}
