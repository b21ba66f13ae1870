/*
 * Adds nothing to AlertCancelListener: a cancel still calls onResetState.
 */
package com.jallaren.antivirus;

class BarDialogCancelListener extends AlertCancelListener {

	BarDialogCancelListener(BaseActivity activity) {
		super(activity);
	}
}
