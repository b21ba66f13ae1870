/*
 * Runs the first cloud scan only until it is done. It waits 30 minutes after it is first
 * scheduled, then tries once a day until the scan reports back through FirstCloudScanHandler. A
 * stored flag marks completion, and a stored next time carries the schedule between runs. Once the
 * flag is set, getNextRunTime returns -1 and onTime returns false.
 */
package com.jallaren.antivirus;

import android.content.Context;
import android.text.TextUtils;

import com.jallaren.antivirus.cloud.model.CloudApkCache;
import com.jallaren.antivirus.packagemanager.ApkInfoActivity;
import com.jallaren.antivirus.common.AppConfig;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.util.DateUtils;

import java.util.Calendar;

/**
 * FirstCloudScanCheckTask：首次云端扫描
 **/
public class FirstCloudScanCheckTask implements ScheduledTask {
    private Context context;
    final ScheduleTaskManager scheduler;

    public FirstCloudScanCheckTask(ScheduleTaskManager scheduler, Context context) {
        super();
        this.scheduler = scheduler;
        this.context = context;
    }

    /**
     * Stores now plus 30 minutes as the next scan time, which getNextRunTime then reads back.
     */
    public void scheduleNextCheck() {
        Calendar next = Calendar.getInstance();
        next.add(Calendar.MINUTE, 30);
        SettingsHelper.setFirstCloudScanTime(context, next);
    }

    @Override
    public int getTaskId() {
        return 2;
    }

    @Override
    public long getNextRunTime() {
        boolean firstScanFlag = SettingsHelper.getFirstCloudScanFlag(context);
        // Stays -1 once the first scan is done; PeriodScanTask and FreeUserInfoCheckTask return
        // the same value when they have nothing to run.
        long delay = -1L;
        if (!firstScanFlag) {
            String nextScanTime = SettingsHelper.getFirstCloudScanTime(context);
            if (TextUtils.isEmpty(nextScanTime)) {
                // 要在30分钟后，执行扫描应用事务。
                scheduleNextCheck();
                nextScanTime = SettingsHelper.getFirstCloudScanTime(context);
            }
            // 计算出30分钟到期的时间
            delay = DateUtils
                    .parseDateTime(nextScanTime);
        }
        return delay;
    }

    @Override
    public boolean onTime() {
        boolean rescheduleNext = true;
        DebugLog.log("ScheduleTaskManager",
                "FIRST_CLOUD_SCAN_CHECK onTime");
        boolean firstScanFlag = SettingsHelper.getFirstCloudScanFlag(context);
        // The task reschedules itself daily until the scan reports back and onFirstScanDone sets
        // the flag.
        if (!firstScanFlag) {
            if (DeviceInfo.isNetworkAvailable(context)) {
                // firstCloudScanRunning is set before execute and reset if execute throws.
                ApkInfoActivity.firstCloudScanRunning = true;
                try {
                    AppConfig.levelOne = AppConfig.levelThree;


                    CloudApkCache cloudapkcache = CloudApkCache
                            .getInstance(context);
                    // Request code 11 with a handler bound to the calling thread's Looper, so
                    // onFirstScanDone runs on that thread.
                    cloudapkcache.execute(null, 11,
                            new FirstCloudScanHandler(this));
                } catch (Exception e) {
                    ApkInfoActivity.firstCloudScanRunning = false;
                }
            }
            // 一天后再检查
            Calendar next = Calendar.getInstance();
            next.add(Calendar.DAY_OF_YEAR, 1);
            SettingsHelper.setFirstCloudScanTime(context, next);
        } else {
            rescheduleNext = false;
        }

        return rescheduleNext;
    }

    /** The first cloud scan reported back (1205): it is done and is not run again. */
    void onFirstScanDone() {
        // Clears the running flag that onTime set before execute.
        ApkInfoActivity.firstCloudScanRunning = false;
        SettingsHelper.setFirstCloudScanFlag(context, true);
    }
}
