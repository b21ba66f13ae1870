package com.jallaren.antivirus.remote.contact;

/**
 * Receives callbacks from ContactProcessor; the state arguments are its currentStep values.
 */
public interface TransferListener {
	public void onSizeKnown(int currnetState, long totalSize);

	public void onProgress(int currnetState, long currentSize, long totalSize);

	public void onStateChanged(int from, int to);

	public void onErrorReceived(int currentState, int errorCode,
			String errorMsg);
}
