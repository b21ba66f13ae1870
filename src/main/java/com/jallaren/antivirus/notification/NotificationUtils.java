package com.jallaren.antivirus.notification;

import android.app.Notification;
import android.content.Context;
import android.content.Intent;

import com.jallaren.antivirus.prefs.GeneralSwitchKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.notification.NotificationHelper;
import com.nqmobile.antivirus20.multilang.R;

/** The status-bar notification (id 2), shown while its switch is on, and one-off notices. */
public class NotificationUtils {

    public static final int STATUS_ID = 2;

    public static final int NOTICE_ID = 3;

    /** A notice that opens nothing. */
    public static void show(Context context, String title, String text) {
        NotificationHelper.post(context, NOTICE_ID, null, title, text, R.drawable.icon_alert_notemsg,
                Notification.FLAG_AUTO_CANCEL);
    }

    /** The ongoing status: the app's state text, with the danger icon when something was found. */
    public static void showNotification(Context context, Intent onClick, String text, boolean danger) {
        if (isStatusBarOn(context)) {
            NotificationHelper.post(context, STATUS_ID, onClick, context.getString(R.string.app_name), text,
                    danger ? R.drawable.icon_log_danger : R.drawable.icon_log_safe,
                    Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR);
        }
    }

    /** Takes the status notification away once its switch is off. */
    public static void updateNotification(Context context) {
        if (!isStatusBarOn(context)) {
            NotificationHelper.cancel(context, STATUS_ID);
        }
    }

    private static boolean isStatusBarOn(Context context) {
        return SettingsManager.getInstance(context).defaultPrefs.getBoolean(GeneralSwitchKey.status_bar, true);
    }
}
