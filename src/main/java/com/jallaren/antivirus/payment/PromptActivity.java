package com.jallaren.antivirus.payment;

import android.content.Intent;
import android.graphics.Color;
import android.os.IBinder;
import android.text.TextUtils;
import android.webkit.WebView;
import android.widget.Button;

import com.nqmobile.antivirus20.multilang.R;

public class PromptActivity extends PaymentActivity {

	@Override
	protected void handleIntent(Intent intent) {
		String html = intent.getStringExtra("PaymentPrompt");
		// The wrapper forces black text against the white background set below. A null prompt
		// renders as the text "null".
		html = "<div style=\"color: #000000\">" + html + "</div>";
		setContentView(R.layout.payment_prompt_activity);
		WebView webview = (WebView) findViewById(R.id.payment_prompt_webview);
		webview.getSettings().setDefaultTextEncodingName("utf-8");
		webview.setBackgroundColor(Color.WHITE);
		// The encoding is given explicitly so non-ASCII prompts render correctly.
		webview.loadDataWithBaseURL(null, html, "text/html", "utf-8", null);

		Button confirmButton = (Button) findViewById(R.id.payment_prompt_do);
		confirmButton.setOnClickListener(new ConfirmClickListener(this));

		Button cancelButton = (Button) findViewById(R.id.payment_prompt_cancel);
		cancelButton.setOnClickListener(new CancelClickListener(this));

		// Button labels come from optional extras. A missing or empty extra keeps the layout
		// default.
		String label = intent.getStringExtra("PaymentConfirmBtn");
		if (!TextUtils.isEmpty(label)) {
			confirmButton.setText(label);
		}

		label = intent.getStringExtra("PaymentCancelBtn");
		if (!TextUtils.isEmpty(label)) {
			cancelButton.setText(label);
		}
	}

	/**
	 * Nothing to do on bind, because the buttons drive the result.
	 */
	@Override
	protected void onServiceBound(IBinder binder) {
	}

}
