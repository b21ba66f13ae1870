package com.jallaren.antivirus.prefs;

import android.content.Context;
import android.os.Environment;

import com.jallaren.antivirus.antiharass.data.AntiharassStats;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.trafficmonitor.MonthTotalStats;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * 日志记录工具。<BR>
 * 提供记录日志条目的方法，并汇总各项设置的状态，生成经过处理的日志数据。<BR>
 */
public final class LogReporter {
	
	/** 时区 <i>Defines time zone ID</i> */
	public static String timeZoneId = "GMT";
	/** 日志标识 <i>1001 # Regular scans setting</i> */
	public static String logCode1001 = "1001";
	/** 日志标识 <i>1002 # Real-time protection switch</i> */
	public static String logCode1002 = "1002";
	/** 日志标识 <i>1003 # Automatic virus database update switch</i> */
	public static String logCode1003 = "1003";
	/** 日志标识 <i>1004</i> */
	public static String logCode1004 = "1004";
	/** 日志标识 <i>1005 # Automatic update only on Wi-Fi</i> */
	public static String logCode1005 = "1005";
	/** 日志标识 <i>1006 # Notify me after succesful virus database update</i> */
	public static String logCode1006 = "1006";
	/** 日志标识 <i>1007 # Remote answer vibrate</i> */
	public static String logCode1007 = "1007";
	/** 日志标识 <i>1008 # Contacts backed up to network</i> */
	public static String logCode1008 = "1008";
	/** 日志标识 <i>1009 # Automatic contacts backup switch</i> */
	public static String logCode1009 = "1009";
	/** 日志标识 <i>1010 # Internet scan (cloud scan) switch</i> */
	public static String logCode1010 = "1010";
	/** 日志标识 <i>1011 # Web protection switch</i> */
	public static String logCode1011 = "1011";
	/** 日志标识 <i>1012 # Account protection switch</i> */
	public static String logCode1012 = "1012";
	/** 日志标识 <i>1013 # Financial protection switch</i> */
	public static String logCode1013 = "1013";
	/** 日志标识 <i>1014 # Traffic monitor switch</i> */
	public static String logCode1014 = "1014";
	/** 日志标识 <i>1015 # Show on notification bar</i> */
	public static String logCode1015 = "1015";
	/** 日志标识 <i>1016 # Traffic allowance</i> */
	public static String logCode1016 = "1016";
	/** 日志标识 <i>1017 # Traffic used for this month</i> */
	public static String logCode1017 = "1017";
	/** 日志标识 <i>1018 # Enable auto adjust allowanced traffic</i> */
	public static String logCode1018 = "1018";
	/** 日志标识 <i>1019 # Traffic adjust content set by user</i> */
	public static String logCode1019 = "1019";
	/** 日志标识 <i>1020 # Overbudget Notification Switch</i> */
	public static String logCode1020 = "1020";
	/** 日志标识 <i>1021 # Overbudget protection switch</i> */
	public static String logCode1021 = "1021";
	/** 日志标识 <i>1022</i> */
	public static String logCode1022 = "1022";
	/** 日志标识 <i>1023 # Anti-loss enable switch</i> */
	public static String logCode1023 = "1023";
	/** 日志标识 <i>1024 # Anti-eavesdropping protection switch</i> */
	public static String logCode1024 = "1024";
	/** 日志标识 <i>1025 # Region display switch</i> */
	public static String logCode1025 = "1025";
	/** 日志标识 <i>1026 # AutoStart protect switch</i> */
	public static String logCode1026 = "1026";
	/** 日志标识 <i>1027 # StatusBar switch</i> */
	public static String logCode1027 = "1027";
	/** 日志标识 <i>1030</i> */
	public static String logCode1030 = "1030";
	/** 日志标识 <i>1031 # Interception mode</i> */
	public static String logCode1031 = "1031";
	/** 日志标识 <i>1033 # Reject way</i> */
	public static String logCode1033 = "1033";
	/** 日志标识 <i>1034 # Intercept spam message switch</i> */
	public static String logCode1034 = "1034";
	/** 日志标识 <i>1035 # Intercept prank call switch</i> */
	public static String logCode1035 = "1035";
	/** 日志标识 <i>1036</i> */
	public static String logCode1036 = "1036";
	/** 日志标识 <i>1037</i> */
	public static String logCode1037 = "1037";
	/** 日志标识 <i>1038</i> */
	public static String logCode1038 = "1038";
	/** 日志标识 <i>1039</i> */
	public static String logCode1039 = "1039";
	/** 日志标识 <i>1040 #Uninstall protection enhanced switch</i> */
	public static String logCode1040 = "1040";
	/** 日志标识 <i>1041</i> */
	public static String logCode1041 = "1041";
	/** 日志标识 <i>1123</i> */
	public static String logCode1123 = "1123";
	/** 日志标识 <i>1124</i> */
	public static String logCode1124 = "1124";
	/** 日志标识 <i>1135</i> */
	public static String logCode1135 = "1135";
	/** 日志标识 <i>1136</i> */
	public static String logCode1136 = "1136";
	/** 日志标识 <i>1137</i> */
	public static String logCode1137 = "1137";
	/** 日志标识 <i>1210</i> */
	public static String logCode1210 = "1210";
	/** 日志标识 <i>1211</i> */
	public static String logCode1211 = "1211";
	/** 日志标识 <i>1526</i> */
	public static String logCode1526 = "1526";
	/** 日志标识 <i>1527</i> */
	public static String logCode1527 = "1527";
	/** 日志标识 <i>1528</i> */
	public static String logCode1528 = "1528";
	/** 日志标识 <i>1529</i> */
	public static String logCode1529 = "1529";
	/** 日志标识 <i>1530</i> */
	public static String logCode1530 = "1530";
	/** 日志标识 <i>1531</i> */
	public static String logCode1531 = "1531";
	/** 日志标识 <i>1922</i> */
	public static String logCode1922 = "1922";
	/** 日志标识 <i>9000</i> */
	public static String logCode9000 = "9000";
	/** 日志标识 <i>9001</i> */
	public static String logCode9001 = "9001";
	/** 日志标识 <i>9002</i> */
	public static String logCode9002 = "9002";
	/** 日志标识 <i>9003</i> */
	public static String logCode9003 = "9003";
	/** 日志标识 <i>9004</i> */
	public static String logCode9004 = "9004";
	/** 日志标识 <i>9005</i> */
	public static String logCode9005 = "9005";
	/** 日志标识 <i>9006</i> */
	public static String logCode9006 = "9006";
	/** 日志标识 <i>Backup server request, with its step</i> */
	public static String logCodeRequest = "1201";
	/** 日志标识 <i>Backup server response, with its step and error code</i> */
	public static String logCodeResponse = "1202";
	
