/*
 * Button handler that stops the restore through the shared CardRestoreDoing, whichever button
 * index is passed.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class RestoreStopClickListener implements DialogInterface.OnClickListener {
	final CardRestoreDoing doing;
	RestoreStopClickListener(CardRestoreDoing doing) {
		this.doing = doing;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		doing.stopRestore();
	}
}
