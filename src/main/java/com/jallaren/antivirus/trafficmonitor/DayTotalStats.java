package com.jallaren.antivirus.trafficmonitor;

/** All mobile bytes of one day (month 1-based). */
public class DayTotalStats {
	public int year;
	public int month;
	public int day;
	public long uplinkMobileSize;
	public long downlinkMobileSize;
}
