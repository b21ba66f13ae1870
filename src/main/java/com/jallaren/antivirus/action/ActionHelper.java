package com.jallaren.antivirus.action;

import android.content.Context;
import android.os.Handler;

import com.jallaren.antivirus.prefs.DebugLog;

/**
 * Stand-in: the vendor's server actions. Nothing is sent; each action ends as when the server
 * has nothing new (no newer virus database, no free data, no notice for the user).
 */
public class ActionHelper {

    public static void updateVirusDb(Handler handler, Context context) {
        DebugLog.log("ActionHelper", "updateVirusDb");
    }

    public static void periodConnect(Handler handler, Context context) {
        DebugLog.log("ActionHelper", "periodConnect");
    }

    public static void checkFreeData(Handler handler, Context context) {
        DebugLog.log("ActionHelper", "checkFreeData");
    }

    public static void checkFreeUserInfo(Handler handler, Context context) {
        DebugLog.log("ActionHelper", "checkFreeUserInfo");
    }
}
