/*
 * Dialog listener that calls LogOperateActivity.onDialogConfirm on every click, whichever button
 * was pressed.
 */
package com.jallaren.antivirus.log;

import android.content.DialogInterface;

class LogOperateClickListener implements DialogInterface.OnClickListener {
	final LogOperateActivity activity;

	LogOperateClickListener(LogOperateActivity activity) {
		this.activity = activity;
	}

	public void onClick(DialogInterface dialog, int whichButton) {
		activity.onDialogConfirm();
	}
}
