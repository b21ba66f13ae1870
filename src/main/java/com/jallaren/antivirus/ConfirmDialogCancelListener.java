/*
 * Passes its activity and notification id to DialogCloseListener and overrides nothing.
 */
package com.jallaren.antivirus;

class ConfirmDialogCancelListener extends DialogCloseListener {

	ConfirmDialogCancelListener(DialogActivity activity, int notificationId) {
		super(activity, notificationId);
	}
}
