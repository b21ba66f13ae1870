package com.jallaren.antivirus.services;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.jallaren.antivirus.action.ActionHelper;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.DeviceInfo;

/**
 * Stands in for MainService on the channels that check in periodically until a card activates
 * the app: it checks in once a day. Once activated, or on any other channel, it starts MainService
 * with the same command instead.
 */
public class PeriodConnectService extends Service {

    public static Intent createIntent(Context context, int command) {
        Intent intent = new Intent(context, PeriodConnectService.class);
        intent.putExtra("command", command);
        return intent;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        int command = intent == null ? 1 : intent.getIntExtra("command", 1);
        if (ChannelHelper.usePeriodConnect(this) && !DeviceInfo.isActivated(this)) {
            ActionHelper.periodConnect(null, getApplicationContext());
            PendingIntent next = PendingIntent.getService(this, 0, createIntent(this, command),
                    PendingIntent.FLAG_UPDATE_CURRENT);
            ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).set(AlarmManager.RTC_WAKEUP,
                    System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, next);
        } else {
            startService(MainService.createIntent(this, command));
        }
        stopSelf();
        return START_NOT_STICKY;
    }
}
