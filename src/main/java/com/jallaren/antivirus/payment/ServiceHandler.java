package com.jallaren.antivirus.payment;

import android.os.Handler;
import android.os.Looper;

/**
 * The caller's end of a payment. The message code is the payment's final status (100 paid, 207
 * not paid, -1 cancelled at the prompt, -200 aborted); the caller's callback gets it on the main
 * thread.
 */
public class ServiceHandler extends Handler {

	public ServiceHandler(Handler.Callback callback) {
		super(Looper.getMainLooper(), callback);
	}
}
