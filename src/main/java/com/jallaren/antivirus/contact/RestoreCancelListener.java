/*
 * Cancel listener that stops the restore whenever its dialog is cancelled, by any route.
 */
package com.jallaren.antivirus.contact;

import android.content.DialogInterface;

class RestoreCancelListener implements DialogInterface.OnCancelListener {
	final CardRestoreDoing doing;
	RestoreCancelListener(CardRestoreDoing doing) {
		this.doing = doing;
	}
	public void onCancel(DialogInterface dialog) {
		doing.stopRestore();
	}
}
