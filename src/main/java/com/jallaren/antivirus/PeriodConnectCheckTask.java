/*
 * Schedules the periodic connect check. The first run comes 40 minutes after scheduling is first
 * computed, and later runs are one day apart. Each run calls ActionHelper.periodConnect and
 * records the daily tag with LogEvents, LogStatistics and LogReporter. It then stores the new last
 * and next times that getNextRunTime reads back.
 */
package com.jallaren.antivirus;

import android.content.Context;
import android.text.TextUtils;

import com.jallaren.antivirus.action.ActionHelper;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.prefs.PrefKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.util.DateUtils;

import java.util.Calendar;

/**
 * PeriodConnectCheckTask: 定期联网检查
 **/
public class PeriodConnectCheckTask implements ScheduledTask {
    private Context context;
    final ScheduleTaskManager scheduler;

    public PeriodConnectCheckTask(ScheduleTaskManager scheduler, Context context) {
        super();
        this.scheduler = scheduler;
        this.context = context;
    }

    /**
     * Sets last to now and next to now plus 40 minutes, so the first check comes soon after the
     * schedule is set up.
     */
    public void updateDialyCheckTimes() {
        Calendar currentTime = Calendar.getInstance();
        SettingsHelper.putString(context, PrefKey.last_dialycheck_time,
                DateUtils.formatDateTime(
                        currentTime));
        currentTime.add(Calendar.MINUTE, 40);
        SettingsHelper.putString(context, PrefKey.next_dialycheck_time,
                DateUtils.formatDateTime(currentTime));
    }

    @Override
    public int getTaskId() {
        return 3;
    }

    @Override
    public long getNextRunTime() {
        Calendar cal = Calendar.getInstance();
        String currentDate = DateUtils.formatDateTime(cal);
        String next = SettingsHelper.getString(context,
                PrefKey.next_dialycheck_time);
        String last = SettingsHelper.getString(context,
                PrefKey.last_dialycheck_time);
        // If the formatted current time sorts before the stored last time, the task retries in 30
        // seconds instead of using the stored next time.
        if (!last.equals("") && currentDate.compareTo(last) < 0) {
            // 当前时间早于上次检查时间
            return System.currentTimeMillis() + 30 * 1000;
        }

        if (TextUtils.isEmpty(next)) {
            updateDialyCheckTimes();
            next = SettingsHelper.getString(context,
                    PrefKey.next_dialycheck_time);
        }
        return DateUtils.parseDateTime(next);
    }

    @Override
    public boolean onTime() {
        final boolean rescheduleNext = true;
        DebugLog.log("ScheduleTaskManager", "PERIOD_CONNECT_CHECK onTime");

        // The connect call comes first, then the same daily tag goes to all three loggers.
        ActionHelper.periodConnect(null, context);
        LogEvents.log(LogEvents.DAILY_TAG);
        LogStatistics.logEvent(context, LogEvents.DAILY_TAG);
        LogReporter.logEvent(LogEvents.DAILY_TAG);
        Calendar cal = Calendar.getInstance();
        SettingsHelper.putString(context, PrefKey.last_dialycheck_time,
                DateUtils.formatDateTime(
                        cal));
        // The next time is one day after this run, and the method always returns true.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        SettingsHelper.putString(context, PrefKey.next_dialycheck_time,
                DateUtils.formatDateTime(cal));

        return rescheduleNext;
    }

}
