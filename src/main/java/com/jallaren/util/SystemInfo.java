package com.jallaren.util;

/** Facts about the phone that set the app's defaults. */
public class SystemInfo {

    /**
     * A phone with less than 512 MB of RAM gets the smaller monthly traffic limit (30 MB instead
     * of 100 MB).
     */
    public static boolean useReducedTrafficLimit() {
        long total = PackageInfoUtil.getTotalMemory();
        return total > 0 && total < 512L * 1024 * 1024;
    }
}
