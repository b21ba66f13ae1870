package com.jallaren.antivirus.payment;

import android.content.Context;

import com.jallaren.util.PackageInfoUtil;

/** The third-party mobile payment app that the security report offers. */
public class MobilePaymentUtil {

    public static boolean isInstalled(Context context) {
        return PackageInfoUtil.getPackageInfo(context, "com.umpay.huafubao") != null;
    }
}
