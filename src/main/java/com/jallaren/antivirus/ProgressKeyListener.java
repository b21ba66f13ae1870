package com.jallaren.antivirus;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Keeps the search key from closing a dialog that is not cancelable.
 */
class ProgressKeyListener implements DialogInterface.OnKeyListener {

	ProgressKeyListener(BaseActivity activity) {
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}
}
