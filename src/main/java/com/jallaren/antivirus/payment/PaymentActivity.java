package com.jallaren.antivirus.payment;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.view.KeyEvent;
import android.view.Window;

import com.jallaren.antivirus.log.LogStatistics;

/**
 * Base screen for one payment step. It binds the service that matches the launching action and
 * reports its outcome through the handler, or by broadcast when there is none.
 */
public abstract class PaymentActivity extends Activity {
	private int status;
	private int cancelCode;
	private int resultCode;

	protected Handler handler;

	private ServiceConnection connection = new ActivityConnection(this);

	protected void finishWithStatus() {
		finishWithCode(status);
		finish();
	}

	/**
	 * Without a handler nothing would receive the status, so a broadcast carrying -404 goes out
	 * instead and the screen closes.
	 */
	protected void sendStatusMessage(int what) {
		if (handler != null) {
			handler.sendEmptyMessage(what);
		} else {
			Intent intent = new Intent("com.jallaren.antivirus.payment.status");
			intent.putExtra("com.jallaren.antivirus.payment.status", -404);
			sendBroadcast(intent);
			finish();
		}
	}

	protected abstract void handleIntent(Intent intent);

	protected abstract void onServiceBound(IBinder binder);

	protected void cancelPayment() {
		finishWithCode(cancelCode);
	}

	protected void setResultCode(int code) {
		resultCode = code;
	}

	protected int getResultCode() {
		return resultCode;
	}

	/**
	 * Records the code first, so getResultCode reflects the last status sent.
	 */
	public void finishWithCode(int code) {
		resultCode = code;
		sendStatusMessage(resultCode);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_NO_TITLE);

		Intent intent = getIntent();

		// If the action matches none of the four payment actions, no class is set and binding
		// relies on the action alone.
		Intent serviceIntent = new Intent(intent.getAction());		
		if (intent.getAction().equals("com.jallaren.antivirus.payment.SMSPayment")) {
			serviceIntent.setClass(this, SMSPayment.class);
		} else if (intent.getAction().equals("com.jallaren.antivirus.payment.WapPayment")) {
			serviceIntent.setClass(this, WapPayment.class);
		} else if (intent.getAction().equals("com.jallaren.antivirus.payment.ZongPayment")) {
			serviceIntent.setClass(this, ZongPayment.class);
		} else if (intent.getAction().equals("com.jallaren.antivirus.payment.WebPayment")) {
			serviceIntent.setClass(this, WebPayment.class);
		}

		// Codes are read only after a successful bind. A failed bind closes the screen and reports
		// nothing.
		if (bindService(serviceIntent, connection, Service.BIND_AUTO_CREATE)) {
			status = intent
					.getIntExtra("com.jallaren.antivirus.payment.status", -1);
			cancelCode = intent.getIntExtra(
					"com.jallaren.antivirus.payment.cancel", -1);
			// Starting from the cancel code means closing without a decision counts as a cancel.
			resultCode = cancelCode;

			handleIntent(intent);
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		unbindService(connection);
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back counts as cancelling the payment.
			finishWithCode(cancelCode);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		LogStatistics.unbindActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		LogStatistics.bindActivity(this);
	}
}
