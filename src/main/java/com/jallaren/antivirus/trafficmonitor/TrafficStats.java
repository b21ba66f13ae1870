package com.jallaren.antivirus.trafficmonitor;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.os.Handler;
import android.os.Looper;

import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.prefs.GeneralSwitchKey;
import com.jallaren.antivirus.prefs.SettingsManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

/**
 * Counts mobile traffic per app and in total, as MainService runs it. At each sample it reads the
 * framework's byte counters and adds what grew since the previous sample to the day and to the
 * billing month. An app's counters take in every network, so their growth counts as mobile only
 * while mobile data is the active network; the total comes from the mobile counters themselves.
 * The first sample only sets the base.
 */
public class TrafficStats implements Runnable {

	static final long SCREEN_ON_INTERVAL = 60 * 1000L;

	static final long SCREEN_OFF_INTERVAL = 10 * 60 * 1000L;

	private final Context context;

	private final Handler handler = new Handler(Looper.getMainLooper());

	/** uid -> {sent, received} bytes at the previous sample. */
	private final HashMap<Integer, long[]> appBytes = new HashMap<Integer, long[]>();

	private long[] mobileBytes;

	private int billingDay;

	private long interval = SCREEN_ON_INTERVAL;

	public TrafficStats(Context context) {
		this.context = context.getApplicationContext();
		refreshConfig();
		run();
	}

	/** The day of the month that a billing month starts on, from the traffic settings; 1 when unset. */
	public static int getBillingDay(Context context) {
		try {
			return Integer.parseInt(SettingsManager.getInstance(context).defaultPrefs.getString(
					GeneralSwitchKey.meter_traffic_new_month_start_list, "1"));
		} catch (NumberFormatException e) {
			return 1;
		}
	}

	public void run() {
		sample();
		handler.postDelayed(this, interval);
	}

	/** Samples now, then every minute while the screen is on and every ten minutes while it is off. */
	public void handleScreenEvent(boolean on) {
		interval = on ? SCREEN_ON_INTERVAL : SCREEN_OFF_INTERVAL;
		handler.removeCallbacks(this);
		run();
	}

	public void refreshConfig() {
		billingDay = getBillingDay(context);
	}

	/** Saves what grew since the last sample and stops sampling. */
	public void destroy() {
		handler.removeCallbacks(this);
		sample();
	}

	private synchronized void sample() {
		boolean mobile = DeviceInfo.isNetworkAvailable(context) && !CommonUtils.isWifi(context);
		Calendar now = Calendar.getInstance();
		TrafficStatsDao dao = new TrafficStatsDao(context, true);
		try {
			long[] total = { android.net.TrafficStats.getMobileTxBytes(), android.net.TrafficStats.getMobileRxBytes() };
			if (total[0] >= 0 && mobileBytes != null) {
				saveTotal(dao, now, total[0] - mobileBytes[0], total[1] - mobileBytes[1]);
			}
			mobileBytes = total;
			List<ApplicationInfo> apps = context.getPackageManager().getInstalledApplications(0);
			for (ApplicationInfo app : apps) {
				long[] bytes = { android.net.TrafficStats.getUidTxBytes(app.uid), android.net.TrafficStats.getUidRxBytes(app.uid) };
				if (bytes[0] < 0) {
					continue;
				}
				long[] last = appBytes.put(app.uid, bytes);
				if (mobile && last != null) {
					saveApp(dao, now, app.uid, bytes[0] - last[0], bytes[1] - last[1]);
				}
			}
		} finally {
			dao.close();
		}
	}

	private void saveTotal(TrafficStatsDao dao, Calendar now, long sent, long received) {
		DayTotalStats day = new DayTotalStats();
		day.year = now.get(Calendar.YEAR);
		day.month = now.get(Calendar.MONTH) + 1;
		day.day = now.get(Calendar.DAY_OF_MONTH);
		day.uplinkMobileSize = sent;
		day.downlinkMobileSize = received;
		dao.saveDayTotalStats(day, true);
		MonthTotalStats month = new MonthTotalStats();
		month.uplinkMobileSize = sent;
		month.downlinkMobileSize = received;
		dao.saveBillingMonthTotalStats(month, true, billingDay);
	}

	private void saveApp(TrafficStatsDao dao, Calendar now, int uid, long sent, long received) {
		DayAppStats day = new DayAppStats();
		day.year = now.get(Calendar.YEAR);
		day.month = now.get(Calendar.MONTH) + 1;
		day.day = now.get(Calendar.DAY_OF_MONTH);
		day.uid = uid;
		day.uplinkMobileSize = sent;
		day.downlinkMobileSize = received;
		dao.saveDayAppStats(day, true);
		MonthAppStats month = new MonthAppStats();
		month.uid = uid;
		month.uplinkMobileSize = sent;
		month.downlinkMobileSize = received;
		dao.saveBillingMonthAppStats(month, true, billingDay);
	}
}
