/*
 * Adds nothing to DialogCloseListener; it only passes on the activity and notification id.
 */
package com.jallaren.antivirus;

class OkDialogCancelListener extends DialogCloseListener {

	OkDialogCancelListener(DialogActivity activity, int notificationId) {
		super(activity, notificationId);
	}
}
