package com.jallaren.antivirus.common;

import android.content.Context;
import android.content.pm.PackageInfo;

public class InstallHelper {

    /** Whether this package was installed over an earlier one rather than fresh. */
    public static boolean isOverwriteInstall(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.firstInstallTime != info.lastUpdateTime;
        } catch (Exception e) {
            return false;
        }
    }
}
