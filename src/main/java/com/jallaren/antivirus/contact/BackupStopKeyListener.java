/*
 * Key listener that stops the backup on Back and consumes the key, so the dialog's own Back
 * handling does not run; other keys pass through.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackupStopKeyListener implements DialogInterface.OnKeyListener {
	final CardBackupDoing doing;
	BackupStopKeyListener(CardBackupDoing doing) {
		this.doing = doing;
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doing.stopBackup();
			return true;
		}
		return false;
	}
}
