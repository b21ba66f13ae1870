/*
 * Same as DialogCloseListener; the activity and notification id pass through unchanged.
 */
package com.jallaren.antivirus;

class ChoiceDialogNegativeListener extends DialogCloseListener {

	ChoiceDialogNegativeListener(DialogActivity activity, int notificationId) {
		super(activity, notificationId);
	}
}
