/*
 * Button handler that tells the shared CardRestoreDoing to skip, via skipRestore, when its button
 * is pressed.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class RestoreSkipClickListener implements DialogInterface.OnClickListener {
	final CardRestoreDoing doing;
	RestoreSkipClickListener(CardRestoreDoing doing) {
		this.doing = doing;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		doing.skipRestore();
	}
}
