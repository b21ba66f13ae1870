/*
 * On Back, stops the restore and returns true so the key is consumed before the dialog's own
 * handling; every other key returns false.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;
import android.view.KeyEvent;

class RestoreKeyListener implements DialogInterface.OnKeyListener {
	final CardRestoreDoing doing;
	RestoreKeyListener(CardRestoreDoing doing) {
		this.doing = doing;
	}
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doing.stopRestore();
			return true;
		}
		return false;
	}
}
