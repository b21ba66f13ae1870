/*
 * Imports contacts from a vCard file on a worker thread and reports the outcome to a Handler as
 * message 12. run counts complete cards and loads existing contact names into a case-insensitive
 * map of names to IDs. It then parses the file through a handler chain that checks that map and,
 * when a progress dialog was given, reports progress. A rejected version gets one retry with a
 * fallback parser, and each failure posts an alert task to the handler. cancel, also reached by
 * cancelling the progress dialog, sets state 1 and stops the active parser; a screen-dim wake lock
 * is held while run works.
 */
package com.jallaren.antivirus.contact;

import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.text.TextUtils;

import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.ProgressTextDialog;
import com.jallaren.antivirus.contact.vcard.VcardConstants;
import com.jallaren.antivirus.contact.vcard.ExistingContactHandler;
import com.jallaren.antivirus.contact.vcard.FallbackVCardParser;
import com.jallaren.antivirus.contact.vcard.ImportStatus;
import com.jallaren.antivirus.contact.vcard.VCardException;
import com.jallaren.antivirus.contact.vcard.VCardHandlerChain;
import com.jallaren.antivirus.contact.vcard.VCardImportOptions;
import com.jallaren.antivirus.contact.vcard.VCardListener;
import com.jallaren.antivirus.contact.vcard.VCardParseException;
import com.jallaren.antivirus.contact.vcard.VCardParser;
import com.jallaren.antivirus.contact.vcard.VCardPropagatedException;
import com.jallaren.antivirus.contact.vcard.VCardTypes;
import com.jallaren.antivirus.contact.vcard.VCardVersionException;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * Thread used to import vCard into the database.
 */
public class VcardImportThread extends Thread implements DialogInterface.OnCancelListener {

	/**
	 * Path of the vCard file; when null or empty, run skips counting and parsing and still reports
	 * success with a count of 0 (arg1 30, arg2 0).
	 */
	private String filePath;
	Context context = null;
	private Handler handler = null;
	private ProgressTextDialog progressDialog = null;
	private int state = 0;
	private ContentResolver contentResolver;
	private PowerManager.WakeLock wakeLock;

	private boolean cancelled;
	private VCardHandlerChain vcardHandlerChain = null;
	/**
	 * Maps a trimmed display name to a List of Integer contact IDs; the comparator makes names
	 * that differ only in case share one key. loadContactIds fills it and ExistingContactHandler
	 * reads it.
	 */
	private TreeMap contactIdsByName = new TreeMap(
			new CaseInsensitiveComparator());

	/**
	 * Parser in current use, kept so cancel can stop it; null until the first parse, and replaced
	 * by the fallback parser after a version error.
	 */
	private VCardParser vcardParser;

	public VcardImportThread(String filePath, Context context, Handler handler,
			ProgressTextDialog progressDialog) {
		this.filePath = filePath;
		this.context = context;
		this.handler = handler;
		this.progressDialog = progressDialog;
		init();
	}

