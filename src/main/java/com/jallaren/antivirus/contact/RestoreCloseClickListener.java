/*
 * Button handler that stops the restore on the shared CardRestoreDoing when its dialog button is
 * pressed.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class RestoreCloseClickListener implements DialogInterface.OnClickListener {
	final CardRestoreDoing doing;
	RestoreCloseClickListener(CardRestoreDoing doing) {
		this.doing = doing;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		doing.stopRestore();
	}
}
