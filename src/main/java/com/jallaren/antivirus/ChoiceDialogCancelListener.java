/*
 * Inherits everything from DialogCloseListener, passing the activity and notification id through.
 */
package com.jallaren.antivirus;

class ChoiceDialogCancelListener extends DialogCloseListener {

	ChoiceDialogCancelListener(DialogActivity activity, int notificationId) {
		super(activity, notificationId);
	}
}