	/**
	 * Counts complete cards: a line equal to BEGIN:VCARD, ignoring case, arms the counter and the
	 * next END:VCARD adds one. Unmatched END lines are ignored and nested BEGINs count once, so
	 * BEGIN, BEGIN, END, END gives 1. Lines with surrounding spaces do not match, and any
	 * exception returns the count reached so far.
	 */
	private int countVcards(String vcardFileName) {
		int count = 0;
		boolean isCounted = true;
		FileInputStream vcardFileInputStream = null;
		try {
			vcardFileInputStream = new FileInputStream(vcardFileName);
			BufferedReader vcardFileReader = new BufferedReader(
					new InputStreamReader(vcardFileInputStream, "iso-8859-1"));
			String oneLineText = null;

			while ((oneLineText = vcardFileReader.readLine()) != null) {
				if (oneLineText.equalsIgnoreCase("BEGIN:VCARD")) {
					isCounted = false;
				} else if (oneLineText.equalsIgnoreCase("END:VCARD")
						&& !isCounted) {
					isCounted = true;
					++count;
				}
			}
			vcardFileReader.close();
		} catch (Exception e) {
		} finally {
			try {
				if (vcardFileInputStream != null) {
					vcardFileInputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return count;
	}

	/**
	 * Builds a fresh handler chain on each call and parses through it; ISO-8859-1 is used only
	 * when detectedCharset is null, and run always passes a non-empty value.
	 */
	private boolean parseFile(String canonicalPath,
			String detectedCharset, VCardImportOptions importOptions) {
		boolean noError = false;
		String encoding = "iso-8859-1";
		if (detectedCharset != null) {
			encoding = detectedCharset;
		}

		int vcardType = VCardTypes
				.fromName("default");
		vcardHandlerChain = new VCardHandlerChain(
				context, contentResolver, detectedCharset,
				detectedCharset, false, vcardType);
		vcardHandlerChain.addHandler(new ExistingContactHandler(contentResolver,
				contactIdsByName));
		if (progressDialog != null) {
			vcardHandlerChain
					.addHandler(new ContactBackupProgressCallback(
							progressDialog, context, handler));
		}

		try {
			noError = parseFileWithReader(canonicalPath, encoding,
					vcardHandlerChain, importOptions, false);
		} catch (VCardPropagatedException e) {
			noError = true;
		}

		return noError;
	}

	/**
	 * Parse input file with reader
	 */
	private boolean parseFileWithReader(String canonicalPath,
			String encoding, VCardListener listener, VCardImportOptions parseOptions,
			boolean throwException) throws VCardPropagatedException {
		// Returns true only when a parse finishes; every caught failure, except a rethrown
		// propagated exception, posts one error dialog to the handler and returns false.
		FileInputStream inputStream = null;

		try {
			inputStream = new FileInputStream(canonicalPath);
			vcardParser = new VCardParser(parseOptions);
			try {
				vcardParser.parse(inputStream, encoding, listener, cancelled);
			} catch (VCardVersionException e) {
				// The first parser may already have read from the stream, so it is closed and the
				// file reopened, letting the fallback parser start from the first byte.
				try {
					inputStream.close();
				} catch (IOException closeError) {
				}
				inputStream = new FileInputStream(canonicalPath);
				vcardParser = new FallbackVCardParser();
				try {
					vcardParser.parse(inputStream, encoding, listener, cancelled);
				} catch (VCardVersionException versionError) {
					throw new VCardParseException("vCard with unspported version.");
				}
			}
		} catch (IOException e) {
			handler.post(new ShowIoErrorTask(this));
			return false;
		} catch (VCardException e) {
			// A propagated exception is rethrown only when throwException is true; with false, as
			// parseFile passes, it gets the same not-supported dialog as any other vCard error.
			if (e instanceof VCardPropagatedException) {
				if (throwException) {
					throw (VCardPropagatedException) e;
				}
			}
			handler.post(new ShowVcardNotSupportedTask(this));
			return false;
		} catch (VCardParseException e) {
			handler.post(new ShowVcardParseErrorTask(this));
			return false;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
			} catch (IOException e) {
			}
		}
		return true;
	}

	private void init() {
		contentResolver = context.getContentResolver();
		PowerManager powerManager = (PowerManager) context
				.getSystemService(Context.POWER_SERVICE);
		// SCREEN_DIM keeps the screen on, dimmed, while the lock is held, and ON_AFTER_RELEASE
		// keeps it on a little longer after release; the thread name is the lock tag.
		wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK
				| PowerManager.ON_AFTER_RELEASE, this.getName());
	}

	/**
	 * Queries display_name and _id, trying the legacy people URI when the first query returns no
	 * cursor. Null or blank names are skipped, names are trimmed, and duplicates collect all their
	 * IDs: "Anna " with ID 3 and "anna" with ID 7 give Anna -> [3, 7]. Any error leaves the map
	 * partly filled.
	 */
	private void loadContactIds() {
		String[] columns = new String[] { "display_name", "_id" };
		Cursor cursor = null;
		try {
			cursor = contentResolver.query(VcardConstants.CONTACTS_URI, columns,
					null, null, null);
			if (cursor == null) {
				Uri uri = Uri.parse("content://contacts/people");
				cursor = contentResolver.query(uri, columns, null,
						null, null);
			}
			while (cursor != null && cursor.moveToNext()) {
				String name = cursor.getString(cursor.getColumnIndex("display_name"));
				if (name != null && name.trim().length() > 0) {
					int contactId = cursor.getInt(cursor.getColumnIndex("_id"));
					List contactList = (List) contactIdsByName.get(name.trim());
					if (contactList == null) {
						contactList = new ArrayList();
						contactList.add(contactId);
						contactIdsByName.put(name.trim(), contactList);
					} else {
						contactList.add(contactId);
					}
				}
			}
		} catch (Exception e) {
		} finally {
			try {
				if (cursor != null) {
					cursor.close();
				}
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Cancels importing.
	 */
	public void cancel() {
		// Can be called from another thread while run is active. run writes state 3 only after a
		// failed parse and state 2 only from 0, so a cancelled import reports arg1 25 unless its
		// parse also fails.
		cancelled = true;
		state = 1;
		ImportStatus.setRunning(false);
		if (vcardParser != null)
			vcardParser.cancel();
	}

	@Override
	public void finalize() {
		if (wakeLock != null && wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	/**
	 * StartVcardImportTask registers this on the progress dialog, so cancelling that dialog stops
	 * the import.
	 */
	public void onCancel(DialogInterface dialog) {
		cancel();
	}

	public void run() {

		int errorType = 0;
		// Stays 0 until the import finishes (2), is cancelled (1) or fails (3); the value selects
		// arg1 of the result message.
		state = 0;
		int vcardCount = 0;

		wakeLock.acquire();
		try {
			ImportStatus.reset();
			ImportStatus.clearErrors();
			ImportStatus.setRunning(true);
			if (!TextUtils.isEmpty(filePath)) {
				ChannelHelper.sendMessage(handler, 6);
				vcardCount = countVcards(filePath);
				// With no complete card, run returns here; the finally block still sends message
				// 12 with arg1 21, because state is still 0.
				if (vcardCount <= 0) {
					return;
				}

				loadContactIds();
				ChannelHelper.sendMessage(handler, 8, vcardCount);
				VCardImportOptions importOptions = new VCardImportOptions();
				String detectedCharset = importOptions.getCharset();
				if (TextUtils.isEmpty(detectedCharset)) {
					detectedCharset = "UTF-8";
				}
				if (!parseFile(filePath, detectedCharset,
						importOptions)) {
					state = 3;
				}

			}
			if (state == 0) {
				state = 2;
			}
		} catch (Exception e) {
			// the result message below reports the outcome
		} finally {
			if (wakeLock != null) {
				wakeLock.release();
			}
			// arg2 carries the ImportStatus error type for every outcome except success, where the
			// card count replaces it: 5 cards give arg1 30 and arg2 5.
			errorType = ImportStatus.getErrorType();
			Message msg = new Message();
			msg.what = 12;
			msg.arg2 = errorType;
			switch (state) {
			case 0:
				msg.arg1 = 21;
				break;
			case 1:
				msg.arg1 = 25;
				break;
			case 2:
				msg.arg2 = vcardCount;
				msg.arg1 = 30;
				break;
			case 3:
				msg.arg1 = 35;
				msg.obj = "";
				break;
			default:
				msg.arg1 = 21;
				break;
			}
			if (handler != null) {
				handler.sendMessage(msg);
			}
		}
	}
}
