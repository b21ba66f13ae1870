package com.jallaren.antivirus.payment;

import android.content.Intent;
import android.os.IBinder;
import android.os.Message;
import android.view.KeyEvent;

import com.nqmobile.antivirus20.multilang.R;

/**
 * Progress screen that Back cannot dismiss.
 */
public class ProgressActivity extends PaymentActivity {
	@Override
	protected void handleIntent(Intent intent) {
		setContentView(R.layout.payment_progress);
	}

	@Override
	protected void onServiceBound(IBinder binder) {
		// Code 1004 hands the handler a listener so progress can reach this screen.
		Message msg = new Message();
		msg.what = 1004;
		msg.obj = new ProgressListener(this);
		handler.sendMessage(msg);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed, so unlike the base class it never cancels.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
