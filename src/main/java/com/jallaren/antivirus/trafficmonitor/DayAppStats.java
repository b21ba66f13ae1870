package com.jallaren.antivirus.trafficmonitor;

/** One app's mobile bytes on one day (month 1-based). */
public class DayAppStats {
	public int year;
	public int month;
	public int day;
	public int uid;
	public long uplinkMobileSize;
	public long downlinkMobileSize;
}
