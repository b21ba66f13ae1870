package com.jallaren.antivirus.log;

/**
 * One entry of the log file: its type code, when it was written and the text its message takes.
 * The virus name and file name columns of the threat list have no writer, so they stay empty.
 */
class LogEntry {
	int type;
	String messageArg;
	String virusName;
	String fileName;
	String time;

	/** A dangerous site was blocked (30) or a virus was found or removed (110 to 112). */
	boolean isThreat() {
		return type == 30 || (type >= 110 && type <= 112);
	}
}
