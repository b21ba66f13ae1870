package com.jallaren.antivirus.securityreport;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.jallaren.antivirus.cloud.model.CloudApkInfo;
import com.jallaren.antivirus.cloud.model.CloudQueryClient;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.contact.ContactUtils;
import com.jallaren.antivirus.prefs.AntiLostKey;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.JallarenKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.ProtectionKey;
import com.jallaren.antivirus.prefs.ProtectionPrefs;
import com.jallaren.antivirus.prefs.SecurityReportKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.util.DateUtils;
import com.jallaren.util.PackageInfoUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The phone's security state behind the report. startCheck reads it on a worker thread, then
 * hands items -1 to 7 to the controller on the main thread, 500 ms apart, so that the sections
 * appear one by one. Protection and anti-lost switches are read live from their prefs, the rest
 * when a check or a refresh runs.
 */
public class SecurityReportModel implements Runnable, Handler.Callback {

    /** The threats of the last check, kept for the session: the phone's own scan findings. */
    public static List<CloudApkInfo> virusList;

    /** Installed apps that the cloud rates as viruses (level "10"). */
    public static List<CloudApkInfo> malwareList;

    /** Installed apps that the cloud scores as risky (levels "20" and "30"). */
    public static List<CloudApkInfo> riskList;

    private final SlidePanelController controller;

    private final Context context;

    private final Handler handler = new Handler(Looper.getMainLooper(), this);

    /** Raised by each stop, so that items queued for an older check are dropped. */
    private volatile int checkId = 0;

    private boolean closed = false;

    private boolean scanned;

    private int daysSinceLastScan;

    private String virusDbVersion;

    private boolean virusDbExpired;

    private long availableMemory;

    private boolean memoryEnough;

    private int runningProgramCount;

    private int bootStartProgramCount;

    private int installedAppCount;

    private boolean secretBoxInstalled;

    private int contactCount;

    private String backupContactCount;

    private String lastBackupTime;

    public SecurityReportModel(SlidePanelController controller) {
        this.controller = controller;
        this.context = controller.getContext();
    }

    public static boolean hasVirus() {
        return virusList != null && !virusList.isEmpty();
    }

    public static boolean hasMalware() {
        return malwareList != null && !malwareList.isEmpty();
    }

    public static boolean hasRisk() {
        return riskList != null && !riskList.isEmpty();
    }

    public static List<CloudApkInfo> getVirusList() {
        return virusList;
    }

    public static List<CloudApkInfo> getMalwareList() {
        return malwareList;
    }

    public static List<CloudApkInfo> getRiskList() {
        return riskList;
    }

    /** The user hid the secret box (the same setting the home grid follows). */
    public static boolean isSecretBoxDisabled(Context context) {
        return SettingsHelper.isSecretBoxHidden(context);
    }

    public void startCheck() {
        stopCheck();
        new Thread(this).start();
    }

    /** The worker: reads every section, then starts handing the items over on the main thread. */
    @Override
    public void run() {
        int id = checkId;
        refreshAntiVirus();
        refreshPerformance();
        refreshContacts();
        refreshSecretBox();
        handler.obtainMessage(0, -1, id).sendToTarget();
    }

    /** Hands one item of the check over and queues the next. */
    @Override
    public boolean handleMessage(Message msg) {
        synchronized (SecurityReportPanel.sLock) {
            if (msg.arg2 == checkId) {
                controller.updateSecRptChecking(msg.arg1, null);
                if (msg.arg1 < 7) {
                    handler.sendMessageDelayed(handler.obtainMessage(0, msg.arg1 + 1, msg.arg2), 500L);
                }
            }
        }
        return true;
    }

    public void stopCheck() {
        checkId++;
        handler.removeMessages(0);
    }

    public void release() {
        stopCheck();
        closed = true;
    }

    public boolean isClosed() {
        return closed;
    }

    /**
     * Threats: the local scan's infected apps and files, and the installed apps with a cloud
     * verdict. Also the scan history and the virus database's age. Home follows the virus flag
     * only after a scan: before one, the report's flat never-scanned deduction covers viruses.
     */
    public void refreshAntiVirus() {
        List<CloudApkInfo> viruses = new ArrayList<CloudApkInfo>();
        for (Object pkg : ChannelHelper.getVirusAppList(context, Integer.MAX_VALUE)) {
            viruses.add(CloudApkInfo.ofLocalFinding((String) pkg, PackageInfoUtil.getLabel(context, (String) pkg)));
        }
        for (Object path : ChannelHelper.getVirusFileList(context)) {
            viruses.add(CloudApkInfo.ofLocalFinding((String) path, new File((String) path).getName()));
        }
        CloudQueryClient client = new CloudQueryClient(context);
        List<CloudApkInfo> malware = installed(client.queryByType("10"));
        List<CloudApkInfo> risks = installed(client.queryByType("20"));
        risks.addAll(installed(client.queryByType("30")));
        client.close();
        virusList = viruses;
        malwareList = malware;
        riskList = risks;

        scanned = SettingsHelper.getIntValueOrDefault(context, JallarenKey.neverscan, 1) != 1;
        long lastScan = DateUtils.parseDateTime(SettingsHelper.getLastPeriodScanTime(context));
        if (!scanned) {
            daysSinceLastScan = -1;
        } else {
            daysSinceLastScan = lastScan < 0 ? 0 : Math.max(0, ChannelHelper.daysBetween(System.currentTimeMillis(), lastScan));
        }

        // The same rule as the home panel: 15 days or older, or older than the packaged database.
        String packageDate = SettingsHelper.getPackageDate(context);
        virusDbVersion = PrefUtils.getStringValue(context, AppStateKey.virusDBVer, packageDate);
        long age = 0;
        try {
            age = (System.currentTimeMillis() - new SimpleDateFormat("yyyyMMdd").parse(virusDbVersion.substring(0, 8)).getTime()) / 86400000L;
        } catch (Exception e) {
            // an unreadable version is judged by the package date only
        }
        virusDbExpired = age >= 15 || packageDate.compareTo(virusDbVersion) > 0;

        PrefStore reportPrefs = SettingsManager.getInstance(context).securityReportPrefs;
        reportPrefs.put(SecurityReportKey.security_report_check_virus, scanned);
        reportPrefs.put(SecurityReportKey.security_report_check_risk, true);
    }

