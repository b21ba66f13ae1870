/*
 * Schedules the periodic free-data check. The first run comes four days after the schedule is
 * first computed, and later runs are one day apart. Last and next times are stored as
 * DateUtils.formatDateTime strings, and getNextRunTime and onTime share state only through those
 * two preference keys.
 */
package com.jallaren.antivirus;

import android.content.Context;
import android.text.TextUtils;

import com.jallaren.antivirus.action.ActionHelper;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.PrefKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.util.DateUtils;

import java.util.Calendar;

// 免费数据定期检查
public class FreeDataCheckTask implements ScheduledTask {
    private Context context;
    final ScheduleTaskManager scheduler;

    public FreeDataCheckTask(ScheduleTaskManager scheduler, Context context) {
        super();
        this.scheduler = scheduler;
        this.context = context;
    }

    /**
     * Sets both times: last is now and next is four days ahead.
     */
    public void updateFreeDataCheckTimes() {
        Calendar currentTime = Calendar.getInstance();
        SettingsHelper.putString(context, PrefKey.last_freedatacheck_time,
                DateUtils.formatDateTime(
                        currentTime));
        currentTime.add(Calendar.DAY_OF_YEAR, 4);
        SettingsHelper.putString(context, PrefKey.next_freedatacheck_time,
                DateUtils.formatDateTime(currentTime));
    }

    @Override
    public int getTaskId() {
        return 4;
    }

    @Override
    public long getNextRunTime() {
        Calendar cal = Calendar.getInstance();
        String currentDate = DateUtils.formatDateTime(cal);
        String next = SettingsHelper.getString(context,
                PrefKey.next_freedatacheck_time);
        String last = SettingsHelper.getString(context,
                PrefKey.last_freedatacheck_time);
        // If the formatted current time sorts before the stored last time, as after the clock is
        // set back, the task retries in 40 seconds instead of using the stored next time.
        if (!last.equals("") && currentDate.compareTo(last) < 0) {
            // 当前时间早于上次检查时间
            return System.currentTimeMillis() + 40 * 1000;
        }

        // A missing next time means first scheduling, so the times are created and then read back.
        if (TextUtils.isEmpty(next)) {
            updateFreeDataCheckTimes();
            next = SettingsHelper.getString(context,
                    PrefKey.next_freedatacheck_time);
        }
        return DateUtils.parseDateTime(next);
    }

    @Override
    public boolean onTime() {
        boolean rescheduleNext = true;
        DebugLog.log("ScheduleTaskManager", "FREE_DATA_CHECK onTime");
        ActionHelper.checkFreeData(null, context);
        Calendar cal = Calendar.getInstance();
        SettingsHelper.putString(context, PrefKey.last_freedatacheck_time,
                DateUtils.formatDateTime(
                        cal));
        // After a run the gap is one day, not the four days of the first setup.
        cal.add(Calendar.DAY_OF_YEAR, 1);
        SettingsHelper.putString(context, PrefKey.next_freedatacheck_time,
                DateUtils.formatDateTime(cal));

        return rescheduleNext;
    }

}
