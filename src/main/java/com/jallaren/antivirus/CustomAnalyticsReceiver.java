/*
 * Handles an install-referrer broadcast. It takes a channel id from stored settings, else from
 * ChannelHelper, else from a fixed default, and does work only when that id equals the default.
 * For that channel it records which of a fixed list of related packages are installed and saves
 * whether this was an overwrite install. If the intent carries a referrer, it stores the
 * referrer's utm_source, the raw referrer and a copy with this app's package name appended. Only a
 * fresh install forwards the intent to the analytics library's receiver and starts GAService.
 */
package com.jallaren.antivirus;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import com.google.android.apps.analytics.AnalyticsReceiver;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.InstallHelper;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.services.GAService;
import com.jallaren.antivirus.tracker.EventTracker;

import java.util.ArrayList;
import java.util.List;

public class CustomAnalyticsReceiver extends BroadcastReceiver {

    /**
     * Raw list of package names. initPackageList rebuilds it on each qualifying broadcast and
     * reportInstalledPackages reads it, so it holds nothing until that first call.
     */
    private static List installedPackages = null;

    /**
     * Undoes only the percent-escapes for '=' and '&', splits on '&' and returns the value of the
     * first utm_source pair. For example "utm_source%3Dads%26utm_medium%3Dcpc" becomes
     * "utm_source=ads&utm_medium=cpc" and yields "ads". Returns the empty string when no pair
     * matches, and a null argument throws at the first replace.
     */
    private static String getUtmSource(String sReferrer) {
        sReferrer = sReferrer.replace("%3D", "=");
        sReferrer = sReferrer.replace("%26", "&");
        String[] kvs = sReferrer.split("&");
        if (kvs != null) {
            for (int i = 0; i < kvs.length; ++i) {
                if (kvs[i].startsWith("utm_source=")) {
                    return kvs[i].substring("utm_source=".length());
                }
            }
        }
        return "";
    }

    /**
     * A new list replaces the previous one on each call, so repeated broadcasts do not add
     * duplicate names.
     */
    private static void initPackageList() {
        installedPackages = new ArrayList();
        installedPackages.add("com.jallaren.control");
        installedPackages.add("com.jallaren.mobileguard");
        installedPackages.add("com.jallaren.aotkiller");
        installedPackages.add("com.jallaren.ps");
        installedPackages.add("com.jallaren.cc");
        installedPackages.add("com.jallaren.cm");
        installedPackages.add("com.jallaren.mm");
    }

    /**
     * Looks up each package by name and appends a short label for each one found, giving for
     * example ",control,ps". A missing package throws NameNotFoundException, which is printed and
     * leaves packageInfo null, so that entry is skipped. The joined result, possibly empty, is
     * saved through SettingsHelper.
     */
    private static void reportInstalledPackages(Context context,List packageList) {
        StringBuffer installed = new StringBuffer("");
        for(int i=0; i < packageList.size(); i ++) {
            PackageInfo packageInfo = null;

            try {
                packageInfo = context.getPackageManager()
                        .getPackageInfo((String) packageList.get(i), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            if (packageInfo == null) {
                System.out.println("is not installed" + packageList.get(i));
            } else {
                if (((String) packageList.get(i)).equals("com.jallaren.control")) {
                    installed.append(",control");
                }
                if (((String) packageList.get(i)).equals("com.jallaren.mobileguard")) {
                    installed.append(",mobileguard");
                }
                if (((String) packageList.get(i)).equals("com.jallaren.ps")) {
                    installed.append(",ps");
                }
                if (((String) packageList.get(i)).equals("com.jallaren.cc")) {
                    installed.append(",cc");
                }
                if (((String) packageList.get(i)).equals("com.jallaren.cm")) {
                    installed.append(",cm");
                }
                if (((String) packageList.get(i)).equals("com.jallaren.aotkiller")) {
                    installed.append(",aotkiller");
                }
                if (((String) packageList.get(i)).equals("com.jallaren.mm")) {
                    installed.append(",mm");
                }
            }
        }
        // drop the leading comma
        int indexcomma = installed.indexOf(",");
        String installedNew ;
        // Every label starts with a comma, so indexcomma is 0 whenever something was found, and
        // ",control,ps" is saved as "control,ps". With nothing installed it is -1 and the empty
        // buffer is saved unchanged.
        if (indexcomma == 0) {
            installedNew = installed.toString().substring(indexcomma + 1,
                    installed.length());
        } else {
            installedNew = installed.toString();
        }

        SettingsHelper.saveInstalledApps(context, installedNew);
    }

    @Override
    public void onReceive(Context context, Intent intent) {

        SettingsManager imConfigHelper = SettingsManager
                .getInstance(context);
        // A stored channel id wins. An empty one falls back to ChannelHelper and then to the fixed
        // default, so the comparison below never sees null.
        String channelId = imConfigHelper.imConfigPrefs
                .getString(AppStateKey.chanelid);

        if (TextUtils.isEmpty(channelId)) {
            channelId = ChannelHelper.getChannelId(context);
            if(TextUtils.isEmpty(channelId)){
                channelId = "205213";
            }
        }
        DebugLog.info("CustomReceiver", "PID = " + channelId);

        // Everything below runs only for the default channel. Any other id leaves the broadcast
        // with just the log line above.
        if (channelId.equalsIgnoreCase("205213")) {
            initPackageList();
            reportInstalledPackages(context,installedPackages);
            // Computed before the referrer check, so the install state is saved even without a
            // referrer extra. The same flag later decides whether analytics is called.
            boolean isOverwriteInstall = InstallHelper.isOverwriteInstall(context);
            SettingsHelper.saveInstallState(context,isOverwriteInstall);
            if (intent.hasExtra("referrer")) {
                String sReferrer = intent.getStringExtra("referrer");
                EventTracker.saveUtmSource(context, getUtmSource(sReferrer));
                EventTracker.saveReferrer(context, sReferrer);
                DebugLog.debug("test", "CustomAnalyticsReceiver: referrer:" + sReferrer);
                // The ac code is only logged. Any exception while deriving it is printed and does
                // not stop the referrer from being stored.
                try{
                    DebugLog.debug("test", "CustomAnalyticsReceiver: acCode:" + ChannelHelper.getAcCode(context, sReferrer));

                }catch (Exception e){
                    e.printStackTrace();
                }


                // The stored form appends this package's name, e.g. "utm_source=ads" becomes
                // "utm_source=ads&package_name=" followed by the package name.
                String referrer = sReferrer  + "&package_name=" + context.getPackageName();


                SettingsManager prefHelper = SettingsManager.getInstance(context);
                prefHelper.imConfigPrefs.putString(AppStateKey.installReferrrer, referrer);

                // Only a fresh install hands the original intent to the analytics library receiver
                // and starts GAService with argument 2. An overwrite install does neither and only
                // logs.
                if (!isOverwriteInstall) {
                    DebugLog.debug("CustomAnalyticsReceiver", "new installation, call GA");
                    new AnalyticsReceiver().onReceive(context, intent);
                    DebugLog.debug("CustomAnalyticsReceiver", "referrer = " + context.getPackageName());
                    context.startService(GAService.createIntent(context, 2));
                } else {
                    DebugLog.debug("CustomAnalyticsReceiver", "Overwrite installation, don't call GA");
                }
            } else {
                DebugLog.info("CustomReceiver", "referrer is null");
            }
        }
    }
}
