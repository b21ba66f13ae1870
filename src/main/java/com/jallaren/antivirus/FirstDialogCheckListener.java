/*
 * Each click copies whether the box is now ticked into the activity's agreed field, which
 * FirstDialogOkListener later saves as firstDialogAgreed.
 */
package com.jallaren.antivirus;

import android.view.View;
import android.widget.CheckBox;

class FirstDialogCheckListener implements View.OnClickListener {

	private final FirstDialogActivity activity;

	private final CheckBox checkbox;

	FirstDialogCheckListener(FirstDialogActivity activity, CheckBox checkbox) {
		this.activity = activity;
		this.checkbox = checkbox;
	}

	@Override
	public void onClick(View v) {
		activity.agreed = checkbox.isChecked();
	}
}
