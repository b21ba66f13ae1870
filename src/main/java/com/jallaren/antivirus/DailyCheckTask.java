/*
 * Runs a batch of background chores once a day, and each chore is guarded by its own stored flags,
 * timestamps and network checks. The chores are a cloud request after more than five days, a
 * virus-database update over Wi-Fi at a user-set day interval, an automatic contact backup or a
 * backup reminder, and a pending APK-report retry. A run also purges expired download records and
 * sends a store-score sync command. All state lives in the ScheduleTaskManager's jallarenPrefs,
 * contactPrefs and settingPrefs, so the task object keeps nothing between runs. onTime always
 * returns true, and getNextRunTime places the next run one day ahead.
 */
package com.jallaren.antivirus;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.jallaren.antivirus.action.ActionHelper;
import com.jallaren.antivirus.cloud.model.CloudApkCache;
import com.jallaren.antivirus.cloud.model.ReportApkTask;
import com.jallaren.antivirus.cloud.model.config.CloudConfig;
import com.jallaren.antivirus.cloud.protocol.request.RequestApkInfo;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.contact.ContactBackup;
import com.jallaren.antivirus.contact.ContactUtils;
import com.jallaren.antivirus.contact.ContactGuide;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.PrefKey;
import com.jallaren.antivirus.prefs.VirusDbKey;
import com.jallaren.antivirus.service.command.CommandSender;
import com.jallaren.antivirus.store.download.DownloadRecordManager;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.notification.NotificationHelper;
import com.jallaren.util.DateUtils;
import com.nqmobile.antivirus20.multilang.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.TimeZone;

/**
 * DailyCheckTask：
 * 
 * checkContactBackup - 联系人备份，如果联系人改变，提醒备份
 * updateVirusDbByWifi - 病毒库升级，距上次升级的天数达到设定值时，进行病毒库升级
 **/
public class DailyCheckTask implements ScheduledTask {
    private Context context;
    /**
     * Source of the three preference stores that these checks read and write.
     */
    final ScheduleTaskManager scheduler;

    public DailyCheckTask(ScheduleTaskManager scheduler, Context context) {
        super();
        this.scheduler = scheduler;
        this.context = context;
    }

    // 上报APK失败的重试
    private void reportApkRetry() {
        // Defaults to false, so when no flag is stored nothing is retried.
        boolean needReportApkRetry = scheduler.jallarenPrefs.getBoolean(
                PrefKey.cloud_report_apk_need_retry,
                false);

        // A report starts only when a retry is pending and the device is connected.
        if (needReportApkRetry && DeviceInfo.isNetworkAvailable(context)) {
            DebugLog.log("ScheduleTaskManager",
                    "DIALY_CHECK needReportApkRetry");
            // The flag is cleared before the report starts, so the next daily run does not repeat
            // the report unless the flag is set again.
            scheduler.jallarenPrefs.putBoolean(
                    PrefKey.cloud_report_apk_need_retry,
                    false);
            // The new Handler is bound to the Looper of the thread calling onTime.
            final ReportApkTask task = new ReportApkTask(context,
                    new Handler());
            task.report();
        }
    }

