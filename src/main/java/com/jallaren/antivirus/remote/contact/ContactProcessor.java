/*
 * Runs one file exchange with a server as a small state machine keyed by currentStep. start keeps
 * the caller's ContentValues and posts an encoded request for the given step. onResponse decodes
 * the reply, and handleResponse reads its command code and lets a reply handler write fields into
 * that same map. It then begins an HTTP upload (step 903) or download (step 900), or reports a
 * server error. Any failure cancels the sender, and progress and state go to the TransferListener,
 * tagged with currentStep.
 */
package com.jallaren.antivirus.remote.contact;

import android.content.ContentValues;
import android.content.Context;
import android.util.Xml;

import com.jallaren.android.net.HttpListener;
import com.jallaren.android.net.HttpTransfer;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.remote.command.CommandFoundException;
import com.jallaren.antivirus.remote.command.CommandParser;
import com.jallaren.codec.ByteCodec;

import java.io.File;

import org.xml.sax.SAXException;

public class ContactProcessor implements HttpListener {
	private Context context;
	private String logTag = "ContactProcessor";
	private HttpTransfer sender = null;
	private ContentValues params = null;
	private int currentStep;
	private TransferListener listener = null;
	/**
	 * Byte count of the current file transfer, used as the denominator in progress callbacks; it
	 * is 0 until a transfer starts.
	 */
	private int totalSize;

	public ContactProcessor(Context context, TransferListener listener) {
		this.context = context.getApplicationContext();
		this.listener = listener;
		sender = new HttpTransfer(this.context, this);
	}

	/**
	 * A new builder is made for each request, and the step number becomes the Command element, so
	 * step 901 sends <Command>901</Command>.
	 */
	private void sendRequest(int step) {
		RequestBuilder builder = new RequestBuilder(params, context);

		builder.setCommand("" + step);
		byte[] requestBytes = builder.buildBytes();
		LogReporter.logEvent(LogReporter.logCodeRequest, step);
		sender.post(ChannelHelper.getServerUrl(), requestBytes);
	}

	private void handleResponse(String reply) throws Exception {
		DebugLog.log(logTag, reply);
		CommandParser cp = new CommandParser();
		// CommandParser aborts by throwing CommandFoundException once Command is read, so that
		// exception means success and only other SAX errors propagate.
		try {
			Xml.parse(reply, cp);
		} catch (SAXException e) {
			if (e instanceof CommandFoundException) {
				// do nothing
			} else {
				throw e;
			}
		}
		// Each handler below re-parses the whole reply and writes into params, which is the
		// caller's own map, so later steps read what the server sent.
		switch (cp.getCommandCode()) {
		case 901: // upload reply
			Xml.parse(reply, new UploadReplyHandler(params));
			// check params
			if (!params.containsKey("UploadUrl")
					|| params.getAsString("UploadUrl").length() <= 0
					|| !params.containsKey("UploadFileName")
					|| params.getAsString("UploadFileName").length() <= 0) {
				throw new Exception("ContactErrArgument");
			} else {
				startUpload();
			}

			break;
		case 902: // download reply

			Xml.parse(reply, new DownloadReplyHandler(params));
			// check params
			if (!params.containsKey("DownloadUrl")
					|| params.getAsString("DownloadUrl").length() <= 0
					|| !params.containsKey("VCardFileLength")
					|| params.getAsString("VCardFileLength").length() <= 0) {
				throw new Exception("ContactErrArgument");
			} else {
				startDownload();
			}
			break;
		case 909: // error reply

			Xml.parse(reply, new ErrorReplyHandler(params));

			// A missing or non-numeric ErrorCode makes Integer.valueOf throw; onResponse catches
			// that and reports state 14.
			int errorCode = Integer.valueOf(params.getAsString("ErrorCode"));
			String msg1 = params.getAsString("Message1");

			listener.onErrorReceived(currentStep, errorCode, msg1);

			break;
		default:
			break;
		}
	}

	private void startDownload() throws Exception {
		// downloading the vCard file
		currentStep = 900;
		totalSize = 0;
		totalSize = Integer.valueOf(params.getAsString("VCardFileLength"));
		// check logic again
		if (totalSize <= 0) {
			throw new Exception("ContactErrArgument");
		}
		listener.onSizeKnown(currentStep, totalSize);
		// This is an inclusive range over the whole file: a length of 1024 gives " bytes=0-1023".
		String range = " bytes=0-" + (totalSize - 1);

		sender.setRange(range);
		String url = params.getAsString("DownloadUrl");
		String downloadFilePath = params.getAsString("DownloadFileName");
		LogReporter.logEvent(LogReporter.logCodeRequest, currentStep);
		sender.download(url, downloadFilePath);
	}

	private void startUpload() throws Exception {
		// uploading the vCard file
		currentStep = 903;
		String uploadFilePath = params.getAsString("UploadFileName");
		File file = new File(uploadFilePath);
		totalSize = 0;
		totalSize = (int) file.length();
		// check logic again
		if (totalSize <= 0) {
			throw new Exception("ContactErrArgument");
		}
		listener.onSizeKnown(currentStep, totalSize);
		// The range takes the form first-last/total, so a 1024-byte file gives "bytes
		// 0-1023/1024".
		String range = "bytes 0-" + (totalSize - 1) + "/" + totalSize;

		sender.setRange(range);
		String url = params.getAsString("UploadUrl");
		LogReporter.logEvent(LogReporter.logCodeRequest, currentStep);
		sender.upload(url, uploadFilePath, 0, totalSize);
	}

	public void cancel() {
		if (sender != null) {
			sender.cancel();
		}
		params = null;
	}

	/**
	 * Resets totalSize and makes nextStep the step whose reply onResponse expects. The map p is
	 * kept by reference and later filled by the reply handlers.
	 */
	public void start(int nextStep, ContentValues p) {
		totalSize = 0;
		currentStep = nextStep;
		params = p;
		// the password is kept out of the log
		ContentValues logged = new ContentValues(p);
		logged.remove("Password");
		DebugLog.log(logTag, logged.toString());
		sendRequest(nextStep);
	}

	@Override
	public void onResponse(int errorcode, byte[] data) {
		// Any transport error cancels the sender and reports state 8 for the current step.
		if (errorcode != 0) {
			sender.cancel();
			listener.onStateChanged(currentStep, 8);
		} else {
			try {
				// Steps 901 and 902 expect an encoded XML reply. Steps 900 and 903 are transfers,
				// so a response for them means the file is done.
				switch (currentStep) {

				case 902:
				case 901:
					handleResponse(new String(ByteCodec.decode(data)));
					break;
				case 900:
				case 903:
					// file transfer done
					listener.onStateChanged(currentStep, 10);
					break;
				default:
					throw new Exception("ContactErrState");
				}
			} catch (Exception e) {
				// Any exception from decoding, parsing, the argument checks or an unknown step
				// cancels the transfer and reports state 14.
				sender.cancel();
				listener.onStateChanged(currentStep, 14);

			}
		}
		// This logs currentStep as it stands now, which handleResponse may already have moved to
		// 900 or 903.
		LogReporter.logEvent(LogReporter.logCodeResponse, currentStep, errorcode);
	}

	@Override
	public void onUploadProgress(long sent) {
		// Progress is forwarded only during the matching transfer step, measured against the
		// totalSize set when that transfer began.
		if (currentStep == 903) {
			listener.onProgress(currentStep, sent, totalSize);
		}
	}

	@Override
	public void onProgress(long sent) {
	}

	@Override
	public void onDownloadProgress(long received) {
		if (currentStep == 900) {
			listener.onProgress(currentStep, received, totalSize);
		}
	}

}
