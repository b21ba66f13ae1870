package com.jallaren.antivirus.payment;

/**
 * A payment request lacks an extra that its kind needs.
 */
public class MissingExtraException extends Exception {

	public MissingExtraException(String extraName) {
		super("missing extra: " + extraName);
	}
}
