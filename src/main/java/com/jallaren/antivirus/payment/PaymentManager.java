package com.jallaren.antivirus.payment;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands payment requests to the payment service: it checks each request, keeps the caller's
 * handler under the key that the request carries, and forgets both when the payment has ended.
 */
public class PaymentManager {

	private static Activity activity;

	private static final Map<String, ServiceHandler> handlers = new HashMap<String, ServiceHandler>();

	private static int lastKey = 0;

	/**
	 * Starts the payment; its final status reaches the handler. The service takes one payment at
	 * a time and ignores a request that comes while another runs.
	 */
	public static void start(Activity caller, PaymentIntent intent, ServiceHandler handler)
			throws MissingExtraException {
		intent.validate();
		String key = String.valueOf(++lastKey);
		handlers.put(key, handler);
		activity = caller;
		intent.putExtra("com.jallaren.antivirus.payment.key", key);
		caller.startService(intent);
	}

	public static Activity getActivity() {
		return activity;
	}

	public static ServiceHandler getHandler(String key) {
		return handlers.get(key);
	}

	public static void clear() {
		activity = null;
		handlers.clear();
	}
}
