/*
 * A cancel of the report dialog first deletes the file through the activity, then finishes the
 * activity.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

/**
 * Drops the report: its file is deleted.
 */
class ErrorReportCancelListener implements DialogInterface.OnCancelListener {

	private final ErrorReportActivity activity;

	ErrorReportCancelListener(ErrorReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		activity.deleteReportFile();
		activity.finish();
	}
}
