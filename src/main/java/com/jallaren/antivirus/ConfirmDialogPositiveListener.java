/*
 * Adds no code to DialogCloseListener; clicks and cancels behave identically.
 */
package com.jallaren.antivirus;

class ConfirmDialogPositiveListener extends DialogCloseListener {

	ConfirmDialogPositiveListener(DialogActivity activity, int notificationId) {
		super(activity, notificationId);
	}
}
