/*
 * Runs the scheduled scan every N days, where N is parsed from the regular_scans setting (default
 * "7"); 0 or less turns the schedule off. Last and next scan times go through SettingsHelper, so
 * getNextRunTime and onTime share state only through those stored values. A run starts a
 * PeriodScanner only when ScanManager reports state 0, but the schedule moves forward either way.
 */
package com.jallaren.antivirus;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jallaren.antivirus.prefs.GeneralSwitchKey;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.PrefKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.scan.PeriodScanner;
import com.jallaren.antivirus.scan.ScanManager;
import com.jallaren.util.DateUtils;

import java.util.Calendar;

/**
 * PeriodScanTask：定时扫描
 **/
public class PeriodScanTask implements ScheduledTask {
    private Context context;
    final ScheduleTaskManager scheduler;
    /**
     * Bound to the constructing thread's Looper and given to each PeriodScanner.
     */
    private Handler handler;
    // 剩余重试次数
    private int retriesLeft = 3 * 2;

    public PeriodScanTask(ScheduleTaskManager scheduler, Context context) {
        super();
        this.scheduler = scheduler;
        this.retriesLeft = 6;
        this.context = context;
        this.handler = new Handler();

    }

    /**
     * Records now as the last scan and now plus the period as the next; for example, a period of 3
     * puts the next scan three days after this call.
     */
    public void rescheduleNextScan() {
        SettingsManager sm = SettingsManager.getInstance(context);
        int period = Integer.parseInt(sm.defaultPrefs.getString(
                GeneralSwitchKey.regular_scans, "7"));
        Calendar next = Calendar.getInstance();
        SettingsHelper.setLastPeriodScanTime(context, next);
        next.add(Calendar.DAY_OF_YEAR, period);
        SettingsHelper.setNextPeriodScanTime(context, next);
    }

    @Override
    public int getTaskId() {
        return 8;
    }

    @Override
    public long getNextRunTime() {
        SettingsManager sm = SettingsManager.getInstance(context);
        int period = Integer.parseInt(sm.defaultPrefs.getString(
                GeneralSwitchKey.regular_scans, "7"));
        if (period > 0) {
            Calendar cal = Calendar.getInstance();
            String currentDate = DateUtils.formatDateTime(cal);
            String next = SettingsHelper.getNextPeriodScanTime(context);
            String last = SettingsHelper.getLastPeriodScanTime(context);

            // If the formatted current time sorts before the stored last scan time, the task
            // retries in 80 seconds.
            if (!last.equals("") && currentDate.compareTo(last) < 0) {
                // 当前时间早于上次扫描时间
                return System.currentTimeMillis() + 80 * 1000;
            }

            if (TextUtils.isEmpty(next)) {
                rescheduleNextScan();
                next = SettingsHelper.getNextPeriodScanTime(context);
            }
            return DateUtils.parseDateTime(next);
        } else {
            // -1 when periodic scans are turned off.
            return -1;
        }
    }

    @Override
    public boolean onTime() {
        DebugLog.log("ScheduleTaskManager", "PERIOD_SCAN onTime");
        // Stays false when the period is 0 or less.
        boolean rescheduleNext = false;
        SettingsManager sm = SettingsManager.getInstance(context);
        int period = Integer.parseInt(sm.defaultPrefs.getString(
                GeneralSwitchKey.regular_scans, "7"));
        if (period > 0) {
            rescheduleNext = true;

            scheduler.jallarenPrefs.getBoolean(PrefKey.schedule_scan_need_retry,
                    false);
            // Only state 0 starts a scan; in any other state this run's scan is skipped, but the
            // dates below still move forward by a full period.
            if (ScanManager.getScanState() == 0) {
                DebugLog.log("AVService",
                        "period check command scan");
                retriesLeft--;
                // The retry flag is cleared before the scan starts.
                scheduler.jallarenPrefs.putBoolean(PrefKey.schedule_scan_need_retry,
                        false);
                PeriodScanner task = new PeriodScanner(context, handler);
                task.startScan();
            }

            Calendar next = Calendar.getInstance();
            SettingsHelper.setLastPeriodScanTime(context, next);
            next.add(Calendar.DAY_OF_YEAR, period);
            SettingsHelper.setNextPeriodScanTime(context, next);
        }

        return rescheduleNext;
    }
}
