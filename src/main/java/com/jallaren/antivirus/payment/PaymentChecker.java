package com.jallaren.antivirus.payment;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in: asks the vendor's order server whether a payment has arrived. That server is not
 * reached in this build, so the answer, given on the main thread, is always unpaid.
 */
public class PaymentChecker implements Runnable {

	/** What the caller hears when the check has an answer. */
	public interface Callback {
		void onChecked(boolean paid);
	}

	private static PaymentChecker running;

	private final Callback callback;

	private PaymentChecker(Callback callback) {
		this.callback = callback;
	}

	public static void start(Activity activity, Callback callback) {
		running = new PaymentChecker(callback);
		new Handler(Looper.getMainLooper()).post(running);
	}

	public static boolean isRunning(Context context) {
		return running != null;
	}

	@Override
	public void run() {
		running = null;
		callback.onChecked(false);
	}
}
