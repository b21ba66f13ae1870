/*
 * Holds one process's identity (pid, uid, package and process names) plus display data that is
 * loaded on demand. getPrivateMemory, getIcon and getLabel each return a cached value when one is
 * present. Otherwise they query the system through the application context and cache both the
 * service handle and the result. Sorting goes by label, while equality and hashing use only uid,
 * so two processes of one uid are equal yet may sort apart. The filter's mask is carried along and
 * printed by toString.
 */
package com.jallaren.antivirus.prefs;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Debug;

public class AppProcessInfo implements Comparable {
    /** 应用的label，即默认的程序名称 */
    public String appLabel;
    /** 应用的图标 */
    public Drawable appIcon;
    /** 进程名 */
    public String processName;
    /** 包名 */
    public String packageName;
    /** 选择状态 */
    public boolean selected = true;
    /** Process ID，通过这个成员，可以抓取该处理进程的进程信息*/
    public int pid;
    public int priority;

    public int uid;//用户Id
    /** {@link ItemFilter} 类型的过滤器 */
    public ItemFilter filter = new ItemFilter();
    public String tag;

    /**
     * Private dirty total from the last lookup; zero or less means not fetched, so a process whose
     * real value is zero is queried again on every call.
     */
    private int cachedPrivateDirty;
    /** ActivityManager 实例 */
    private ActivityManager activityManager;
    /** a {@link PackageManager} instance */
    private PackageManager packageManager;
    /** an easier name for the instance */
    private String name;

    private String summary;

    /**
     * Returns the cached value when positive; with a null context it returns 0 without caching;
     * otherwise it asks ActivityManager for this pid's memory info and caches the first entry's
     * total private dirty size.
     */
    public int getPrivateMemory(Context context) {
        int dirty = 0;
        if (cachedPrivateDirty > 0) {
            dirty = cachedPrivateDirty;
        } else if (context == null) {
            dirty = 0;
        } else {
            if (null == activityManager) {
                activityManager = (ActivityManager) context.getApplicationContext().getSystemService(
                        Context.ACTIVITY_SERVICE);
            }
            Debug.MemoryInfo[] memoryInfoArray = activityManager.getProcessMemoryInfo(new int[] { pid });
            cachedPrivateDirty = memoryInfoArray[0].getTotalPrivateDirty();
            dirty = cachedPrivateDirty;
        }
        return dirty;
    }

    public String getName() {
        return name;
    }

    /**
     * Presets the cache; any positive value makes getPrivateMemory return it without a system
     * query.
     */
    public void setPrivateMemory(int memory) {
        cachedPrivateDirty = memory;
    }

    public void setIcon(Drawable icon) {
        appIcon = icon;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * With a null context it returns null; if the package is not found the exception is printed
     * and appIcon stays null, so the lookup runs again on the next call.
     */
    public Drawable getIcon(Context context) {
        if (appIcon != null) {
            return appIcon;
        }
        if (null == context) {
            return null;
        }

        if (null == packageManager) {
            packageManager = context.getApplicationContext().getPackageManager();
        }

        try {
            appIcon = packageManager.getApplicationIcon(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appIcon;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    /**
     * On an unknown package, packageName is cached as the label, so later calls return it without
     * another lookup.
     */
    public String getLabel(Context context) {
        if (null != appLabel) {
            return appLabel;
        }
        if (null == context) {
            return null;
        }

        if (null == packageManager) {
            packageManager = context.getApplicationContext().getPackageManager();
        }

        try {
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(packageName,
                    PackageManager.GET_META_DATA);
            appLabel = packageManager.getApplicationLabel(applicationInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // using package name as application label.
            appLabel = packageName;
        }
        return appLabel;
    }

    public void setLabel(String label) {
        this.appLabel = label;
    }

    /**
     * Both objects must already have appLabel set, through setLabel or getLabel with a context; a
     * null label on this side throws NullPointerException.
     */
    public int compareByLabel(AppProcessInfo apInfo) {
        int compare = appLabel.compareTo(apInfo.appLabel);
        return compare;
    }

    @Override
    public int compareTo(Object arg0) {
        // The argument is cast, so comparing with any other type throws ClassCastException.
        return compareByLabel((AppProcessInfo)arg0);
    }

    /**
     * @param context 未使用
     * @return 选择状态
     */
    public boolean isSelected(Context context) {
        return this.selected;
    }
    
    
    /**
     * Only uid decides equality, so two entries with different pids but one uid are equal, for
     * example in a set.
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        if (getClass() != obj.getClass())
            return false;
        final AppProcessInfo other = (AppProcessInfo)obj;
        if (uid != other.uid)
            return false;
        return true;
    }

    
    /**
     * Hashes uid alone (31 + uid), matching equals.
     */
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + uid;
        return result;
    }

    @Override
    public String toString() {
        // The APP_LEVEL slot shows filter.getMask().
        return String.format("(:PKG_NAME '%s' :PROC_NAME '%s' :PID %d :SEL_STAT %B : APP_LEVEL '%d' : UID %d )",
                this.packageName, this.processName, this.pid, this.selected, this.filter.getMask(), uid);
    }
}
