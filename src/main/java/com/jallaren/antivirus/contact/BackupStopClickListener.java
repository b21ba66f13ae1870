/*
 * Button handler that calls stopBackup on the shared CardBackupDoing, whichever button index is
 * reported.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class BackupStopClickListener implements DialogInterface.OnClickListener {
	final CardBackupDoing doing;
	BackupStopClickListener(CardBackupDoing doing) {
		this.doing = doing;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		doing.stopBackup();
	}
}
