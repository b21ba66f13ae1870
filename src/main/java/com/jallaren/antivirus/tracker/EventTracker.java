package com.jallaren.antivirus.tracker;

import android.content.Context;
import android.content.SharedPreferences;

import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.prefs.DebugLog;

/**
 * Stand-in: the install-tracking analytics. It keeps the install referrer, its utm source and
 * the card result on the phone and writes the tracked events to the debug log; nothing is sent.
 */
public class EventTracker {

    private static SharedPreferences store(Context context) {
        return context.getSharedPreferences("tracker", Context.MODE_PRIVATE);
    }

    public static void trackInstall(Context context) {
        DebugLog.log("EventTracker", "install");
    }

    public static void trackUpgrade(Context context) {
        DebugLog.log("EventTracker", "upgrade");
    }

    public static void saveUtmSource(Context context, String source) {
        store(context).edit().putString("utm_source", source).commit();
    }

    public static void saveReferrer(Context context, String referrer) {
        store(context).edit().putString("referrer", referrer).commit();
    }

    /** The activation code that came with the install referrer, or "". */
    public static String getCardCode(Context context) {
        return ChannelHelper.getAcCode(context, store(context).getString("referrer", ""));
    }

    public static void setCardSuccess(Context context, boolean success) {
        store(context).edit().putBoolean("card_success", success).commit();
    }
}
