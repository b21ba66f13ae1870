package com.jallaren.antivirus.billing;

/**
 * Stand-in: the purchase request of the store's in-app billing. The store is not reached in this
 * build; the request code and the result's extra (true when paid) are how a screen reads the
 * answer.
 */
public class PaymentRequest {

	private static final int REQUEST_CODE = 10001;

	public static int getRequestCode() {
		return REQUEST_CODE;
	}

	public static String getResultExtra() {
		return "paid";
	}
}
