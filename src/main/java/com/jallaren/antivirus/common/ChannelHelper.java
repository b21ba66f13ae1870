/*
 * Static helpers read the build constants in AppSettings and AppConfig, phone identifiers from the
 * telephony and SMS services, and the stored scan results. The scan results are comma lists kept
 * in the danger-package preferences. dangerList splits them, the two list methods drop entries
 * whose package or file is gone, and clearDangerFlag empties them. The Handler helpers ignore a
 * null handler, and the activity hooks open and close a LogEvents session. The class keeps no
 * state of its own.
 */
package com.jallaren.antivirus.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.jallaren.antivirus.FeedbackActivity;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.util.PackageInfoUtil;
import com.nqmobile.antivirus20.multilang.R;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/** Helpers of the build's channel and of what the whole app shares. */
public class ChannelHelper {

    /** The scan results: installed packages and files found infected, as comma lists. */
    enum DangerKey {
        /**
         * These constants are used as the preference keys themselves, and clearDangerFlag looks
         * one up with valueOf, so a name that matches neither throws IllegalArgumentException.
         */
        dangerpackage, dangerfile
    }

    public static String getChannelId(Context context) {
        return AppSettings.channel;
    }

    public static String getPartnerId() {
        return AppSettings.partner;
    }

    public static String getClientInfo() {
        // With the shown settings this gives "1.0,205213".
        return AppSettings.versionName + "," + AppSettings.channel;
    }

    public static String getPartnerParam(Context context) {
        return "partner=" + getPartnerId();
    }

    public static String getClientParam(Context context) {
        try {
            // URLEncoder turns the comma into %2C, giving "client=1.0%2C205213" with the shown
            // settings.
            return "client=" + URLEncoder.encode(getClientInfo(), "UTF-8");
        } catch (Exception e) {
            // An encoding failure yields an empty client value instead of an exception.
            return "client=";
        }
    }

    public static boolean usePeriodConnect(Context context) {
        return AppSettings.periodConnect;
    }

    /** No channel of this build is switched off. */
    public static boolean isDisabled(Context context) {
        return false;
    }

    /** The watchdog runs only when its binary and busybox were put into the files folder. */
    public static boolean shouldStartSupervisor(Context context) {
        // The watchdog needs both files; if either is missing it stays off.
        return new File(context.getFilesDir(), "supervisor").exists()
                && new File(context.getFilesDir(), "busybox").exists();
    }

    /** The contacts backup server. */
    public static String getServerUrl() {
        return AppConfig.serverUrl;
    }

    /** The activation code in an install referrer ("...&ac_code=CODE&..."), or "". */
    public static String getAcCode(Context context, String referrer) {
        // The "?" prefix makes the referrer parse as a query string. For example,
        // "src=x&ac_code=AB12" gives "AB12", and a referrer without ac_code gives null, which
        // becomes "".
        Uri uri = Uri.parse("?" + referrer);
        String code = uri.getQueryParameter("ac_code");
        return code == null ? "" : code;
    }

    /** A card code as the user should see it again. */
    public static String restoreCardCode(Context context, String code) {
        // A null code throws here, because only trim is applied.
        return code.trim();
    }

    public static String getImei(Context context) {
        try {
            // Any exception, such as one from a missing phone permission, is caught and returns
            // "".
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imei = tm.getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getImsi(Context context) {
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String imsi = tm.getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getSmsCenter(Context context) {
        try {
            // As with the IMEI and IMSI, a null address or any exception gives "".
            String center = SmsManager.getDefault().getSmscAddress();
            return center == null ? "" : center;
        } catch (Exception e) {
            return "";
        }
    }

    public static List getVirusAppList(Context context, int max) {
        List<String> result = new ArrayList<String>();
        for (String pkg : dangerList(context, DangerKey.dangerpackage)) {
            // The limit is checked before each lookup, so at most max packages are returned. For
            // example, max 1 stops after the first package still installed, and max 0 returns an
            // empty list.
            if (result.size() >= max) {
                break;
            }
            // an app removed since the scan is left out
            if (PackageInfoUtil.getPackageInfo(context, pkg) != null) {
                result.add(pkg);
            }
        }
        return result;
    }

    public static List getVirusFileList(Context context) {
        List<String> result = new ArrayList<String>();
        // No limit applies here; each path whose file no longer exists is skipped.
        for (String path : dangerList(context, DangerKey.dangerfile)) {
            if (new File(path).exists()) {
                result.add(path);
            }
        }
        return result;
    }

    public static boolean hasDangerPackage(Context context) {
        return !getVirusAppList(context, 1).isEmpty();
    }

    public static boolean hasDangerFile(Context context) {
        return !getVirusFileList(context).isEmpty();
    }

    /** Forgets the stored results named "dangerpackage" or "dangerfile". */
    public static void clearDangerFlag(Context context, String name) {
        // After "" is stored, dangerList returns an empty list for that key, so both has-checks
        // report false.
        SettingsManager.getInstance(context).dangerPackagePrefs.putString(DangerKey.valueOf(name), "");
    }

    private static List<String> dangerList(Context context, DangerKey key) {
        List<String> items = new ArrayList<String>();
        // A missing key reads as "", which split turns into one empty item that the check below
        // drops. Items are trimmed, so "a, b," gives [a, b].
        for (String item : SettingsManager.getInstance(context).dangerPackagePrefs.getString(key, "").split(",")) {
            if (!TextUtils.isEmpty(item.trim())) {
                items.add(item.trim());
            }
        }
        return items;
    }

    public static void openFeedback(Context context) {
        Intent intent = new Intent(context, FeedbackActivity.class);
        // This flag is required when context is not an Activity, such as a service or the
        // application context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void handleSendFailure(Context context) {
        Toast.makeText(context, R.string.text_no_mail_client, Toast.LENGTH_LONG).show();
    }

    /** Whole days from earlier to later. */
    public static int daysBetween(long later, long earlier) {
        // Integer division truncates toward zero. For example, 36 hours gives 1, and an earlier
        // value that is larger gives a negative count.
        return (int) ((later - earlier) / (24L * 60 * 60 * 1000));
    }

    public static void sendMessage(Handler handler, int what) {
        if (handler != null) {
            handler.sendEmptyMessage(what);
        }
    }

    public static void sendMessage(Handler handler, int what, int arg1) {
        if (handler != null) {
            // arg2 is always 0; the receiver reads only what and arg1.
            handler.sendMessage(handler.obtainMessage(what, arg1, 0));
        }
    }

    public static void removeMessages(Handler handler, int what) {
        if (handler != null) {
            handler.removeMessages(what);
        }
    }

    public static void onActivityCreated(Context context) {
        // Pairs with onActivityDestroyed so that each screen opens and closes one log session.
        LogEvents.startSession(context);
    }

    public static void onActivityDestroyed(Context context) {
        LogEvents.endSession(context);
    }

    /** This billing month's mobile traffic in total, by the month start of the traffic settings. */
    public static com.jallaren.antivirus.trafficmonitor.MonthTotalStats getMonthTrafficStats(Context context) {
        com.jallaren.antivirus.trafficmonitor.TrafficStatsDao dao = new com.jallaren.antivirus.trafficmonitor.TrafficStatsDao(context, false);
        try {
            return dao.queryBillingMonthTotalStats(null, com.jallaren.antivirus.trafficmonitor.TrafficStats.getBillingDay(context));
        } finally {
            // Closing in finally releases the DAO even when the query throws.
            dao.close();
        }
    }
}
