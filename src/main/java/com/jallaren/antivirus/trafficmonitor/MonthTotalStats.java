package com.jallaren.antivirus.trafficmonitor;

/** All mobile bytes of one billing month (month 1-based). */
public class MonthTotalStats {
	public int year;
	public int month;
	public long uplinkMobileSize;
	public long downlinkMobileSize;
}
