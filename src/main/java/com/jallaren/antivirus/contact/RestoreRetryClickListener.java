/*
 * Button handler that asks the shared CardRestoreDoing to retry the restore when its button is
 * pressed.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class RestoreRetryClickListener implements DialogInterface.OnClickListener {
	final CardRestoreDoing doing;
	RestoreRetryClickListener(CardRestoreDoing doing) {
		this.doing = doing;
	}
	public void onClick(DialogInterface dialog, int whichButton) {
		doing.retryRestore();
	}
}
