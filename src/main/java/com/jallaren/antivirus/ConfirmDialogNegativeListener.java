/*
 * Identical to DialogCloseListener in behaviour; only the class name differs.
 */
package com.jallaren.antivirus;

class ConfirmDialogNegativeListener extends DialogCloseListener {

	ConfirmDialogNegativeListener(DialogActivity activity, int notificationId) {
		super(activity, notificationId);
	}
}
