package com.jallaren.antivirus.remote.contact;

/**
 * Receives callbacks from ContactProcessor; the step arguments are its currentStep values.
 */
public interface TransferListener {
	public void onSizeKnown(int step, long totalSize);

	public void onProgress(int step, long currentSize, long totalSize);

	public void onStateChanged(int step, int state);

	public void onErrorReceived(int step, int errorCode,
			String errorMsg);
}
