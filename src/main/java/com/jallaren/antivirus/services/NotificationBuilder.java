package com.jallaren.antivirus.services;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.nqmobile.antivirus20.multilang.R;

/** Builds the notification of a pending software update. */
public class NotificationBuilder {

    /** Touching it opens the main screen, which goes straight to the update download. */
    @SuppressWarnings("deprecation")
    public static Notification createUpdateNotification(Context context, String title, String content,
            String ticker) {
        Intent intent = new Intent(context, SlidePanelActivity.class);
        intent.putExtra("isUpdateSoftShowDialog", true);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, 111, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context).setSmallIcon(R.drawable.icon)
                .setContentTitle(title).setContentText(content).setTicker(ticker)
                .setContentIntent(pending).getNotification();
        notification.flags |= Notification.FLAG_AUTO_CANCEL;
        return notification;
    }
}
