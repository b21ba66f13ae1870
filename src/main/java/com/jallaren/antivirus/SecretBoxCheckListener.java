/*
 * On each click, copies the checkbox state into the activity's secretBoxHidden flag, which
 * SecretBoxOkListener later reads and saves.
 */
package com.jallaren.antivirus;

import android.view.View;
import android.widget.CheckBox;

/**
 * Follows the "hide vault" box.
 */
class SecretBoxCheckListener implements View.OnClickListener {

	private final FirstDialogActivity activity;

	private final CheckBox checkbox;

	SecretBoxCheckListener(FirstDialogActivity activity, CheckBox checkbox) {
		this.activity = activity;
		this.checkbox = checkbox;
	}

	@Override
	public void onClick(View v) {
		// CompoundButton toggles before the click listener runs, so this reads the new state.
		activity.secretBoxHidden = checkbox.isChecked();
	}
}
