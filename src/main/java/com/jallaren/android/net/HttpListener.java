package com.jallaren.android.net;

/**
 * Receives the results of an HttpTransfer, on the thread of the main looper.
 */
public interface HttpListener {
	/** The exchange ended: errorCode 0 with the reply body, else the HTTP status or -1 and null. */
	public void onResponse(int errorCode, byte[] data);

	/** Bytes of the file sent so far by upload. */
	public void onUploadProgress(long sent);

	/** Bytes of the request body sent by post. */
	public void onProgress(long sent);

	/** Bytes of the file received so far by download. */
	public void onDownloadProgress(long received);
}
