/*
 * Dialog key listener that turns the Back key into a cancel of the dialog, which runs its cancel
 * listener, and consumes the key.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

class BackupBackKeyListener implements DialogInterface.OnKeyListener {
	final CardBackupDoing doing;
	BackupBackKeyListener(CardBackupDoing doing) {
		this.doing = doing;
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			dialog.cancel();
			return true;
		}
		return false;
	}
}
