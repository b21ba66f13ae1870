/*
 * Same as ProgressKeyListener: the dialog consumes the search key and nothing else.
 */
package com.jallaren.antivirus;

class WaitDialogKeyListener extends ProgressKeyListener {

	WaitDialogKeyListener(BaseActivity activity) {
		super(activity);
	}
}
