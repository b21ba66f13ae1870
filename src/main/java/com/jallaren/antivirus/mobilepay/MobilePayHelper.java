package com.jallaren.antivirus.mobilepay;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.jallaren.util.SystemUtil;

/**
 * Stand-in: the mobile payment service, a Chinese carrier's phone-bill payment app. It is offered
 * on a Chinese locale, and opened where the app is installed.
 */
public class MobilePayHelper {

    private static final String PAYMENT_APP = "com.umpay.huafubao";

    public static boolean isEnabled(Context context) {
        return SystemUtil.isChineseLocale();
    }

    public static void open(Activity activity) {
        Intent launch = activity.getPackageManager().getLaunchIntentForPackage(PAYMENT_APP);
        if (launch != null) {
            activity.startActivity(launch);
        }
    }
}
