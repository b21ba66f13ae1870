package com.jallaren.antivirus.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.jallaren.util.PackageInfoUtil;

public class InstallHelper {

    /** Whether this package was installed over an earlier one rather than fresh. */
    public static boolean isOverwriteInstall(Context context) {
        PackageInfo info = PackageInfoUtil.getPackageInfo(context, context.getPackageName());
        return info != null && info.firstInstallTime != info.lastUpdateTime;
    }
}
