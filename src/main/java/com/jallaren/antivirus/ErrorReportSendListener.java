/*
 * The send button hands the report to the activity's sendReport, then finishes; unlike cancel, it
 * deletes nothing here.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

class ErrorReportSendListener implements DialogInterface.OnClickListener {

	private final ErrorReportActivity activity;

	ErrorReportSendListener(ErrorReportActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.sendReport();
		activity.finish();
	}
}