	/** 日志文件目录 <i>Defines the directory where the log stored</i> */
	private static String logDir = null;
	static {
		// External storage is used only when it is mounted. Otherwise logDir stays null until
		// setLogDir runs, and any path built from it then begins with the text "null".
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
				&& Environment.getExternalStorageDirectory() != null) {
			logDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/NqLog2";
		}
	}
	
	/** 上次记录日志时间 <i>Defines the timestamp of last record</i> */
	private static long lastLogTime = 0;
	/** 日志记录计数器 <i>Defines the counter for logging</i> */
	private static int logCounter = 0;
	
	/**
	 * 删除日志文件。<BR>
	 * <UL>
	 * <LI>{@link com.jallaren.file.FileHelper#deleteFile(String)}</LI>
	 * </UL>
	 */
	public static void deleteLog() {
		com.jallaren.file.FileHelper.deleteFile(logDir + "/AVLog2.dat");
	}
	
	/**
	 * 设置日志目录。<BR>
	 * @param context - 传入的上下文对象
	 */
	public static void setLogDir(Context context) {
		try {
			// Points logging at the app's private files directory, which needs no external
			// storage. If this throws, logDir keeps its previous value.
			logDir = context.getFilesDir().getAbsolutePath() + "/NqLog2";
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 针对单个信息日志的记录。<BR>
	 * <UL>
	 * <LI>{@link #writeEntry(String[])}</LI>
	 * <LI>{@link #currentTimestamp()}</LI>
	 * </UL>
	 * @param eventType String 信息类型
	 */
	public static void logEvent(String eventType) {
		// Every overload lays out an entry the same way: type first, then timestamp, then any
		// messages in order.
		writeEntry(new String[] {eventType, currentTimestamp()});
	}
	
	/**
	 * 针对int类型的信息日志的记录。<BR>
	 * <UL>
	 * <LI>{@link #logEvent(String, String)}</LI>
	 * <LI>{@link String#valueOf(int)}</LI>
	 * </UL>
	 * @param eventType String 信息类型
	 * @param eventMessage int 信息内容
	 */
	public static void logEvent(String eventType, int eventMessage) {
		// Numbers are stored as their decimal text.
		logEvent(eventType, String.valueOf(eventMessage));
	}
	
	/**
	 * 针对两个int类型信息日志记录。<BR>
	 * <UL>
	 * <LI>{@link #logEvent(String, String, String)}</LI>
	 * <LI>{@link String#valueOf(int)}</LI>
	 * </UL>
	 * @param eventType String 信息类型
	 * @param eventMessage1 int 第一个信息内容
	 * @param eventMessage2 int 第二个信息内容
	 */
	public static void logEvent(String eventType, int eventMessage1, int eventMessage2) {
		logEvent(eventType, String.valueOf(eventMessage1), String.valueOf(eventMessage2));
	}
	
	/**
	 * 针对String类型信息记录。<BR>
	 * <UL>
	 * <LI>{@link #writeEntry(String[])}</LI>
	 * <LI>{@link #currentTimestamp()}</LI>
	 * </UL>
	 * @param eventType String 信息类型
	 * @param eventMessage String 信息内容
	 */
	public static void logEvent(String eventType, String eventMessage) {
		try {
			// Unlike the other overloads, this one prints and swallows any exception instead of
			// passing it on.
			writeEntry(new String[] {eventType, currentTimestamp(), eventMessage});
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}
	
	/**
	 * 针对两个信息记录。<BR>
	 * <UL>
	 * <LI>{@link #writeEntry(String[])}</LI>
	 * <LI>{@link #currentTimestamp()}</LI>
	 * </UL>
	 * @param eventType String 信息类型
	 * @param eventMessage1 String 第一个信息内容
	 * @param eventMessage2 String 第二个信息内容
	 */
	public static void logEvent(String eventType, String eventMessage1, String eventMessage2) {
		writeEntry(new String[] {eventType, currentTimestamp(), eventMessage1, eventMessage2});
	}
	
	/**
	 * 针对三个信息记录。<BR>
	 * <UL>
	 * <LI>{@link #writeEntry(String[])}</LI>
	 * <LI>{@link #currentTimestamp()}</LI>
	 * </UL>
	 * @param eventType String 信息类型
	 * @param eventMessage1 String 第一个信息内容
	 * @param eventMessage2 String 第二个信息内容
	 * @param eventMessage3 String 第三个信息内容
	 */
	public static void logEvent(String eventType, String eventMessage1, String eventMessage2,
			String eventMessage3) {
		writeEntry(new String[] {eventType, currentTimestamp(), eventMessage1, eventMessage2,
				eventMessage3});
	}
	
	/**
	 * 针对多个信息记录。<BR>
	 * <UL>
	 * <LI>{@link #writeEntry(String[])}</LI>
	 * <LI>{@link #currentTimestamp()}</LI>
	 * </UL>
	 * @param eventType String 信息类型
	 * @param eventMessage1 String 第一个信息内容
	 * @param eventMessage2 String 第二个信息内容
	 * @param eventMessage3 String 第三个信息内容
	 * @param eventMessage4 String 第四个信息内容
	 * @param eventMessage5 String 第五个信息内容
	 */
	public static void logEvent(String eventType, String eventMessage1, String eventMessage2,
			String eventMessage3, String eventMessage4, String eventMessage5) {
		writeEntry(new String[] {eventType, currentTimestamp(), eventMessage1, eventMessage2,
				eventMessage3, eventMessage4, eventMessage5});
	}
	
	/**
	 * 多个信息记录。<BR>
	 * <UL>
	 * <LI>{@link #writeEntry(String[])}</LI>
	 * <LI>{@link #currentTimestamp()}</LI>
	 * </UL>
	 * @param eventType String 信息类型
	 * @param eventMessages String[] 多个信息内容
	 */
	public static void logEventWithArgs(String eventType, String[] eventMessages) {
		// The first two slots hold the type and timestamp. eventMessages must not be null; an
		// empty array yields a two-slot entry.
		String[] messages = new String[eventMessages.length + 2];
		messages[0] = eventType;
		messages[1] = currentTimestamp();
		for (int i = 0; i < eventMessages.length; i++) {
			messages[i + 2] = eventMessages[i];
		}
		writeEntry(messages);
	}
	
	/**
	 * 日志操作。<BR>
	 * <UL>
	 * <STRONG>调用者：</STRONG>
	 * <LI>{@link #logEvent(String)}</LI>
	 * <LI>{@link #logEvent(String, String)}</LI>
	 * <LI>{@link #logEvent(String, String, String)}</LI>
	 * <LI>{@link #logEvent(String, String, String, String)}</LI>
	 * <LI>{@link #logEvent(String, String, String, String, String, String)}</LI>
	 * <LI>{@link #logEventWithArgs(String, String[])}</LI>
	 * </UL>
	 * @param entry String[] 日志内容集合
	 */
	private static synchronized void writeEntry(String[] entry) {
		// Each entry is written like a settings report entry: fields joined by '_', then a tab.
		// Without a log folder nothing is written.
		if (logDir == null) {
			return;
		}
		StringBuilder line = new StringBuilder(entry[0]);
		for (int i = 1; i < entry.length; i++) {
			line.append('_').append(entry[i]);
		}
		line.append('\t');
		try {
			new File(logDir).mkdirs();
			FileOutputStream out = new FileOutputStream(logDir + "/AVLog2.dat", true);
			try {
				out.write(line.toString().getBytes());
			} finally {
				out.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 获取当前时间字符串（yyMMddHHmmss）。<BR>
	 * <UL>
	 * <LI>{@link java.util.TimeZone#getTimeZone(String)}</LI>
	 * </UL>
	 * <UL>
	 * <STRONG>调用者：</STRONG>
	 * <LI>{@link #logEvent(String)}</LI>
	 * <LI>{@link #logEvent(String, String)}</LI>
	 * <LI>{@link #logEvent(String, String, String)}</LI>
	 * <LI>{@link #logEvent(String, String, String, String)}</LI>
	 * <LI>{@link #logEvent(String, String, String, String, String, String)}</LI>
	 * <LI>{@link #logEventWithArgs(String, String[])}</LI>
	 * </UL>
	 * @return timestamp 时间字符串
	 */
	public static String currentTimestamp() {
		String timestamp = "";
		// Retrieve time zone
		TimeZone timeZone = TimeZone.getTimeZone(timeZoneId);
		// Time is read in timeZoneId, a public mutable static, so changing it shifts every later
		// timestamp.
		Calendar calendar = Calendar.getInstance(timeZone);
		// Calendar.MONTH is zero-based, hence the +1. Each field is zero-padded to two digits to
		// build MMddHHmmss.
		int intValue = calendar.get(Calendar.MONTH);
		if (intValue + 1 >= 10) {
			timestamp = timestamp + (intValue + 1);
		} else {
			timestamp = timestamp + "0" + (intValue + 1);
		}
		intValue = calendar.get(Calendar.DAY_OF_MONTH);
		if (intValue >= 10) {
			timestamp = timestamp + intValue;
		} else {
			timestamp = timestamp + "0" + intValue;
		}
		intValue = calendar.get(Calendar.HOUR_OF_DAY);
		if (intValue >= 10) {
			timestamp = timestamp + intValue;
		} else {
			timestamp = timestamp + "0" + intValue;
		}
		intValue = calendar.get(Calendar.MINUTE);
		if (intValue >= 10) {
			timestamp = timestamp + intValue;
		} else {
			timestamp = timestamp + "0" + intValue;
		}
		intValue = calendar.get(Calendar.SECOND);
		if (intValue >= 10) {
			timestamp = timestamp + intValue;
		} else {
			timestamp = timestamp + "0" + intValue;
		}
		// The year goes in front only after the other ten digits are built.
		timestamp = calendar.get(Calendar.YEAR) + timestamp;
		// A four-digit year plus ten digits gives 14 characters. Dropping the first two leaves
		// yyMMddHHmmss, which is 12 characters.
		if (timestamp.length() >= 10) {
			timestamp = timestamp.substring(2);
		}
		return timestamp;
	}
	
	/**
	 * 加载相关日志内容。<BR>
	 * <UL>
	 * <LI>{@link #buildSettingsReport(Context)}</LI>
	 * <LI>{@link com.jallaren.file.FileHelper#readFile(String)}</LI>
	 * <LI>{@link String#getBytes()}</LI>
	 * <LI>{@link com.jallaren.codec.DataCompressor#compress(byte[])}</LI>
	 * <LI>{@link com.jallaren.codec.DataCipher#encrypt(byte[], int)}</LI>
	 * <LI>{@link com.jallaren.codec.DataEncoder#encode(byte[])}</LI>
	 * </UL>
	 * @param context Context 必须参数。应用程序环境。
	 * @return result byte[] 处理后的字节流内容，读取失败时为 null
	 */
	public static byte[] loadLogBytes(Context context) {
		String content = null;
		byte[] result = null;
		try {
			// Any exception while reading the file or building the report leaves content null, and
			// null is then returned.
			byte[] bp = com.jallaren.file.FileHelper.readFile(logDir + "/AVLog2.dat");
			// The file bytes are decoded with the platform default charset, then the current
			// settings report is appended.
			content = new String(bp) + buildSettingsReport(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (content != null) {
			// The steps run compress, then encrypt, then encode. A receiver must undo them in
			// reverse order.
			byte[] compressed = com.jallaren.codec.DataCompressor.compress(content.getBytes());
			byte[] encrypted = com.jallaren.codec.DataCipher.encrypt(compressed, compressed.length);
			result = com.jallaren.codec.DataEncoder.encode(encrypted);
		}
		return result;
	}
	
	/**
	 * Builds one entry per setting as "code_timestamp_value", each followed by a tab. Booleans
	 * become "1" or "0". The timestamp is taken again for each entry, so entries can fall on
	 * different seconds.
	 */
	private static String buildSettingsReport(Context context) {
		// stats supplies the counters reported under codes 1036 to 1039.
		AntiharassStats stats = AntiharassStats.getInstance(context);
		StringBuilder buf = new StringBuilder();
		String key = null;
		String value = null;
		// 1001
		key = LogReporter.logCode1001;
		// Reported as the stored string, default "7", without mapping.
		value = SettingsManager.getInstance(context).defaultPrefs.getString(GeneralSwitchKey.regular_scans, "7");
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1002
		key = LogReporter.logCode1002;
		value = SettingsManager.getInstance(context).imConfigPrefs.getBoolean(AppStateKey.IsRunMonitor, true) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1003
		key = LogReporter.logCode1003;
		value = SettingsManager.getInstance(context).settingPrefs.getBoolean(SettingKey.auto_update_virusdb_status, false) ? "1"
				: "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1005
		key = LogReporter.logCode1005;
		// Reported as the raw stored int with default 0, not mapped to "1" or "0".
		value = SettingsManager.getInstance(context).settingPrefs.getInt(SettingKey.auto_update_virusdb_only_wifi, 0) + "";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1006
		key = LogReporter.logCode1006;
		value = SettingsManager.getInstance(context).settingPrefs.getBoolean(SettingKey.auto_update_virusdb_success_notify, true) ? "1"
				: "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1007
		key = LogReporter.logCode1007;
		value = SettingsManager.getInstance(context).antiRadiationPrefs.getBoolean(CallSettingKey.remote_answer_vibrate, true) ? "1"
				: "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1008
		key = LogReporter.logCode1008;
		// Reports "0" when the stored count equals "0", ignoring case, and "1" otherwise. The
		// default passed is "0".
		boolean noneBackedUp = SettingsManager.getInstance(context).contactPrefs.getString(ContactBackupKey.contacts_network_num,
				"0").equalsIgnoreCase("0");
		if (noneBackedUp) {
			value = "0";
		} else {
			value = "1";
		}
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1009
		key = LogReporter.logCode1009;
		value = SettingsManager.getInstance(context).contactPrefs.getBoolean(ContactBackupKey.need_auto_backup, false) ? "1"
				: "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1010
		key = LogReporter.logCode1010;
		// This state comes from CloudApkCache, not from a preference store.
		value = com.jallaren.antivirus.cloud.model.CloudApkCache.isCloudScanOn() ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1011
		key = LogReporter.logCode1011;
		value = SettingsManager.getInstance(context).imConfigPrefs.getBoolean(AppStateKey.IsRunWebBlock, true) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1012
		key = LogReporter.logCode1012;
		value = SettingsManager.getInstance(context).settingPrefs.getBoolean(SettingKey.account_protection, true) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1013
		key = LogReporter.logCode1013;
		value = SettingsManager.getInstance(context).settingPrefs.getBoolean(SettingKey.financial_security_protection, false) ? "1"
				: "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1014
		key = LogReporter.logCode1014;
		value = SettingsManager.getInstance(context).trafficPrefs.getBoolean(TrafficKey.switch_on, true) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1015
		key = LogReporter.logCode1015;
		value = SettingsManager.getInstance(context).trafficPrefs.getBoolean(TrafficKey.show_bar, true) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1016
		key = LogReporter.logCode1016;
		long currentAllowance = SettingsManager.getInstance(context).trafficPrefs.getLong(TrafficKey.traffic_limit,
				31457280L);
		// Integer division then multiplication rounds down to a multiple of 1024. For example,
		// 31457280 stays 31457280, while 1500 becomes 1024.
		value = currentAllowance / 1024 * 1024 + "";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1017
		key = LogReporter.logCode1017;
		MonthTotalStats monthStats = ChannelHelper.getMonthTrafficStats(context);
		// Downlink plus uplink bytes, converted to MiB. For example, 1572864 bytes gives 1.5,
		// printed as "1.50".
		double used = (monthStats.downlinkMobileSize + monthStats.uplinkMobileSize) / (1024.0 * 1024.0);
		// Near-zero totals print as "0" rather than "0.00". String.format uses the default locale,
		// so the decimal separator can vary.
		if (used < 0.00000000001) {
			value = String.valueOf(0);
		} else {
			value = String.format("%.2f", used);
		}
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1018
		key = LogReporter.logCode1018;
		value = SettingsManager.getInstance(context).trafficPrefs.getBoolean(TrafficKey.auto_adjust_traffic, false) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1019
		key = LogReporter.logCode1019;
		value = SettingsManager.getInstance(context).trafficPrefs.getString(TrafficKey.traffic_adjust_content_set_by_user);
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1020
		key = LogReporter.logCode1020;
		value = SettingsManager.getInstance(context).trafficPrefs.getBoolean(TrafficKey.over_notify, true) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1021
		key = LogReporter.logCode1021;
		value = SettingsManager.getInstance(context).trafficPrefs.getBoolean(TrafficKey.over_protection, false) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1023
		key = LogReporter.logCode1023;
		value = SettingsManager.getInstance(context).antiLostPrefs.getBoolean(AntiLostKey.running, false) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1024
		key = LogReporter.logCode1024;
		value = SettingsManager.getInstance(context).settingPrefs.getBoolean(SettingKey.prevent_eavesdropping_protection, false)
				? "1"
				: "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1025
		key = LogReporter.logCode1025;
		value = SettingsManager.getInstance(context).settingPrefs.getBoolean(SettingKey.region_show_state, true) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1026
		key = LogReporter.logCode1026;
		value = SettingsManager.getInstance(context).defaultPrefs.getBoolean(GeneralSwitchKey.auto_start_protect, true) ? "1"
				: "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1027
		key = LogReporter.logCode1027;
		value = SettingsManager.getInstance(context).defaultPrefs.getBoolean(GeneralSwitchKey.status_bar, true) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1030
		key = LogReporter.logCode1030;
		value = SettingsHelper.isAutoStartGuideDone(context) ? "1" : "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1031
		key = LogReporter.logCode1031;
		// The stored index is reported one-based, so a stored 0 becomes "1".
		value = String.valueOf(SettingsManager.getInstance(context).antiHarassPrefs.getInt(AntiharassKey.antiharass_block_model) + 1);
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1033
		key = LogReporter.logCode1033;
		// Uses the same one-based shift as code 1031.
		value = String.valueOf(SettingsManager.getInstance(context).antiHarassPrefs.getInt(AntiharassKey.antiharass_reject_way) + 1);
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1034
		key = LogReporter.logCode1034;
		value = SettingsManager.getInstance(context).antiHarassPrefs.getBoolean(AntiharassKey.antiharass_block_spam_sms) ? "1"
				: "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1035
		key = LogReporter.logCode1035;
		value = SettingsManager.getInstance(context).antiHarassPrefs.getBoolean(AntiharassKey.antiharass_block_prank_call) ? "1"
				: "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1036
		key = LogReporter.logCode1036;
		// 1036 reads counter type 1 and 1038 reads type 0. Entries here are not in numeric code
		// order, so readers must match on the code.
		value = stats.getInterceptCount(1) + "";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1038
		key = LogReporter.logCode1038;
		value = stats.getInterceptCount(0) + "";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1037
		key = LogReporter.logCode1037;
		value = stats.getRejectedCallCount() + "";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1039
		key = LogReporter.logCode1039;
		value = stats.getBlockedSmsCount() + "";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// 1040
		key = LogReporter.logCode1040;
		value = SettingsManager.getInstance(context).settingPrefs.getBoolean(SettingKey.isuninstallprotectstrengthenon, false)
				? "1"
				: "0";
		buf.append(key + "_" + LogReporter.currentTimestamp() + "_" + value + '\t');
		// The report ends with a tab, because every entry appends one.
		return buf.toString();
	}
}
