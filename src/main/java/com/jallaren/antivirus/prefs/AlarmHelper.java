package com.jallaren.antivirus.prefs;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jallaren.antivirus.services.MainService;

/**
 * The alarms of the scheduled tasks. An alarm starts MainService with command 26 and the task id;
 * one request code is one alarm, so setting it again replaces the earlier one.
 */
public class AlarmHelper {

    public static void setAlarm(Context context, int requestCode, int taskId, long triggerAtMillis) {
        alarmManager(context).set(AlarmManager.RTC_WAKEUP, triggerAtMillis,
                pendingIntent(context, requestCode, taskId));
    }

    public static void cancelAlarm(Context context, int requestCode, int taskId, long triggerAtMillis) {
        alarmManager(context).cancel(pendingIntent(context, requestCode, taskId));
    }

    private static PendingIntent pendingIntent(Context context, int requestCode, int taskId) {
        Intent intent = MainService.createIntent(context, 26);
        intent.putExtra(CommandExtraKey.COMMAND, taskId);
        return PendingIntent.getService(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    private static AlarmManager alarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }
}
