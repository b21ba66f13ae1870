/*
 * Button handler that starts the backup on the shared CardBackupDoing when its dialog button is
 * pressed.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class BackupConfirmClickListener implements DialogInterface.OnClickListener {
	final CardBackupDoing doing;
	BackupConfirmClickListener(CardBackupDoing doing) {
		this.doing = doing;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		doing.startBackup(); 
	}
}
