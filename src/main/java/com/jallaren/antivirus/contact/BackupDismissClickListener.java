/*
 * Button handler that cancels its dialog, ignoring which button was pressed, so any cancel
 * listener then runs.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class BackupDismissClickListener implements DialogInterface.OnClickListener {
	final CardBackupDoing doing;
	BackupDismissClickListener(CardBackupDoing doing) {
		this.doing = doing;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
