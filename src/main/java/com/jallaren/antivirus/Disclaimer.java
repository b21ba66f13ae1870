/*
 * Shows the license page from a URL in a WebView with accept and quit buttons, whose listeners get
 * this activity. The WebView is destroyed together with the activity.
 */
package com.jallaren.antivirus;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.nqmobile.antivirus20.multilang.R;

public class Disclaimer extends Activity {
    private WebView mWebView;

    private void showRight() {
        this.setContentView(R.layout.disclaimer);
        ((TextView) findViewById(R.id.activity_name)).setText(R.string.text_license);
        mWebView = (WebView) findViewById(R.id.rights_webview);
        String lics = this.getString(R.string.license_file_url);
        mWebView.loadUrl(lics);

        Button yesButton = (Button) findViewById(R.id.button_yes);
        yesButton.setOnClickListener(new DisclaimerAcceptListener(this));

        Button quitButton = (Button) findViewById(R.id.button_quit);
        quitButton.setOnClickListener(new DisclaimerQuitListener(this));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Comes before showRight because showRight calls setContentView, and the title feature
        // must be requested first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        showRight();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // mWebView is set only once showRight has run. Destroying it frees the WebView, and
        // setting it to null keeps a second pass from destroying it again.
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }
}
