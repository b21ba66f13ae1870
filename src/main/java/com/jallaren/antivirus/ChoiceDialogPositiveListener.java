/*
 * A DialogCloseListener under its own name, with no behaviour added.
 */
package com.jallaren.antivirus;

class ChoiceDialogPositiveListener extends DialogCloseListener {

	ChoiceDialogPositiveListener(DialogActivity activity, int notificationId) {
		super(activity, notificationId);
	}
}
