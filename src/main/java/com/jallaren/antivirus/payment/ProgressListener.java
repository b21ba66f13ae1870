package com.jallaren.antivirus.payment;

/**
 * Handed to the payment service (message 1004) so that it can close the progress screen when the
 * payment has ended; the status itself goes to the caller's handler.
 */
public class ProgressListener {

	private final ProgressActivity activity;

	ProgressListener(ProgressActivity activity) {
		this.activity = activity;
	}

	public void onFinish() {
		activity.finish();
	}
}
