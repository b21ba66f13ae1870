package com.jallaren.antivirus;

import android.content.Context;

import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.contact.ContactBackup;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.DebugLog;

import java.util.Calendar;

/**
 * Task 10: the automatic contacts backup under Wi-Fi. Once a day, while auto backup is on and the
 * contacts changed, it backs them up to the server when the phone is on Wi-Fi and not roaming.
 */
public class ContactBackupTask implements ScheduledTask {

    private Context context;
    final ScheduleTaskManager manager;

    public ContactBackupTask(ScheduleTaskManager manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public int getTaskId() {
        return 10;
    }

    /** One day after the moment of the call. */
    @Override
    public long getNextRunTime() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_YEAR, 1);
        return calendar.getTimeInMillis();
    }

    @Override
    public boolean onTime() {
        DebugLog.log("ScheduleTaskManager", "CONTACT_BACKUP onTime");
        if (manager.contactPrefs.getBoolean(ContactBackupKey.need_auto_backup, false)
                && manager.contactPrefs.getBoolean(ContactBackupKey.contactChanged, false)
                && CommonUtils.isWifi(context) && !CommonUtils.isRoaming(context)) {
            new ContactBackup(context, null).startBackup();
        }
        return true;
    }
}
