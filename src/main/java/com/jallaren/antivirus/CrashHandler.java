package com.jallaren.antivirus;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.jallaren.antivirus.common.AppSettings;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.util.DateUtils;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Calendar;

/**
 * Catches what the app does not: writes the error report file, opens ErrorReportActivity (its own
 * process), which offers to mail the file, and then lets the system end the app as before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private final Context context;

	private final Thread.UncaughtExceptionHandler previous;

	private CrashHandler(Context context, Thread.UncaughtExceptionHandler previous) {
		this.context = context;
		this.previous = previous;
	}

	public static void install(Context context) {
		Thread.UncaughtExceptionHandler current = Thread.getDefaultUncaughtExceptionHandler();
		if (!(current instanceof CrashHandler)) {
			Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(context.getApplicationContext(), current));
		}
	}

	@Override
	public void uncaughtException(Thread thread, Throwable error) {
		try {
			Intent intent = new Intent(context, ErrorReportActivity.class);
			intent.putExtra("file_name", writeReport(error).getAbsolutePath());
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		} catch (Exception e) {
			DebugLog.logError("CrashHandler", "no error report: " + e);
		}
		if (previous != null) {
			previous.uncaughtException(thread, error);
		}
	}

	/** On external storage, where the mail app can read the attachment. */
	private File writeReport(Throwable error) throws IOException {
		File dir = context.getExternalFilesDir(null);
		File file = new File(dir != null ? dir : context.getFilesDir(), "error_report.txt");
		PrintWriter out = new PrintWriter(file, "UTF-8");
		out.println(DateUtils.formatDateTime(Calendar.getInstance()));
		out.println(AppSettings.appVersion + ", Android " + Build.VERSION.RELEASE + ", " + Build.MODEL);
		error.printStackTrace(out);
		out.close();
		return file;
	}
}