    /**
     * Sends a cloud request with code 13 when more than five days have passed; a stored time of 0
     * means the request has never been set up.
     */
    private void doCloudPassage() {
        long lastPassageTime = scheduler.jallarenPrefs
                .getLong(PrefKey.last_cloud_passage_time);
        // On the first run only the current time is stored, so the first request waits until more
        // than five days later.
        if (lastPassageTime == 0) {
            // First time load
            scheduler.jallarenPrefs.putLong(
                    PrefKey.last_cloud_passage_time,
                    System.currentTimeMillis());
        } else {
            boolean canConnectNet = DeviceInfo.isNetworkAvailable(context);
            // 5 * 24 * 60 * 60 * 1000 is 432,000,000 ms, which fits in int arithmetic; exactly
            // five days does not qualify, only strictly more.
            boolean intervalExceed5Days = System.currentTimeMillis()
                    - lastPassageTime > 5 * 24 * 60 * 60 * 1000;
            if (canConnectNet && intervalExceed5Days) {
                DebugLog.log("ScheduleTaskManager",
                        "DIALY_CHECK doCloudPassage");
                // The channel id is the string "0", and one fixed version constant fills the
                // virus-db, cloud and protocol version fields below.
                String channelId = String.valueOf(0);
                String cloudVersion = "2010060101";

                // Write Request
                RequestApkInfo appVersionRequestApkInfo = new RequestApkInfo();
                appVersionRequestApkInfo
                        .setAppId(CloudConfig.APP_ID);
                appVersionRequestApkInfo
                        .setAppVersion(CloudConfig.APP_VERSION);
                appVersionRequestApkInfo.setVirusDbVersion(cloudVersion);
                appVersionRequestApkInfo.setCloudVersion(cloudVersion);
                appVersionRequestApkInfo.setProtocolVersion(cloudVersion);

                appVersionRequestApkInfo.setChannelId(channelId);
                appVersionRequestApkInfo.setUserId("");
                // The request is stored statically in CloudApkCache.requestInfo before execute is
                // called, and execute receives null as its first argument.
                CloudApkCache.requestInfo = appVersionRequestApkInfo;

                try {
                    CloudApkCache instance = CloudApkCache
                            .getInstance(context);
                    // The timestamp below is written only if execute returns without throwing, so
                    // on a failure the old time stays and the request is tried again on the next
                    // daily run.
                    instance.execute(null, 13, new Handler());
                    // Write time
                    scheduler.jallarenPrefs.putLong(
                            PrefKey.last_cloud_passage_time,
                            System.currentTimeMillis());
                } catch (Exception e) {
                }

            }
        }
    }

    /**
     * Either backs up contacts automatically or, when that is not possible now, shows a reminder;
     * both paths require the contactChanged flag.
     */
    private void checkContactBackup() {
        boolean connected = DeviceInfo.isNetworkAvailable(context);
        boolean needAutoBackup = scheduler.contactPrefs.getBoolean(
                ContactBackupKey.need_auto_backup, false);
        boolean contactChanged = scheduler.contactPrefs.getBoolean(
                ContactBackupKey.contactChanged, false);
        // Auto backup needs all four conditions: the user option, a flagged change, a network and
        // no roaming.
        if (needAutoBackup && contactChanged && connected
                && !CommonUtils.isRoaming(context)) {
            // auto backup contact
            DebugLog.log("ScheduleTaskManager",
                    "DIALY_CHECK auto backup conatact");
            // The stored count is kept as a string and parsed, with "0" when it is absent.
            int lastSyncedCount = Integer.parseInt(scheduler.contactPrefs
                    .getString(ContactBackupKey.contacts_network_num, "0"));
            int contactCount = ContactUtils
                    .getContactCount(context);
            // A backup starts only if the device has contacts and their count differs from the
            // stored one. For example, 120 stored and 120 now means no backup, even though a
            // change was flagged.
            if (contactCount > 0 && contactCount != lastSyncedCount) {
                ContactBackup task = new ContactBackup(context, null);
                task.startBackup();
            }
        } else if (contactChanged) {
            // remind backup
            DebugLog.log("ScheduleTaskManager",
                    "DIALY_CHECK remind backup when contact changed");
            // Reached when contacts changed but auto backup is off, offline or roaming. The next
            // reminder is set 7 days ahead (604,800,000 ms, within int range) and the change flag
            // is cleared, so one change gives one notification.
            scheduler.contactPrefs.putLong(
                    ContactBackupKey.next_remind_time,
                    System.currentTimeMillis() + 7 * 24 * 60 * 60 * 1000);
            scheduler.contactPrefs
                    .putBoolean(ContactBackupKey.contactChanged,
                            false);
            // ContactGuide is the activity the notification is given to open.
            Intent onNotificationClickIntent = new Intent();
            onNotificationClickIntent.setClass(context, ContactGuide.class);
            NotificationHelper.showNotification(context.getApplicationContext(),
                    onNotificationClickIntent,
                    context.getString(R.string.jallaren_mobile_security),
                    context.getString(R.string.backup_contact_tips_nums),
                    R.drawable.icon_alert_notemsg,
                    Notification.FLAG_AUTO_CANCEL);

        }
    }

