/*
 * Scheduled task with id 9 that reminds the user to back up contacts. getNextRunTime supplies the
 * alarm time from contactPrefs and seeds it one week after first activation when it is unset.
 * onTime posts a notification that counts days since activation or the last backup, whichever is
 * later, then moves the next reminder one week ahead. Both methods use the preference stores of
 * the manager passed in.
 */
package com.jallaren.antivirus;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.contact.ContactGuide;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.JallarenPrefKey;
import com.jallaren.notification.NotificationHelper;
import com.nqmobile.antivirus20.multilang.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

public class ContactBackupRemindTask implements ScheduledTask {

    private Context context;
    final ScheduleTaskManager manager;

    public ContactBackupRemindTask(ScheduleTaskManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    /**
     * Writes the first reminder time. If first_active_time was never stored, now is used, so the
     * reminder lands seven days from now.
     */
    public void scheduleNextRemind() {
        Calendar calendar = Calendar.getInstance();
        long now = calendar.getTimeInMillis();
        long mobile_active_time = this.manager.jallarenPrefs.getLong(JallarenPrefKey.first_active_time, now);

        // one week after first activation
        long next_remind = mobile_active_time + 604800000L;
        this.manager.contactPrefs.putLong(ContactBackupKey.next_remind_time, next_remind);
    }

    @Override
    public boolean onTime() {
        DebugLog.log("ScheduleTaskManager", "CONTACT_BACKUP_REMIND onTime");

        long last_backup_time;
        Calendar calendar = Calendar.getInstance();
        long now;
        long next_remind;
        long mobile_active_time;
        now = calendar.getTimeInMillis();
        mobile_active_time = this.manager.jallarenPrefs.getLong(JallarenPrefKey.first_active_time, now);

        // A missing backup time falls back to "0", which does not match yyyy-MM-dd, so the catch
        // below uses the activation time instead.
        String backupDate = this.manager.contactPrefs.getString(ContactBackupKey.contacts_backup_time, "0");
        // Keeps only the text before the first space, so a stored date followed by a time still
        // parses with the date-only pattern.
        backupDate = backupDate.split(" ")[0];
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Calendar calendarBackup = Calendar.getInstance();
            calendarBackup.setTime(format.parse(backupDate));
            last_backup_time = calendarBackup.getTimeInMillis();
        } catch (ParseException e) {
            last_backup_time = mobile_active_time;
        }

        // Counting starts from the later of the two times, so a backup made after activation
        // restarts the count.
        long start_time = Math.max(mobile_active_time, last_backup_time);
        int days = ChannelHelper.daysBetween(calendar.getTimeInMillis(), start_time);
        // A day count of zero or less is shown as 1, so the text never reports zero days.
        if (days <= 0) {
            days = 1;
        }

        String remindText = String.format(context.getString(R.string.backup_contact_tips_days), days);
        // 604800000 ms is 7 × 24 × 3600 × 1000, which is one week from now.
        next_remind = calendar.getTimeInMillis() + 604800000L;
        this.manager.contactPrefs.putLong(ContactBackupKey.next_remind_time, next_remind);
        this.manager.contactPrefs.putBoolean(ContactBackupKey.contactChanged, false);
        Intent intent = new Intent();
        intent.setClass(context.getApplicationContext(), ContactGuide.class);
        NotificationHelper.showNotification(context.getApplicationContext(), intent, context
                .getString(R.string.jallaren_mobile_security), remindText,
                R.drawable.icon_alert_notemsg, Notification.FLAG_AUTO_CANCEL);

        // Returning true makes ScheduleTaskManager.fireTask arm a new alarm from getNextRunTime,
        // which now reads the value stored above.
        return true;
    }

    @Override
    public int getTaskId() {
        return 9;
    }

    @Override
    public long getNextRunTime() {
        long next_remind_time = this.manager.contactPrefs.getLong(ContactBackupKey.next_remind_time);
        if (next_remind_time == 0) {
            scheduleNextRemind();
            next_remind_time = this.manager.contactPrefs.getLong(ContactBackupKey.next_remind_time);
        }
        return next_remind_time;
    }
}