    public void refreshPerformance() {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo info = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(info);
        availableMemory = info.availMem;
        memoryEnough = !info.lowMemory;
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        runningProgramCount = processes == null ? 0 : processes.size();

        PackageManager pm = context.getPackageManager();
        Set<String> bootPackages = new HashSet<String>();
        for (ResolveInfo receiver : pm.queryBroadcastReceivers(new Intent(Intent.ACTION_BOOT_COMPLETED), 0)) {
            bootPackages.add(receiver.activityInfo.packageName);
        }
        bootStartProgramCount = bootPackages.size();
        int apps = 0;
        for (ApplicationInfo app : pm.getInstalledApplications(0)) {
            if ((app.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                apps++;
            }
        }
        installedAppCount = apps;
    }

    public void refreshContacts() {
        PrefStore contactPrefs = SettingsManager.getInstance(context).contactPrefs;
        contactCount = ContactUtils.getContactCount(context);
        backupContactCount = contactPrefs.getString(ContactBackupKey.contacts_network_num, "0");
        lastBackupTime = contactPrefs.getString(ContactBackupKey.contacts_backup_time, "0");
    }

    public void refreshSecretBox() {
        secretBoxInstalled = PackageInfoUtil.getPackageInfo(context, "com.jallaren.ps") != null;
    }

    public boolean hasScanned() {
        return scanned;
    }

    public int getDaysSinceLastScan() {
        return daysSinceLastScan;
    }

    public String getVirusDbVersion() {
        return virusDbVersion;
    }

    public boolean isVirusDbExpired() {
        return virusDbExpired;
    }

    public boolean isRealtimeMonitoringOn() {
        return PrefUtils.getBoolean(context, AppStateKey.IsRunMonitor);
    }

    public boolean isWebProtectionOn() {
        return PrefUtils.getBoolean(context, AppStateKey.IsRunWebBlock);
    }

    public boolean isAccountProtectionOn() {
        return ProtectionPrefs.isEnabled(context, ProtectionKey.account_protection);
    }

    public boolean isCommerceBodyguardOn() {
        return ProtectionPrefs.isEnabled(context, ProtectionKey.financial_security_protection);
    }

    public boolean isMemoryEnough() {
        return memoryEnough;
    }

    public String getAvailableMemory() {
        return PackageInfoUtil.formatSize(availableMemory);
    }

    public int getRunningProgramCount() {
        return runningProgramCount;
    }

    public int getBootStartProgramCount() {
        return bootStartProgramCount;
    }

    public int getInstalledAppCount() {
        return installedAppCount;
    }

    public boolean isSecretBoxInstalled() {
        return secretBoxInstalled;
    }

    public int getContactCount() {
        return contactCount;
    }

    public String getBackupContactCount() {
        return backupContactCount;
    }

    /** The stored backup time, "0" when there is none. */
    public String getLastBackupTime() {
        return lastBackupTime;
    }

    public boolean hasNoBackup() {
        return "0".equals(lastBackupTime) || lastBackupTime.length() == 0;
    }

    /** A backup that the contacts have changed since, or whose count no longer matches. */
    public boolean isBackupOutdated() {
        return !hasNoBackup() && (SettingsManager.getInstance(context).contactPrefs.getBoolean(ContactBackupKey.contactChanged)
                || !String.valueOf(contactCount).equals(backupContactCount));
    }

    public boolean needsContactBackup() {
        return hasNoBackup() || isBackupOutdated();
    }

    public boolean isAntiLostOn() {
        return SettingsManager.getInstance(context).antiLostPrefs.getBoolean(AntiLostKey.running);
    }

    /** The verdicts whose app is still installed. */
    private List<CloudApkInfo> installed(List<CloudApkInfo> verdicts) {
        List<CloudApkInfo> result = new ArrayList<CloudApkInfo>();
        for (CloudApkInfo info : verdicts) {
            if (PackageInfoUtil.getPackageInfo(context, info.getPackageName()) != null) {
                result.add(info);
            }
        }
        return result;
    }
}
