/*
 * Full-screen portrait activity that shows either the license or the privacy promise in a WebView,
 * chosen by the integer extra webview_type, which defaults to 1.
 */
package com.jallaren.antivirus;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import com.nqmobile.antivirus20.multilang.R;

/**
 * Description: 权利声明
 * 
 */
public class DeclareNote extends Activity {

	/**
	 * Stays empty when webview_type is neither 1 nor 2. In that case the title keeps its layout
	 * text and the WebView is asked to load the empty string.
	 */
	private String url = "";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to run before setContentView, because a window feature cannot be requested after
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setContentView(R.layout.declare_note);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// 加载控件
		TextView activityTitle = (TextView) this.findViewById(R.id.activity_name);
		WebView noteWebView = (WebView) this.findViewById(R.id.declare_note_content);

		// 获取加载类别type
		int type = getIntent().getIntExtra("webview_type", 1);
		// 根据类型确定要加载的url和title
		switch (type) {
			case 1:
				activityTitle.setText(R.string.text_license);
				url = getString(R.string.license_file_url);
				break;
			case 2:
				activityTitle.setText(R.string.private_promise);
				url = getString(R.string.text_privacy_promise_website);
				break;
			default:
				break;
		}

		// Any exception from loading is swallowed, leaving the screen open with whatever the
		// WebView shows.
		try {
			noteWebView.loadUrl(url);
		} catch (Exception e) {

		}
	}
}