    /**
     * Triggers a virus-database update when on Wi-Fi with auto update on, and when at least
     * updateDBFreq days have passed since the stored yyyyMMdd date.
     */
    private void updateVirusDbByWifi() {
        // Interval in days; the default of 0 turns the update off.
        int updateDBFreq = scheduler.settingPrefs.getInt(
                VirusDbKey.auto_update_virusdb_only_wifi,
                0);
        String lastUpdateDate = "19800000";
        lastUpdateDate = scheduler.jallarenPrefs.getString(
                PrefKey.auto_update_virus_DB_time,
                lastUpdateDate);
        String currentDate = DateUtils.formatDate(Calendar.getInstance());
        boolean connected = DeviceInfo.isNetworkAvailable(context);
        boolean autoUpdate = scheduler.settingPrefs.getBoolean(
                VirusDbKey.auto_update_virusdb_status, true);
        if (CommonUtils.isWifi(context) && connected && autoUpdate && updateDBFreq > 0) {
            // auto update virus db
            DebugLog.log("ScheduleTaskManager",
                    "DIALY_CHECK updateDBByWifi");
            long current = 0;
            long last = 0;
            // Both dates are parsed as UTC midnight, so their difference is in whole days and is
            // not shifted by the local time zone; if parsing throws, a value not yet set stays 0.
            try {
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd");
                format.setTimeZone(TimeZone.getTimeZone("UTC"));
                current = format.parse(currentDate).getTime();
                last = format.parse(lastUpdateDate).getTime();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Whole calendar days between the two dates, also across a month or year end.
            if (ChannelHelper.daysBetween(current, last) >= updateDBFreq) {
                // The stored date moves forward only when an update is triggered. For example,
                // with a last update on day 10 and freq 3, days 11 and 12 do nothing and day 13
                // updates.
                ActionHelper.updateVirusDb(null, context);
                scheduler.jallarenPrefs.putString(
                        PrefKey.auto_update_virus_DB_time,
                        currentDate);
            }
        }
    }

    @Override
    public int getTaskId() {
        // Fixed id; the task classes here use 1 to 6 and 8, each a different one.
        return 1;
    }

    @Override
    public long getNextRunTime() {
        // Same wall-clock time tomorrow; adding to DAY_OF_YEAR rolls over the month and year.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    @Override
    public boolean onTime() {
        final boolean rescheduleNext = true;

        DebugLog.log("ScheduleTaskManager", "DIALY_CHECK onTime");

        // The checks run in sequence on the calling thread, and each one decides on its own
        // whether to act, so a check that does nothing does not stop the rest.
        doCloudPassage();

        updateVirusDbByWifi();

        checkContactBackup();

        reportApkRetry();

        DebugLog.log(
                "ScheduleTaskManager", "DIALY_CHECK  removeExpiredDownloadRecord");
        DownloadRecordManager.removeExpiredRecords(context);
        /*
		 * 同步应用商店用户评价
		 */
        try {
            DebugLog.log(
                    "ScheduleTaskManager", "DIALY_CHECK  do CMD_ID_SynchronousStoreScore");
            // Command id 44 is sent as a string; any exception is swallowed, so the task still
            // returns true.
            CommandSender.getInstance(context).send(String.valueOf(44));
        } catch (Exception e) {
        }

        return rescheduleNext;
    }

}
