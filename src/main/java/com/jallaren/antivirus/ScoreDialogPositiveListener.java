package com.jallaren.antivirus;

import android.content.DialogInterface;

/**
 * "Rate now": opens the app's market page, then closes like the other buttons.
 */
class ScoreDialogPositiveListener extends DialogCloseListener {

	ScoreDialogPositiveListener(DialogActivity activity, int notificationId) {
		super(activity, notificationId);
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.openMarket();
		super.onClick(dialog, which);
	}
}
