/*
 * Schedules a free-user information request only while CommonUtils.isFreeUser holds. The first run
 * comes a week after the schedule is first computed, and later runs are one day apart. Times are
 * kept as formatted strings under two preference keys. For a user who is not free, getNextRunTime
 * returns -1 and onTime returns false without making the request.
 */
package com.jallaren.antivirus;

import android.content.Context;
import android.text.TextUtils;

import com.jallaren.antivirus.action.ActionHelper;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.PrefKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.util.DateUtils;

import java.util.Calendar;

// FreeUserInfocheck, one free user request
public class FreeUserInfoCheckTask implements ScheduledTask {
    private Context context;
    final ScheduleTaskManager scheduler;

    public FreeUserInfoCheckTask(ScheduleTaskManager scheduler, Context context) {
        super();
        this.scheduler = scheduler;
        this.context = context;
    }

    /**
     * Sets last to now and next to now plus seven days; it runs only when no next time is stored.
     */
    public void updateFreeUserInfoCheckTimes() {
        Calendar currentTime = Calendar.getInstance();
        SettingsHelper.putString(context, PrefKey.last_freeuserinfocheck_time,
                DateUtils.formatDateTime(
                        currentTime));
        currentTime.add(Calendar.DAY_OF_YEAR, 7); // 一周固定请求一次
        SettingsHelper.putString(context, PrefKey.next_freeuserinfocheck_time,
                DateUtils.formatDateTime(currentTime));
    }

    @Override
    public int getTaskId() {
        return 5;
    }

    @Override
    public long getNextRunTime() {
        if (CommonUtils.isFreeUser(context)) {
            Calendar cal = Calendar.getInstance();
            String currentDate = DateUtils.formatDateTime(cal);
            String next = SettingsHelper.getString(context,
                    PrefKey.next_freeuserinfocheck_time);
            String last = SettingsHelper.getString(context,
                    PrefKey.last_freeuserinfocheck_time);
            // If the formatted current time sorts before the stored last time, for example after
            // the clock was set back, the task retries 50 seconds from now.
            if (!last.equals("") && currentDate.compareTo(last) < 0) {
                // 当前时间早于上次检查时间
                return System.currentTimeMillis() + 50 * 1000;
            }

            if (TextUtils.isEmpty(next)) {
                updateFreeUserInfoCheckTimes();
                next = SettingsHelper.getString(context,
                        PrefKey.next_freeuserinfocheck_time);
            }
            return DateUtils.parseDateTime(next);
        } else {
            // 不需要检查
            return -1;
        }
    }

    @Override
    public boolean onTime() {
        DebugLog.log("ScheduleTaskManager",
                "FREE_USER_INFO_CHECK onTime");
        // The free-user check is repeated here, so a user who stops being free between scheduling
        // and running gets no request and onTime returns false.
        boolean rescheduleNext = CommonUtils.isFreeUser(context);
        if (rescheduleNext) {
            ActionHelper.checkFreeUserInfo(null, context);
            Calendar cal = Calendar.getInstance();
            SettingsHelper.putString(context, PrefKey.last_freeuserinfocheck_time,
                    DateUtils.formatDateTime(cal));
            // Later runs are one day apart; for example, a run at 09:00 stores the next time as
            // 09:00 the following day.
            cal.add(Calendar.DAY_OF_YEAR, 1);
            SettingsHelper.putString(context, PrefKey.next_freeuserinfocheck_time,
                    DateUtils.formatDateTime(cal));
        }

        return rescheduleNext;
    }

}
