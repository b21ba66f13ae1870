package com.jallaren.antivirus.services;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.jallaren.notification.NotificationHelper;
import com.nqmobile.antivirus20.multilang.R;

/** Builds the notification of a pending software update. */
public class NotificationBuilder {

    /** Touching it opens the main screen, which goes straight to the update download. */
    public static Notification createUpdateNotification(Context context, String title, String content,
            String ticker) {
        Intent intent = new Intent(context, SlidePanelActivity.class);
        intent.putExtra("isUpdateSoftShowDialog", true);
        return NotificationHelper.build(context, 111, intent, title, content, ticker, R.drawable.icon,
                Notification.FLAG_AUTO_CANCEL);
    }
}
