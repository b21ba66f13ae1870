package com.jallaren.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

/** Posts and cancels the app's notifications. */
public class NotificationHelper {

    /** The id of the reminders that showNotification posts; a newer one replaces the older. */
    public static final int REMINDER_ID = 1;

    /** A reminder that opens the given screen (or nothing when null) when touched. */
    public static void showNotification(Context context, Intent onClick, String title, String text,
            int icon, int flags) {
        post(context, REMINDER_ID, onClick, title, text, icon, flags);
    }

    public static void post(Context context, int id, Intent onClick, String title, String text,
            int icon, int flags) {
        manager(context).notify(id, build(context, id, onClick, title, text, text, icon, flags));
    }

    /** The notification that post(id, ...) shows, with its own ticker text. */
    @SuppressWarnings("deprecation")
    public static Notification build(Context context, int id, Intent onClick, String title, String text,
            String ticker, int icon, int flags) {
        Intent intent = onClick == null ? new Intent() : onClick;
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pending = PendingIntent.getActivity(context, id, intent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        Notification notification = new Notification.Builder(context).setSmallIcon(icon)
                .setContentTitle(title).setContentText(text).setTicker(ticker)
                .setContentIntent(pending).getNotification();
        notification.flags |= flags;
        return notification;
    }

    public static void cancel(Context context, int id) {
        manager(context).cancel(id);
    }

    private static NotificationManager manager(Context context) {
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
