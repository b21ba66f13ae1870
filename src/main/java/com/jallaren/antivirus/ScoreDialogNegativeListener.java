/*
 * Adds nothing to DialogCloseListener; it only passes on the activity and notification id.
 */
package com.jallaren.antivirus;

class ScoreDialogNegativeListener extends DialogCloseListener {

	ScoreDialogNegativeListener(DialogActivity activity, int notificationId) {
		super(activity, notificationId);
	}
}
