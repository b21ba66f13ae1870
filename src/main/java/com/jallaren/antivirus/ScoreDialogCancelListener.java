/*
 * Adds nothing to DialogCloseListener; it only passes on the activity and notification id.
 */
package com.jallaren.antivirus;

class ScoreDialogCancelListener extends DialogCloseListener {

	ScoreDialogCancelListener(DialogActivity activity, int notificationId) {
		super(activity, notificationId);
	}
}
