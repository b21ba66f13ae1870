package com.jallaren.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.Locale;

/** Package, memory and storage facts read from the framework. */
public class PackageInfoUtil {

    private static final Uri LAUNCHER_FAVORITES =
            Uri.parse("content://com.android.launcher.settings/favorites?notify=true");

    /** null when the package is not installed. */
    public static PackageInfo getPackageInfo(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0);
        } catch (Exception e) {
            return null;
        }
    }

    /** The app's label, or the package name when the app is not installed. */
    public static String getLabel(Context context, String packageName) {
        try {
            PackageManager pm = context.getPackageManager();
            return pm.getApplicationLabel(pm.getApplicationInfo(packageName, 0)).toString();
        } catch (Exception e) {
            return packageName;
        }
    }

    /** Whether the home screen already holds a shortcut with this title. */
    public static boolean hasShortcut(Context context, String name) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(LAUNCHER_FAVORITES,
                    new String[] {"title"}, "title=?", new String[] {name}, null);
            return cursor != null && cursor.getCount() > 0;
        } catch (Exception e) {
            return false;
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public static boolean isNewSdk() {
        return Build.VERSION.SDK_INT >= 8;
    }

    public static long getAvailableMemory(Context context) {
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryInfo(info);
        return info.availMem;
    }

    /** Bytes of RAM, from the MemTotal line of /proc/meminfo; 0 when it cannot be read. */
    public static long getTotalMemory() {
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/meminfo"))) {
            String line = reader.readLine();
            return line == null ? 0 : Long.parseLong(line.replaceAll("\\D", "")) * 1024;
        } catch (Exception e) {
            return 0;
        }
    }

    /** Free bytes of the internal data partition. */
    public static long getAvailableSpace() {
        return new StatFs(Environment.getDataDirectory().getPath()).getAvailableBytes();
    }

    /** 1023 gives "1023B", 1536 "1.50KB", 5242880 "5.00MB". */
    public static String formatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        String[] units = {"KB", "MB", "GB"};
        double value = size / 1024.0;
        int unit = 0;
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return String.format(Locale.US, "%.2f%s", value, units[unit]);
    }
}
