/*
 * Keeps its next run as a formatted date-time string in settings; each onTime starts a check and
 * pushes that string a week ahead.
 */
package com.jallaren.antivirus;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;

import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.softupdate.SoftUpdateChecker;
import com.jallaren.util.DateUtils;

import java.util.Calendar;

/**
 * Task 7: the software-update check through the cloud service, once a week beside the daily
 * check of task 6. The checker asks in its cloud mode (3).
 */
public class AcloudSoftUpdateCheckTask implements ScheduledTask {

    enum Key {
        next_acloud_softupdate_check_time
    }

    private Context context;
    private Handler handler;
    private SoftUpdateChecker updater;
    final ScheduleTaskManager scheduler;

    public AcloudSoftUpdateCheckTask(ScheduleTaskManager scheduler, Context context) {
        this.scheduler = scheduler;
        this.context = context;
        // Bound to the looper of the thread that builds the task, which must have one.
        this.handler = new Handler();
    }

    /** Stores the next check a week from now. */
    private void scheduleNextCheck() {
        Calendar next = Calendar.getInstance();
        // Run on a Monday at 10:00, this stores the next Monday at 10:00.
        next.add(Calendar.DAY_OF_YEAR, 7);
        SettingsHelper.putString(context, Key.next_acloud_softupdate_check_time,
                DateUtils.formatDateTime(next));
    }

    @Override
    public int getTaskId() {
        return 7;
    }

    @Override
    public long getNextRunTime() {
        // No stored time yet: one is written a week ahead, so the first check waits a week rather
        // than running at once.
        if (TextUtils.isEmpty(SettingsHelper.getString(context, Key.next_acloud_softupdate_check_time))) {
            scheduleNextCheck();
        }
        return DateUtils.parseDateTime(SettingsHelper.getString(context,
                Key.next_acloud_softupdate_check_time));
    }

    @Override
    public boolean onTime() {
        DebugLog.log("ScheduleTaskManager", "ACLOUD_SOFT_UPDATE_CHECK onTime");
        // Built on first use and kept for later runs.
        if (null == updater) {
            updater = new SoftUpdateChecker(context, handler);
        }
        updater.checkUpdate(3);
        // Rescheduled as soon as the check starts, whatever its outcome.
        scheduleNextCheck();
        return true;
    }
}
