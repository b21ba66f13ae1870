package com.jallaren.antivirus.log;

import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.util.DateUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Calendar;
import java.util.Vector;

/**
 * The log that the log screen shows: one line per entry, "type TAB time TAB messageArg", in the
 * file log.dat of the given folder, in the order written.
 */
public class LogWriter {

	static final String FILE_NAME = "log.dat";

	/** Appends an entry of the given type, stamped with the time now. */
	public static synchronized void write(int type, String messageArg, String dirPath) {
		String arg = messageArg == null ? "" : messageArg.replace('\n', ' ').replace('\t', ' ');
		writeLines(dirPath, type + "\t" + DateUtils.formatDateTime(Calendar.getInstance()) + "\t" + arg + "\n", true);
	}

	public static synchronized Vector<LogEntry> read(String dirPath) {
		Vector<LogEntry> entries = new Vector<LogEntry>();
		File file = new File(dirPath, FILE_NAME);
		if (!file.exists()) {
			return entries;
		}
		try {
			BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
			try {
				String line;
				while ((line = reader.readLine()) != null) {
					String[] fields = line.split("\t", 3);
					if (fields.length == 3) {
						LogEntry entry = new LogEntry();
						entry.type = Integer.parseInt(fields[0]);
						entry.time = fields[1];
						entry.messageArg = fields[2];
						entries.add(entry);
					}
				}
			} finally {
				reader.close();
			}
		} catch (IOException e) {
			DebugLog.logError("LogWriter", e.toString());
		}
		return entries;
	}

	/** Removes the threat entries, or all the others. */
	public static synchronized void clear(String dirPath, boolean threats) {
		StringBuilder kept = new StringBuilder();
		for (LogEntry entry : read(dirPath)) {
			if (entry.isThreat() != threats) {
				kept.append(entry.type).append('\t').append(entry.time).append('\t').append(entry.messageArg).append('\n');
			}
		}
		writeLines(dirPath, kept.toString(), false);
	}

	private static void writeLines(String dirPath, String lines, boolean append) {
		try {
			new File(dirPath).mkdirs();
			FileOutputStream out = new FileOutputStream(new File(dirPath, FILE_NAME), append);
			try {
				out.write(lines.getBytes("UTF-8"));
			} finally {
				out.close();
			}
		} catch (IOException e) {
			DebugLog.logError("LogWriter", e.toString());
		}
	}
}
