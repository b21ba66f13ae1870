/*
 * Cancel listener that stops the backup whenever its dialog is cancelled, whether by Back, a
 * button or a cancel() call.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class BackupCancelListener implements DialogInterface.OnCancelListener {
	final CardBackupDoing doing;
	BackupCancelListener(CardBackupDoing doing) {
		this.doing = doing;
	}
	public void onCancel(DialogInterface dialog) {
		doing.stopBackup();
	}
}
