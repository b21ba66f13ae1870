/*
 * Each public call wraps its request in an Exchange subclass that overrides send, receive or
 * neither, and start runs it on a fresh thread. The worker opens the connection, writes the body,
 * reads the status and, on a 2xx, the reply, then posts the outcome. Threads share current, the id
 * that only the newest exchange holds, and connection, which cancel closes. Range is copied when
 * an exchange starts, so setRange must come before the call it is meant for.
 */
package com.jallaren.android.net;

import android.content.Context;
import android.os.Handler;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Runs one HTTP exchange at a time on its own thread: a POST of a request body, the upload of a
 * part of a file or the download of a file. Progress and the result reach the listener on the
 * main looper. A new exchange or cancel() drops whatever the one before would still report.
 */
public class HttpTransfer {
	private static final int TIMEOUT = 30000;
	private final HttpListener listener;
	private final Handler handler;
	/** Counts the exchanges; only the current one may report. */
	private volatile int current = 0;
	/**
	 * Set by the worker thread before any I/O and read by cancel on the caller's thread.
	 */
	private volatile HttpURLConnection connection;
	/**
	 * Kept after use: it applies to every later upload or download until set again, while post
	 * ignores it.
	 */
	private String range = null;

	public HttpTransfer(Context context, HttpListener listener) {
		this.listener = listener;
		handler = new Handler(context.getMainLooper());
	}

	/** Range header of the next download, or Content-Range header of the next upload. */
	public void setRange(String range) {
		this.range = range;
	}

	public void cancel() {
		current++;
		HttpURLConnection open = connection;
		if (open != null) {
			// Closing the socket makes the worker's blocked read or write fail, so it reaches the
			// -1 result, which report then drops.
			open.disconnect();
		}
	}

	public void post(String url, final byte[] body) {
		start(new Exchange(url, "POST", null) {
			@Override
			void send(HttpURLConnection conn) throws IOException {
				conn.setFixedLengthStreamingMode(body.length);
				OutputStream out = conn.getOutputStream();
				out.write(body);
				out.close();
				// Post reports progress once, with the full length, after the whole body is
				// written.
				report(2, body.length);
			}
		});
	}

	public void upload(String url, final String filePath, final int offset, final int length) {
		start(new Exchange(url, "POST", "Content-Range") {
			@Override
			void send(HttpURLConnection conn) throws IOException {
				conn.setFixedLengthStreamingMode(length);
				RandomAccessFile file = new RandomAccessFile(filePath, "r");
				try {
					file.seek(offset);
					OutputStream out = conn.getOutputStream();
					byte[] buffer = new byte[8192];
					int sent = 0;
					while (sent < length) {
						// Never asks past the requested length: for length 10000 the reads ask for
						// 8192, then 1808 bytes.
						int n = file.read(buffer, 0, Math.min(buffer.length, length - sent));
						if (n < 0) {
							throw new IOException("file shorter than " + (offset + length));
						}
						out.write(buffer, 0, n);
						sent += n;
						report(1, sent);
					}
					out.close();
				} finally {
					file.close();
				}
			}
		});
	}

	public void download(String url, final String filePath) {
		start(new Exchange(url, "GET", "Range") {
			@Override
			byte[] receive(HttpURLConnection conn) throws IOException {
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(filePath);
				try {
					byte[] buffer = new byte[8192];
					long received = 0;
					int n;
					while ((n = in.read(buffer)) > 0) {
						out.write(buffer, 0, n);
						received += n;
						report(3, received);
					}
				} finally {
					out.close();
					in.close();
				}
				return null;
			}
		});
	}

	private void start(Exchange exchange) {
		// Cancelling first silences the previous exchange, and the id is taken after the
		// increment, so only this exchange matches current.
		cancel();
		exchange.id = current;
		exchange.rangeValue = range;
		new Thread(exchange, "HttpTransfer").start();
	}

	/** One request; reports 0 for the result, 1 upload, 2 post and 3 download progress. */
	private abstract class Exchange implements Runnable {
		final String url;
		final String method;
		final String rangeHeader;
		String rangeValue;
		int id;

		Exchange(String url, String method, String rangeHeader) {
			this.url = url;
			this.method = method;
			this.rangeHeader = rangeHeader;
		}

		void send(HttpURLConnection conn) throws IOException {
		}

		/**
		 * Used by post and upload: the whole reply is held in memory and becomes the data of
		 * onResponse.
		 */
		byte[] receive(HttpURLConnection conn) throws IOException {
			InputStream in = conn.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int n;
			while ((n = in.read(buffer)) > 0) {
				out.write(buffer, 0, n);
			}
			in.close();
			return out.toByteArray();
		}

		@Override
		public void run() {
			int errorCode = -1;
			byte[] data = null;
			try {
				HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
				connection = conn;
				conn.setConnectTimeout(TIMEOUT);
				conn.setReadTimeout(TIMEOUT);
				conn.setRequestMethod(method);
				if (rangeHeader != null && rangeValue != null) {
					conn.setRequestProperty(rangeHeader, rangeValue);
				}
				if (!method.equals("GET")) {
					conn.setDoOutput(true);
					conn.setRequestProperty("Content-Type", "application/octet-stream");
				}
				send(conn);
				// Any 2xx counts: a 206 partial reply gives 206 / 100 = 2 and is read, while 404
				// reports 404 with null data.
				int status = conn.getResponseCode();
				if (status / 100 == 2) {
					data = receive(conn);
					errorCode = 0;
				} else {
					errorCode = status;
				}
				conn.disconnect();
			} catch (IOException e) {
				errorCode = -1;
			}
			report(0, errorCode, data);
		}

		void report(int kind, long value) {
			report(kind, value, null);
		}

		/**
		 * The id check runs on the main thread when the message is handled, so a cancel made after
		 * posting still drops it.
		 */
		void report(final int kind, final long value, final byte[] data) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					if (id != current) {
						return;
					}
					if (kind == 0) {
						listener.onResponse((int) value, data);
					} else if (kind == 1) {
						listener.onUploadProgress(value);
					} else if (kind == 2) {
						listener.onProgress(value);
					} else {
						listener.onDownloadProgress(value);
					}
				}
			});
		}
	}
}
