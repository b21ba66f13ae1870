/*
 * Adds nothing to DialogCloseListener; it only passes on the activity and notification id.
 */
package com.jallaren.antivirus;

class OkDialogPositiveListener extends DialogCloseListener {

	OkDialogPositiveListener(DialogActivity activity, int notificationId) {
		super(activity, notificationId);
	}
}
