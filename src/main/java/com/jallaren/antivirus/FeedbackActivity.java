/*
 * Feedback form whose content, email and phone fields are kept as a draft in the feedback
 * preferences. The draft is written on every pause and on destroy, and read back into the fields
 * on resume. The email field defaults to the last listed device account's name when no draft email
 * is stored. The network-finished callback from BaseActivity reloads the stored content and
 * suppresses the "draft saved" toast that onDestroy would otherwise show for non-empty content.
 */
package com.jallaren.antivirus;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.FeedbackKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.nqmobile.antivirus20.multilang.R;

public class FeedbackActivity extends BaseActivity {
	private String tag = "FeedBackActivity";
	private Button submitButton;
	EditText contentEdit;
	EditText emailEdit;
	EditText phoneEdit;
	PrefStore spfFeedback;
	Context context;
	String pendingTitle;
	String pendingMessage;
	String pendingEmail;
	
	private void initViews() {
		((TextView)findViewById(R.id.activity_name)).setText(R.string.feedback_title);
		contentEdit = (EditText) findViewById(R.id.feedback_content);
		// input filter
		InputFilter[] filters = new InputFilter[1]; 
		// Limits feedback text to 1000 characters. Longer typed or pasted input is cut to that
		// length.
		filters[0]= new InputFilter.LengthFilter(1000);

		contentEdit.setFilters(filters);
		
		emailEdit = (EditText) findViewById(R.id.feedback_email);
		phoneEdit = (EditText) findViewById(R.id.feedback_phone);
		submitButton = (Button) findViewById(R.id.feedback_submit);

		// context is assigned in onCreate before initViews runs, so it is set by the time this
		// line executes.
		spfFeedback = SettingsManager.getInstance(context).feedbackPrefs;
		
		submitButton.setOnClickListener(new FeedbackSubmitListener(this));

	}

	private void saveFeedback(String content, String email, String phone) {
		spfFeedback.putString(FeedbackKey.feedback_content, content);
		spfFeedback.putString(FeedbackKey.feedback_phone, phone);
		spfFeedback.putString(FeedbackKey.feedback_email, email);
	}

	/**
	 * Cleared by onNetworkFinished. While it is true, onDestroy shows the saved toast whenever the
	 * content is non-empty.
	 */
	boolean shouldShowSavedToast = true;
	final void showToast(String message){
		Toast.makeText(context, message, 3000).show();
	}

	private String getAccountEmail() {
		// Goes through every account and keeps the last one's name. With no accounts it returns
		// null.
		Account[] accounts = AccountManager.get(context).getAccounts();
		String userName = null;
		for (Account account : accounts) {
			userName = account.name;
		}
		return userName;
	}
	
	private void restoreFeedback(){
		DebugLog.debug("", "mSpfFeedback = " + spfFeedback);
		if (spfFeedback != null) {
			spfFeedback.reload();
			contentEdit.setText(spfFeedback.getString(FeedbackKey.feedback_content, ""));
		}
	}
	
	private void saveDraft(){
		// save
		String email = emailEdit.getText().toString();
		String phone = phoneEdit.getText().toString();
		String contentString = contentEdit.getText().toString();
		saveFeedback(contentString, email, phone);
	}

	@Override
	public void onNetworkFinished(String msg){
		DebugLog.debug(tag, "联网结束");
		restoreFeedback();
		shouldShowSavedToast = false;
	}

	@Override
	public void onNetworkFailed(){
		super.onNetworkFailed();
		DebugLog.debug(tag, "联网失败");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.feedback);
		context = this;
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The draft is saved before the toast check, so it is stored even when no toast appears.
		saveDraft();
		String content = contentEdit.getText().toString();
		if(shouldShowSavedToast && !TextUtils.isEmpty(content)){
			showToast(getString(R.string.feedback_content_has_saved));
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		// save again
		saveDraft();
	}

	@Override
	protected void onResume() {
		super.onResume();
		emailEdit.setText(getAccountEmail());
		contentEdit.setText(spfFeedback.getString(FeedbackKey.feedback_content, ""));
		phoneEdit.setText(spfFeedback.getString(FeedbackKey.feedback_phone, ""));
		// A stored draft email takes precedence, and the account name is used only as the default
		// when none was saved.
		emailEdit.setText(spfFeedback.getString(FeedbackKey.feedback_email, getAccountEmail()));
	}
}
