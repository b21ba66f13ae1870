/*
 * Schedules the software-update check. The first run comes five days after scheduling is first
 * computed. Each run calls SoftUpdateChecker.checkUpdate and then stores the next time as one day
 * later. The checker is created on the first run and reused after that. Times are kept as
 * formatted strings under two preference keys that getNextRunTime reads back.
 */
package com.jallaren.antivirus;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jallaren.antivirus.common.AppConfig;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.PrefKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.softupdate.SoftUpdateChecker;
import com.jallaren.util.DateUtils;

import java.util.Calendar;

// 软件升级定期检查
public class SoftUpdateDailyCheckTask implements ScheduledTask {
    private Context context;
    private Handler handler;
    private SoftUpdateChecker updater;
    final ScheduleTaskManager scheduler;

    public SoftUpdateDailyCheckTask(ScheduleTaskManager scheduler, Context context) {
        super();
        this.scheduler = scheduler;
        this.context = context;
        // Bound to the constructing thread's Looper and handed to the checker.
        this.handler = new Handler();
    }

    public void updateSoftUpdateCheckTimes() {
        Calendar currentTime = Calendar.getInstance();
        SettingsHelper.putString(context, PrefKey.last_softupdate_dialycheck_time,
                DateUtils.formatDateTime(
                        currentTime));
        currentTime.add(Calendar.DAY_OF_YEAR, 5); // 5天检查一次
        SettingsHelper.putString(context, PrefKey.next_softupdate_dialycheck_time,
                DateUtils.formatDateTime(currentTime));
    }

    @Override
    public int getTaskId() {
        return 6;
    }

    @Override
    public long getNextRunTime() {
        Calendar cal = Calendar.getInstance();
        String currentDate = DateUtils.formatDateTime(cal);
        String next = SettingsHelper.getString(context,
                PrefKey.next_softupdate_dialycheck_time);
        String last = SettingsHelper.getString(context,
                PrefKey.last_softupdate_dialycheck_time);
        // If the formatted current time sorts before the stored last time, the task retries 60
        // seconds from now.
        if (!last.equals("") && currentDate.compareTo(last) < 0) {
            // 当前时间早于上次检查时间
            return System.currentTimeMillis() + 60 * 1000;
        }
        if (TextUtils.isEmpty(next)) {
            updateSoftUpdateCheckTimes();
            next = SettingsHelper.getString(context,
                    PrefKey.next_softupdate_dialycheck_time);
        }

        return DateUtils.parseDateTime(next);
    }

    @Override
    public boolean onTime() {
        final boolean rescheduleNext = false;
        DebugLog.log("ScheduleTaskManager",
                "SOFT_UPDATE_DIALY_CHECK onTime");
        if (null == updater) {
            // Created lazily on the first run and kept for later runs.
            updater = new SoftUpdateChecker(context, handler);
        }
        // The shared AppConfig.protocolVersion is set to "2" just before checkUpdate(2) is called.
        AppConfig.protocolVersion = "2";
        updater.checkUpdate(2);

        Calendar cal = Calendar.getInstance();
        SettingsHelper.putString(context, PrefKey.last_softupdate_dialycheck_time,
                DateUtils.formatDateTime(cal));
        // The next check is stored one day after this run, unlike the five-day gap of the first
        // setup.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        SettingsHelper.putString(context, PrefKey.next_softupdate_dialycheck_time,
                DateUtils.formatDateTime(cal));

        return rescheduleNext;
    }
}
