package com.jallaren.antivirus.trafficmonitor;

/** One app's mobile bytes in one billing month (month 1-based). */
public class MonthAppStats {
	public int year;
	public int month;
	public int uid;
	public long uplinkMobileSize;
	public long downlinkMobileSize;
}
