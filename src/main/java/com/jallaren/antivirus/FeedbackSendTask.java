/*
 * Runs a GET on a worker thread with the fields FeedbackSubmitListener stored in the activity, and
 * the phone number passed as the only argument. The reply body, read as UTF-8, is the result; a
 * non-200 status or any exception gives null, which onPostExecute, on the UI thread, reports as a
 * network failure.
 */
package com.jallaren.antivirus;

import android.os.AsyncTask;

import com.jallaren.antivirus.common.AppConfig;
import com.jallaren.antivirus.prefs.FeedbackKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.nqmobile.antivirus20.multilang.R;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Sends the pending feedback (title, text, e-mail) and the phone number to the feedback server
 * as the query of AppConfig.feedbackUrl. On success the draft is cleared.
 */
class FeedbackSendTask extends AsyncTask<String, Void, String> {

	private final FeedbackActivity activity;

	FeedbackSendTask(FeedbackActivity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... phone) {
		try {
			// The query is appended straight after feedbackUrl, which must already end in '?' or
			// '&'.
			URL url = new URL(AppConfig.feedbackUrl + "title=" + encode(activity.pendingTitle)
					+ "&content=" + encode(activity.pendingMessage) + "&email=" + encode(activity.pendingEmail)
					+ "&phone=" + encode(phone[0]));
			HttpURLConnection connection = (HttpURLConnection) url.openConnection();
			connection.setConnectTimeout(30000);
			connection.setReadTimeout(30000);
			// Only 200 counts; even 201 or 204 is treated as a failure.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.getInputStream();
			ByteArrayOutputStream answer = new ByteArrayOutputStream();
			byte[] buffer = new byte[1024];
			for (int n; (n = in.read(buffer)) > 0;) {
				answer.write(buffer, 0, n);
			}
			in.close();
			return answer.toString("UTF-8");
		} catch (Exception e) {
			return null;
		}
	}

	private static String encode(String value) throws Exception {
		// A missing field is sent empty, as in "email=", never as the word null.
		return URLEncoder.encode(value == null ? "" : value, "UTF-8");
	}

	@Override
	protected void onPostExecute(String answer) {
		activity.dismissProgressDialog();
		if (answer == null) {
			activity.onNetworkFailed();
			return;
		}
		// Only the stored draft is cleared; the pending fields keep their values.
		SettingsManager.getInstance(activity).feedbackPrefs.putString(FeedbackKey.feedback_content, "");
		activity.showToast(activity.getString(R.string.feedback_sent));
		activity.onNetworkFinished(answer);
	}
}
