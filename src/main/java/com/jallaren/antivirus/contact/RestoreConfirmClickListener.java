/*
 * Button handler that starts the restore on the shared CardRestoreDoing, ignoring which button
 * index is reported.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class RestoreConfirmClickListener implements DialogInterface.OnClickListener {
	final CardRestoreDoing doing;
	RestoreConfirmClickListener(CardRestoreDoing doing) {
		this.doing = doing;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		doing.startRestore();
	}
}
