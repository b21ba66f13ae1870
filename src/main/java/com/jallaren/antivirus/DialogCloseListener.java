package com.jallaren.antivirus;

import android.content.DialogInterface;

import com.jallaren.notification.NotificationHelper;

/**
 * What every button and cancel of a notification's dialog does: the notification that opened the
 * dialog goes away, and so does the dialog's screen.
 */
class DialogCloseListener implements DialogInterface.OnClickListener, DialogInterface.OnCancelListener {

	final DialogActivity activity;

	private final int notificationId;

	DialogCloseListener(DialogActivity activity, int notificationId) {
		this.activity = activity;
		this.notificationId = notificationId;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		close();
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		close();
	}

	private void close() {
		NotificationHelper.cancel(activity, notificationId);
		activity.finish();
	}
}
