/*
 * Reads the three fields of the form, stores them on the activity for FeedbackSendTask and starts
 * that task behind a progress dialog.
 */
package com.jallaren.antivirus;

import android.os.Build;
import android.text.TextUtils;
import android.view.View;

import com.jallaren.antivirus.common.AppSettings;
import com.jallaren.antivirus.common.DeviceInfo;
import com.nqmobile.antivirus20.multilang.R;

/**
 * Sends the feedback, with the phone's details as its title; an empty text is refused.
 */
class FeedbackSubmitListener implements View.OnClickListener {

	private final FeedbackActivity activity;

	FeedbackSubmitListener(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Trimmed first, so text made only of spaces counts as empty.
		String content = activity.contentEdit.getText().toString().trim();
		if (TextUtils.isEmpty(content)) {
			activity.showToast(activity.getString(R.string.feedback_content_empty));
			return;
		}
		activity.pendingTitle = activity.getString(R.string.feedback_gmail_title, AppSettings.appVersion,
				Build.VERSION.RELEASE, Build.MODEL, DeviceInfo.getDeviceId(activity));
		activity.pendingMessage = content;
		activity.pendingEmail = activity.emailEdit.getText().toString().trim();
		// FeedbackSendTask closes this dialog in onPostExecute, on success and failure alike.
		activity.showProgressDialog(activity.getString(R.string.feedback_sending),
				activity.getString(R.string.feedback_title), false);
		// The phone number goes in as the task's single argument, read there as phone[0].
		new FeedbackSendTask(activity).execute(activity.phoneEdit.getText().toString().trim());
	}
}
