/*
 * Button handler that cancels the dialog it belongs to, so the dialog's cancel listener runs just
 * as it does on Back.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class BackupCancelClickListener implements DialogInterface.OnClickListener {
	final CardBackupDoing doing;
	BackupCancelClickListener(CardBackupDoing doing) {
		this.doing = doing;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		dialog.cancel();
	}
}
