/*
 * Long-running hub for the app's protection features. onCreate checks the channel, certificate and
 * stored status, kills the app's other processes, then starts monitors, managers and background
 * threads; onStartCommand dispatches an integer "command" extra to the matching feature. Several
 * handlers (traffic stats, anti-harass, anti-lost, cloud scan) are created lazily by commands and
 * released by other commands or by onDestroy, so the cases check for null first. Newly added
 * packages queue in pendingApkList and reach the background scanner one per scheduled-task
 * command, while that command also holds a wake lock for one minute.
 */
package com.jallaren.antivirus.services;

import android.app.Service;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.database.ContentObserver;
import android.os.Handler;
import android.os.IBinder;
import android.os.PowerManager;
import android.provider.ContactsContract;
import android.text.TextUtils;

import com.jallaren.antivirus.AntiVirusSplash;
import com.jallaren.antivirus.ErrorReportActivity;
import com.jallaren.antivirus.ScheduleTaskManager;
import com.jallaren.antivirus.antiharass.handler.AntiHarassService;
import com.jallaren.antivirus.antilost.AntiLostController;
import com.jallaren.antivirus.antilost.AntiLostHandlers;
import com.jallaren.antivirus.antilost.ChangeSimCardHandler;
import com.jallaren.antivirus.antimallink.WebBlockManager;
import com.jallaren.antivirus.antiradiation.AntiRadiationManager;
import com.jallaren.antivirus.cloud.model.CloudApkCache;
import com.jallaren.antivirus.cloud.model.CloudScanTask;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.CommonUtils;
import com.jallaren.antivirus.common.JNIInterface;
import com.jallaren.antivirus.network.RequestManager;
import com.jallaren.antivirus.prefs.AntiLostKey;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.CommandExtraKey;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.FirstRunKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.ProtectionPrefs;
import com.jallaren.antivirus.prefs.ProtectionKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.prefs.TrafficKey;
import com.jallaren.antivirus.protection.ProtectionCallback;
import com.jallaren.antivirus.protection.ProtectionHelper;
import com.jallaren.antivirus.protection.ProtectionService;
import com.jallaren.antivirus.scan.BackgroundScanHandler;
import com.jallaren.antivirus.scan.MonitorHandler;
import com.jallaren.antivirus.scan.SWIManager;
import com.jallaren.antivirus.store.model.MonitoringStroeAppInstall;
import com.jallaren.antivirus.trafficmonitor.TrafficRules;
import com.jallaren.antivirus.trafficmonitor.TrafficStats;
import com.jallaren.antivirus.ui.slidepanel.SlidePanel;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.jallaren.antivirus.widget.AvWidget;
import com.jallaren.antivirus.widget.WidgetHandler;
import com.jallaren.setup.SetupHelper;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.system.ServiceManager;
import com.jallaren.system.ShellUtil;
import com.jallaren.system.dispatch.ProtectionDispatcher;
import com.jallaren.system.loader.ModuleLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class MainService extends Service {
    private final static String PACKAGENAME_HUAFUBAO = "com.umpay.huafubao";
    private final static String ACTION_SECURITYREPORT_UPDATE = "com.jallaren.antivirus.securityreport_update";
    /**
     * Static so other classes can reach it; it is assigned in onCreate and stays null until then,
     * and most methods here depend on it.
     */
    public static Context appContext;
    int scanStep = 5;
    Object lock = null;
    BackgroundScanHandler bgScanHandler;
    /**
     * Only lets processNextPendingApk post pendingApkTask once; command 8 clears it again.
     */
    boolean scanning = false;
    private CloudScanTask cloudTask = null;
    private ProcessMonitor monitorTask = null;
    private StatusManager statusManager;
    public boolean screenOn = true;
    private AntiHarassService antiHarassHandler;
    private AntiLostController antiLostHandler;
    /**
     * Created on the first screen-on event and cancelled in onDestroy.
     */
    Timer screenTimer = null;
    /**
     * Built with the service, so it runs on the thread that created it; it carries cloud-scan
     * callbacks and the delayed wake-lock release.
     */
    Handler callbackHandler = new ReceiverHandler(this);
    private PowerManager.WakeLock wakeLock;
    private final IBinder binder = new ServiceBinder(this);
    /**
     * Raw list of package names: command 17 appends and processNextPendingApk removes from the
     * front, so the oldest package is scanned first.
     */
    private List pendingApkList;
    private Handler handler;
    /**
     * One task instance is reused for every post to the handler.
     */
    private TimerTask pendingApkTask = new ScanTimerTask(this);
    private AntiRadiationManager antiRadiation;
    private Runnable resetRunnable = new WakeLockReleaseRunnable(this);
    /**
     * Registered in onCreate and by command 24, unregistered by command 25 and in onDestroy.
     */
    private ContentObserver contactsObserver = new ContactsObserver(this, new Handler());
    /**
     * Exists only while traffic tracking is on: onCreate or commands 9 and 10 create it, command
     * 11 destroys it and clears the reference.
     */
    private TrafficStats trafficStats;

    /**
     * The command value is read in onStartCommand; leaving it out gives the default 1, which
     * matches no case there.
     */
    public static Intent createIntent(Context context, int command) {
        Intent intent = new Intent(context, MainService.class);
        intent.putExtra("command", command);
        return intent;
    }

    /**
     * Reached through commands 22 (on) and 23 (off).
     */
    private void onScreenChanged(boolean on) {
        if (trafficStats != null)
            trafficStats.handleScreenEvent(on);
        updateScreenTimer(on);
    }

    private void onMembershipChanged(boolean oldMembership, boolean newMembership) {
    }

    /**
     * Screen-off only clears screenOn. Screen-on takes effect only while screenTimer is null: it
     * then sets screenOn and schedules a DelayedStartTask 5000 ms later.
     */
    private void updateScreenTimer(boolean on) {
        if (!on) {
            screenOn = false;
        }

        if (on && screenTimer == null) {
            screenOn = true;
            if (screenTimer == null) {
                screenTimer = new Timer();
            }
            screenTimer.schedule(new DelayedStartTask(this), 5 * 1000);

        }
    }

    /**
     * Scans /proc for process ids and kills each positive pid other than this one that runs under
     * the app's uid, sparing the error-report process. For example, with own pid 1200,
     * error-report pid 1300 and same-uid pids [1200, 1250, 1300], only 1250 is killed.
     */
    private void killOtherProcesses() {
        int pid = android.os.Process.myPid();
        int myUid = android.os.Process.myUid();
        int[] pids = android.os.Process.getPids("/proc", null);
        // A null list means the pids could not be read, so nothing is killed.
        if (pids == null) {
            return;
        }

        int errorReportPid = ErrorReportActivity.getErrorReportPid(this);
        for (int i = 0; i < pids.length; i++) {
            if (pid != pids[i] && pids[i] > 0 && myUid == android.os.Process.getUidForPid(pids[i])
                    && pids[i] != errorReportPid) {
                android.os.Process.killProcess(pids[i]);
            }
        }
    }

    /**
     * A partial wake lock keeps the CPU running with the screen off. It needs appContext, so it
     * can only be built after onCreate has set it; the synchronized modifier shares the service's
     * monitor with acquire and release.
     */
    private synchronized void createWakeLock() {

        PowerManager pm = (PowerManager) appContext.getSystemService(Context.POWER_SERVICE);
        wakeLock = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "com.nqmobile.antivirus20.multilang.MainService");
    }

    /* Resets the traffic rules when any UIDs are disallowed for Wi-Fi or 3G. */
    final void clearDisallowedTraffic() {
        try {
            // All work is gated by CloudApkCache.isAllowed(), and any exception from reading the
            // preferences or the rules is swallowed.
            if (CloudApkCache.isAllowed()) {
                SharedPreferences pref = getSharedPreferences("NqAvWallPrefs", Context.MODE_PRIVATE);
                String wifiDisallowed = pref.getString("DisallowedUidsWifi", "");
                String mobileDisallowed = pref.getString("DisallowedUids3G", "");

                // Both lists empty means no uid is blocked, so there is nothing to reset.
                if (TextUtils.isEmpty(wifiDisallowed) && TextUtils.isEmpty(mobileDisallowed)) {
                    return;
                }
                TrafficRules trafficRules = new TrafficRules();
                // The reset runs only when the rules object reports it is needed; the object is
                // closed afterwards.
                boolean changed = trafficRules.needsReset(this, false);
                if (changed) {
                    trafficRules.reset(this, false);
                }
                trafficRules.close();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Reached via command 26 with inner command 11. With the queue [a, b], the first call hands a
     * to the background scanner, leaves [b], sets scanning and posts the task; the second call
     * hands over b without posting again, because scanning stays true until command 8.
     */
    final void processNextPendingApk() {
        if (pendingApkList != null && pendingApkList.size() > 0) {
            BackgroundScanHandler.addBGScanApk(getApplicationContext(), (String) pendingApkList.get(0));
            pendingApkList.remove(0);
            if (!scanning) {
                scanning = true;
                // onCreate normally sets the handler, but this keeps the method usable before that
                // happens.
                if (handler == null)
                    handler = new Handler();
                handler.post(pendingApkTask);
            }
        }
    }

    /**
     * Command 41: runs setup, stops the system service manager, starts PeriodConnectService with
     * key 1 and marks the settings initialized before stopAllModules ends with stopSelf, which
     * leads to onDestroy.
     */
    private void initAfterInstall() {
        SetupHelper.run(appContext);
        ServiceManager.getInstance(appContext).stop();

        appContext.startService(PeriodConnectService.createIntent(appContext, 1));

        SettingsHelper.setInitialized(appContext, true);
        stopAllModules();
    }

    private void stopAllModules() {

        // Task ids 1 to 11 are cancelled one by one before release.
        for (int i = 1; i <= 11; i++) {
            ScheduleTaskManager.getInstance(appContext).cancelTask(i);
        }

        // Releasing the manager comes after the cancellations, so all eleven tasks are cancelled
        // through the same instance.
        ScheduleTaskManager.getInstance(appContext).release();
        showSlidePanel();
        stopSelf();
    }

    /**
     * When SlidePanel.needsRestart is set, a fresh SlidePanelActivity is launched in a new task
     * with the stack above it cleared; any live instance is then finished.
     */
    private void showSlidePanel() {
        if (SlidePanel.needsRestart) {
            Intent intent = new Intent(appContext, SlidePanelActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            appContext.startActivity(intent);
        }

        if (SlidePanel.instance != null) {
            SlidePanel.instance.finish();
        }
    }

    /**
     * The null check covers onCreate paths that stop early before createWakeLock runs. Checking
     * isHeld keeps the calls balanced, since Android wake locks are reference-counted by default
     * and one release must match each acquire.
     */
    public synchronized void releaseWakeLock() {
        DebugLog.log("AVService", "releaseWakeLock");
        if ((wakeLock != null) && (wakeLock.isHeld())) {
            wakeLock.release();
        }

    }

    /**
     * Acquires only when not already held, so repeated command 26 calls never stack more than one
     * hold.
     */
    public synchronized void acquireWakeLock() {
        DebugLog.log("AVService", "getWakeLock");
        if ((wakeLock != null) && (!wakeLock.isHeld())) {
            wakeLock.acquire();
        }

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /*
     * Checks the signing certificate natively; without the bytes cached by the
     * splash screen, the .RSA entry is read from the APK and its last 128 bytes
     * are dropped.
     */
    public void checkCertificate() {
        JNIInterface jni = new JNIInterface();
        if (AntiVirusSplash.certBytes != null)
            jni.checkCert(AntiVirusSplash.certBytes);
        else {
            try {
                ApplicationInfo ai = appContext.getPackageManager().getApplicationInfo(appContext.getPackageName(), 0);
                String apkFile = ai.sourceDir;
                byte[] signatureBytes = CloudApkCache.readEntry(apkFile, ".RSA");
                // An entry shorter than 128 bytes gives a negative length; the exception this
                // throws is caught below and only printed, as are all other failures in this
                // branch.
                byte[] certBytes = new byte[signatureBytes.length - 128];
                System.arraycopy(signatureBytes, 0, certBytes, 0, certBytes.length);
                jni.checkCert(certBytes);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come first, since the checks and managers below read appContext.
        appContext = getApplicationContext();
        // A disabled channel or stored status 2 stops the service before anything is started;
        // onDestroy still follows, so its cleanup checks for null.
        if (ChannelHelper.isDisabled(appContext)) {
            stopSelf();
            return;
        }
        checkCertificate();
        // Runs before any work starts, so only this process of the app remains, apart from the
        // error-report process.
        killOtherProcesses();
        if (SettingsHelper.getStatus(getApplicationContext(), 0) == 2) {
            stopSelf();
            return;
        }

        DebugLog.debug("test", "main service on create!");

        createWakeLock();

        // The command line ends in "&", so the shell starts the supervisor in the background; only
        // the returned result is logged.
        if (ChannelHelper.shouldStartSupervisor(appContext)) {
            String cmd = "/data/data/com.nqmobile.antivirus20.multilang/files/supervisor com.nqmobile.antivirus20.multilang com.jallaren.antivirus.StartServiceActivity /data/data/com.nqmobile.antivirus20.multilang/files/busybox &";
            DebugLog.log("supervisor", cmd);
            DebugLog.log("supervisor", "ret:" + ShellUtil.runCommand(cmd));
        }

        // onDestroy repeats the same DeviceInfo.isSupported() check to stop whichever manager was
        // started here.
        if (DeviceInfo.isSupported()) {
            ServiceManager.getInstance(appContext).start();
        } else {
            LocalServiceManager.getInstance(this).start();
        }
        // The settings thread only runs when the start flag is "0".
        if (CommonUtils.getStartFlag(appContext).equals("0")) {
            Thread t = new SettingsThread(this);
            t.start();
        }

        AvWidget.update(appContext);

        // The anti-lost controller is created here only if its running preference was saved as
        // true; otherwise commands 32 and 37 to 39 create it on demand.
        if (SettingsManager.getInstance(getApplicationContext()).antiLostPrefs.getBoolean(AntiLostKey.running, false)) {
            antiLostHandler = new AntiLostController(this);
            antiLostHandler.start(true);
        }

        antiHarassHandler = new AntiHarassService(this);
        ChangeSimCardHandler csch = new ChangeSimCardHandler(getApplicationContext());
        csch.start();
        monitorTask = new ProcessMonitor(appContext);
        monitorTask.start();

        statusManager = new StatusManager(appContext);
        statusManager.start();

        ScheduleTaskManager.getInstance(appContext).initTasks();

        ModuleLoader.init(this);
        ProtectionDispatcher.getInstance(this).register(new ProtectionCallback(appContext));
        antiRadiation = new AntiRadiationManager(this);
        antiRadiation.start();
        new StartupThread(this).start();
        new ProtectionThread(this).start();

        // Monitor command 1 depends on the saved IsRunMonitor flag, while command 3 is always
        // sent.
        if (PrefUtils.getBoolean(this, AppStateKey.IsRunMonitor)) {
            MonitorHandler.handleCommand(getApplicationContext(), 1);
        }
        MonitorHandler.handleCommand(getApplicationContext(), 3);

        if (PrefUtils.getBoolean(this, AppStateKey.IsRunWebBlock)) {
            WebBlockManager.getInstance(appContext).start();
        }

        if (ProtectionPrefs.isEnabled(this, ProtectionKey.account_protection)
                || ProtectionPrefs.isEnabled(this, ProtectionKey.financial_security_protection)) {
            ProtectionService.getInstance(appContext).start();
        }

        // Traffic tracking defaults to on when the preference was never written.
        boolean trafficSwitch = SettingsManager.getInstance(getApplicationContext()).trafficPrefs
                .getBoolean(TrafficKey.switch_on, true);
        if (trafficSwitch && trafficStats == null) {
            trafficStats = new TrafficStats(this);
        }

        getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
        // Assigned last, so a pending-apk call made before this point creates its own handler.
        handler = new Handler();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart brings a null intent, which is ignored.
        if (intent == null)
            return START_STICKY;
        switch (intent.getIntExtra("command", 1)) {
            case 2:
                ProtectionService.handleCommand(this, intent);
                break;

            case 3:
                WebBlockManager.handleCommand(this, intent);
                break;

            case 4:
            {
                // The cloud scan task is built once and reused by later command 4 starts; its
                // results come back through callbackHandler.
                if (cloudTask == null) {
                    cloudTask = new CloudScanTask(getApplicationContext(), callbackHandler);
                }
                cloudTask.start();
            }
            break;

            case 5:
            {
                MonitorHandler.handleCommand(this, intent);
            }
            break;

            case 6:
            case 7: {
                WidgetHandler.handleCommand(getApplicationContext(), intent);
            }
            break;

            case 8: {
                // Clearing scanning lets the next queued package post pendingApkTask again;
                // scanStep goes back to 5 and any running background scan is stopped and dropped.
                scanning = false;
                scanStep = 5;
                if (bgScanHandler != null) {
                    bgScanHandler.stopScan();
                    bgScanHandler = null;
                }
            }
            break;

            case 9: {
                if (trafficStats == null) {
                    trafficStats = new TrafficStats(this);
                }
            }
            break;

            case 10: {
                if (trafficStats == null) {
                    trafficStats = new TrafficStats(this);
                }
                // Creates the collector first if tracking was off, so a config refresh always
                // leaves one running.
                trafficStats.refreshConfig();
            }
            break;

            case 11: {
                if (trafficStats != null) {
                    trafficStats.destroy();
                    trafficStats = null;
                }
            }
            break;

            case 14:
            {
                PrefStore store = SettingsManager.getInstance(this).jallarenPrefs;
                // Shows the slide panel only on the first install notification; the flag is
                // cleared right after the activity is started.
                if (store.getBoolean(FirstRunKey.isFirstNotificationforInstall)) {
                    Intent intent_slidemenu = new Intent(this, SlidePanelActivity.class);
                    intent_slidemenu.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    startActivity(intent_slidemenu);
                    store.putBoolean(FirstRunKey.isFirstNotificationforInstall, false);
                }
            }
            break;

            case 22: {
                onScreenChanged(true);
            }
            break;

            case 23: {
                onScreenChanged(false);
            }
            break;

            case 16: {
                onMembershipChanged(intent.getBooleanExtra("oldmembership", false),
                        intent.getBooleanExtra("newmembership", false));
            }
            break;

            case 17: {
                // Each new package is queued for a later background scan; nothing here scans it,
                // only command 26 with inner command 11 takes items from the queue.
                String packname = intent.getStringExtra("packageName");
                SWIManager.onPackageAdded(appContext, packname);
                SWIManager.SWIReceiver.handlePackage(appContext, packname);
                // add pending task to scan list
                if (pendingApkList == null) {
                    pendingApkList = new ArrayList();
                }

                pendingApkList.add(packname);
                // The security report update is broadcast only when the added package matches
                // PACKAGENAME_HUAFUBAO, compared without regard to case; removal (command 20) does
                // the same.
                if(packname.equalsIgnoreCase(PACKAGENAME_HUAFUBAO) )
                {
                    Intent reportUpdate=new Intent(ACTION_SECURITYREPORT_UPDATE);
                    sendBroadcast(reportUpdate);
                }
            }
            break;

            case 18: {
                String packname = intent.getStringExtra("packageName");
                SWIManager.SWIReceiver.handlePackage(appContext, packname);
            }
            break;

            case 19: {
                String packname = intent.getStringExtra("packageName");
                SWIManager.SWIReceiver.handlePackage(appContext, packname);
                MonitoringStroeAppInstall.onAppInstalled(appContext, packname);
            }
            break;

            case 20: {
                String packname = intent.getStringExtra("packageName");
                SWIManager.onPackageRemoved(appContext, packname);
                ProtectionHelper.refresh(appContext);
                if(packname.equalsIgnoreCase(PACKAGENAME_HUAFUBAO) )
                {
                    Intent reportUpdate=new Intent(ACTION_SECURITYREPORT_UPDATE);
                    sendBroadcast(reportUpdate);
                }
            }
            break;

            case 21: {
                Intent it = new Intent();
                it.setAction("com.android.phone.EmergencyDialer.DIAL");
                it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(it);
            }
            break;

            case 24:
                getContentResolver().registerContentObserver(ContactsContract.Contacts.CONTENT_URI, true, contactsObserver);
                break;

            case 25:
                getContentResolver().unregisterContentObserver(contactsObserver);
                break;

            case 26: {
                // Each call drops the pending release and posts a new one, so the wake lock stays
                // held until one minute after the latest command 26.
                acquireWakeLock();
                callbackHandler.removeCallbacks(resetRunnable);
                callbackHandler.postDelayed(resetRunnable, 1000 * 60);
                // An inner command of 11 feeds the pending-apk queue; every other value, including
                // the default 0, is passed to the task manager as a task id.
                if (intent.getIntExtra(CommandExtraKey.COMMAND, 0) == 11) {
                    processNextPendingApk();
                } else {
                    ScheduleTaskManager.getInstance(appContext).fireTask(intent.getIntExtra(CommandExtraKey.COMMAND, 0));
                }

            }
            break;

            case 27: {
                // Commands 27 to 29 manage the anti-harass handler: 27 only creates it, 28 creates
                // it if needed and passes the intent on, 29 stops it and clears the reference.
                if (antiHarassHandler == null) {
                    antiHarassHandler = new AntiHarassService(this);
                }
            }
            break;

            case 28:
            {
                if (antiHarassHandler == null) {
                    antiHarassHandler = new AntiHarassService(this);
                }
                antiHarassHandler.handleIntent(this, intent);
            }
            break;

            case 29: {
                if (antiHarassHandler != null) {
                    antiHarassHandler.stop();
                    antiHarassHandler = null;
                }
            }
            break;

            case 30:
                RequestManager.sendSimChangeReport(null, getApplicationContext());
                break;

            case 31:
                // A new handler is built and started on every command 31, separate from the one
                // started in onCreate.
                ChangeSimCardHandler chscHandler = new ChangeSimCardHandler(this);
                chscHandler.start();
                break;
            case 32:
                // Command 32 starts the controller and refreshes it; command 33 stops and
                // refreshes it, and does nothing if none was ever created.
                if (antiLostHandler == null) {
                    antiLostHandler = new AntiLostController(this);
                }
                antiLostHandler.start(true);
                antiLostHandler.refresh();
                break;
            case 33:
                if (antiLostHandler != null) {
                    antiLostHandler.stop();
                    antiLostHandler.refresh();
                }
                break;
            case 34: {
                if (antiLostHandler != null) {
                    antiLostHandler.runCommand(13);
                }
            }
            break;
            case 35: {
                // Commands 35 and 36 act only while the anti-lost running preference is true;
                // command 37 below sends command 81 without that check.
                if (SettingsManager.getInstance(getApplicationContext()).antiLostPrefs
                        .getBoolean(AntiLostKey.running, false)) {
                    if (antiLostHandler == null) {
                        antiLostHandler = new AntiLostController(this);
                    }
                    ContentValues values = new ContentValues();
                    values.put("Command", 82);
                    antiLostHandler.handleCommand(values);
                }
            }
            break;
            case 36: {
                if (SettingsManager.getInstance(getApplicationContext()).antiLostPrefs
                        .getBoolean(AntiLostKey.running, false)) {
                    if (antiLostHandler == null) {
                        antiLostHandler = new AntiLostController(this);
                    }
                    antiLostHandler.checkScreenPassword();
                }
            }
            break;
            case 37: {
                if (antiLostHandler == null) {
                    antiLostHandler = new AntiLostController(this);
                }
                ContentValues values = new ContentValues();
                values.put("Command", 81);
                antiLostHandler.handleCommand(values);
            }
            break;
            case 38: {
                if (antiLostHandler == null) {
                    antiLostHandler = new AntiLostController(this);
                }
                antiLostHandler.refresh();
            }
            break;
            case 39: {
                if (antiLostHandler == null) {
                    antiLostHandler = new AntiLostController(this);
                }
                // The inner command defaults to 0 when the "AntiLostCommand" extra is missing.
                int command = intent.getIntExtra("AntiLostCommand", 0);
                antiLostHandler.runCommand(command);
            }
            break;
            case 40: {
                // Message 108 goes out only if a handler has been registered with
                // AntiLostHandlers.
                Handler h = AntiLostHandlers.getHandler();
                if (h != null) {
                    h.sendEmptyMessage(108);
                }
            }
            break;
            case 41: {
                initAfterInstall();
            }
            break;
        }// switch(command)

        return START_STICKY;
    }

    @Override
    public boolean onUnbind(Intent intent) {

        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This also runs after the early stops in onCreate, when the observer was never
        // registered.
        getContentResolver().unregisterContentObserver(contactsObserver);
        if (statusManager != null) {
            statusManager.stop();
        }
        if (DeviceInfo.isSupported()) {
            ServiceManager.getInstance(appContext).stop();
        } else {
            LocalServiceManager.getInstance(appContext).stop();
        }
        if (monitorTask != null) {
            monitorTask.stop();
        }
        // The collector samples on the main looper until destroyed; a later start makes its own.
        if (trafficStats != null) {
            trafficStats.destroy();
        }
        // A pending screen-on task would otherwise start the service again after its end.
        if (screenTimer != null) {
            screenTimer.cancel();
            screenTimer = null;
        }
        if (antiHarassHandler != null) {
            antiHarassHandler.stop();
        }
        // Cancels the request still running in RequestManager, if any, so it does not outlive the
        // service.
        if (RequestManager.getCurrent() != null) {
            RequestManager.getCurrent().cancel(true);
        }

        // Released last, after the components that may use it during shutdown are stopped.
        releaseWakeLock();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();

    }

    @Override
    public void onRebind(Intent intent) {
        super.onRebind(intent);

    }

}
