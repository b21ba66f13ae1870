/*
 * Runs the launch screen: onCreate installs the crash handler, sets up logging, shows the splash
 * layout and opens a statistics session that onDestroy closes. The first onResume of each instance
 * hands the loading work to a SplashThread built with this activity. The remaining methods do
 * first-run and upgrade housekeeping on persisted settings: forecast defaults, traffic limit,
 * service start, leftover update APK, channel id, certificate bytes and version-upgrade resets.
 * They share the application context and package manager captured in onCreate.
 */
package com.jallaren.antivirus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.Window;

import com.jallaren.antivirus.cloud.model.CloudApkCache;
import com.jallaren.antivirus.common.AppSettings;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.notification.NotificationUtils;
import com.jallaren.antivirus.prefs.AntiLostKey;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.SettingKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.prefs.TrafficKey;
import com.jallaren.antivirus.services.MainService;
import com.jallaren.antivirus.services.PeriodConnectService;
import com.jallaren.antivirus.tracker.EventTracker;
import com.jallaren.antivirus.ui.guide.Guide;
import com.jallaren.util.PackageInfoUtil;
import com.jallaren.util.SystemInfo;
import com.nqmobile.antivirus20.multilang.R;

import java.io.File;

/**
 * launches other activities
 */
public class AntiVirusSplash extends Activity {
	/**
	 * Tag extra from the launching intent; when present, onCreate logs a splash-tag event to both
	 * logging back ends.
	 */
	private String mTag;

	/**
	 * Guards onResume, which runs again after every pause, so loading starts only once per
	 * activity instance.
	 */
	private boolean mStarted = false;

	long startTime;

	/**
	 * Compared with the stored version code in startServiceIfNeeded; starting at 1 means a stored
	 * code of 0 blocks the service start.
	 */
	int mLaunchCount = 1;

	/**
	 * Static, so it is shared by every instance and filled at most once per process by
	 * loadCertBytes.
	 */
	public static byte[] certBytes = null;

	String mPendingName;

	/**
	 * Application context, used for settings and service calls so they do not depend on this
	 * activity's lifetime.
	 */
	Context appContext;

	PackageManager packageManager;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = getApplicationContext();
		// Installed before the remaining setup so later failures in this method reach the crash
		// handler.
		CrashHandler.install(appContext);

		startTime = System.currentTimeMillis();

		packageManager = appContext.getPackageManager();

		// The log directory is set before the logging calls further down in this method.
		LogReporter.setLogDir(appContext);

		// Window features must be requested before setContentView, or Android throws an
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.antivirus_splash);

		// Processing Intent for request
		Intent intent = getIntent();
		mTag = intent.getStringExtra(LogEvents.EXTRA_TAG);

		DebugLog.debug("AntiVirusSplash", "mTag = " + mTag);

		if (mTag != null) {
			LogReporter.logEvent(LogEvents.EVENT_CATEGORY, LogEvents.EVENT_SPLASH_TAG);
			DebugLog.debug("AntiVirusSplash", LogEvents.EVENT_SPLASH_TAG);
			LogStatistics.logEvent(this, LogEvents.EVENT_CATEGORY, LogEvents.EVENT_SPLASH_TAG);
		}

		// Opens the statistics session that onDestroy ends.
		LogEvents.startSession(appContext);

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LogEvents.endSession(this);

		DebugLog.logPage(this, "启动页面", 0);
	}

	public boolean onKeyDown(int iKeyCode, KeyEvent event) {
		// Consumes Back so the splash cannot be dismissed while loading; every other key gets the
		// default handling.
		if (iKeyCode == KeyEvent.KEYCODE_BACK) {
			return true;
		} else {
			return super.onKeyDown(iKeyCode, event);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (!mStarted) {
			mStarted = true;
			startLoading();
		}
	}

	private void startLoading() {
		// Loading runs on its own thread rather than the UI thread, and the thread gets this
		// activity to work with.
		SplashThread startThread = new SplashThread(this);
		startThread.start();
	}

	/**
	 * ANTILOST: Reset information of anti-lost.
	 */
	private void resetAntiLostState(Context context) {
		PrefStore prefStore = SettingsManager.getInstance(context).antiLostPrefs;

		// notify if anti-lost was still marked as running
		if (prefStore.getBoolean(AntiLostKey.running, false)) {
			// Warns the user only when anti-lost was still marked running; the three fields below
			// are cleared either way.
			NotificationUtils.show(context, context.getString(R.string.antilost_cover_installation_remind_title), context.getString(R.string.antilost_cover_installation_remind));
		}

		prefStore.setString(AntiLostKey.securitynum, "");
		prefStore.putBoolean(AntiLostKey.running, false);
		prefStore.putBoolean(AntiLostKey.changesim_sendsms, false);
	}

	/**
	 * Overwrites the five stored virus-forecast strings with the packaged resource defaults,
	 * whatever was stored before.
	 */
	final void setVirusForecastDefaults() {
		SettingsHelper.putString(appContext, SettingKey.virusforecastname, getString(R.string.update_db_virusforecast_name_default));
		SettingsHelper.putString(appContext, SettingKey.virusforecastalias, getString(R.string.update_db_virusforecast_alias_default));
		SettingsHelper.putString(appContext, SettingKey.virusforecastlevel, getString(R.string.update_db_virusforecast_level_default));
		SettingsHelper.putString(appContext, SettingKey.virusforecastdesc, getString(R.string.update_db_virusforecast_desc_default));
		SettingsHelper.putString(appContext, SettingKey.virusforecastwapurl, getString(R.string.update_db_virusforecast_detail_default));
	}

	final void saveTrafficLimit() {
		long trafficLimit = 0;
		if (SystemInfo.useReducedTrafficLimit()) {
			// 30 * 1024 * 1024 = 31,457,280 bytes (30 MiB); the other branch stores 104,857,600
			// bytes (100 MiB). Both products fit in an int.
			trafficLimit = 30 * 1024 * 1024;
		} else {
			trafficLimit = 100 * 1024 * 1024;
		}
		SettingsManager.getInstance(appContext).trafficPrefs.putLong(TrafficKey.traffic_limit, trafficLimit);
	}

	final void startServiceIfNeeded() {
		boolean bShowFirstPage = PrefUtils.getBoolean(appContext, AppStateKey.ShowFirstPage);

		// The service starts only when no first-page flag is pending and a version code of at
		// least 1 is stored. A fresh install with stored code 0 gives 1 <= 0, so nothing starts.
		if (!bShowFirstPage && mLaunchCount <= SettingsHelper.getVersionCode(appContext)) {
			// start MainService
			int command = 1;
			// Period-connect channels start MainService only for activated devices and
			// PeriodConnectService otherwise; all other channels always start MainService with the
			// connect flag cleared.
			if (ChannelHelper.usePeriodConnect(appContext)) {

				if (DeviceInfo.isActivated(appContext)) {
					SettingsHelper.setConnectFlag(appContext, false);
					Intent i = MainService.createIntent(appContext, command);
					appContext.startService(i);
				} else {
					Intent intent = PeriodConnectService.createIntent(appContext, command);
					appContext.startService(intent);
				}
			} else {
				SettingsHelper.setConnectFlag(appContext, false);
				Intent i = MainService.createIntent(appContext, command);
				appContext.startService(i);
			}
		}
	}

	final void cleanOldUpdateApk() {
		String oldver = SettingsHelper.getLastVersion(getApplicationContext());
		// A missing or different recorded version resets the update state and deletes any leftover
		// updateapk.apk from the files directory.
		if (oldver == null || !AppSettings.version.equals(oldver)) {
			SettingsHelper.setUpdateState(appContext, 0);
			String updateApkPath = getFilesDir().getAbsolutePath() + "/updateapk.apk";
			File updateApk = new File(updateApkPath);
			if (updateApk.exists()) {
				updateApk.delete();
				updateApk = null;
			}
		}
		// Recorded unconditionally, so a later launch of the same version skips the cleanup.
		SettingsHelper.setLastVersion(getApplicationContext(), AppSettings.version);
	}

	final void saveChannelId() {
		String chanelid = PrefUtils.getString(appContext, AppStateKey.chanelid);

		String currentChannelId = ChannelHelper.getChannelId(appContext);
		// Writes the channel id only when it differs from the stored one.
		if (!chanelid.equals(currentChannelId)) {
			PrefUtils.putString(appContext, AppStateKey.chanelid, currentChannelId);
		}
	}

	public void loadCertBytes() {

		if (certBytes == null) {
			try {
				ApplicationInfo appInfo = packageManager.getApplicationInfo(appContext.getPackageName(), 0);
				// Reads the ".RSA" entry of the installed APK and keeps all but its last 128
				// bytes; for example, a 1,200-byte entry yields 1,072 bytes.
				byte[] rsaBytes = CloudApkCache.readEntry(appInfo.sourceDir, ".RSA");
				certBytes = new byte[rsaBytes.length - 128];
				System.arraycopy(rsaBytes, 0, certBytes, 0, certBytes.length);
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}

	public void checkVersionUpgrade(Context context) {
		PackageInfo pi = null;
		try {
			pi = context.getPackageManager().getPackageInfo("com.nqmobile.antivirus20.multilang", 0);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		int versionCode = pi.versionCode; // new version code
		String versionName = pi.versionName; // new version name

		int prevVersionCode = SettingsHelper.getPreviousVersionCode(context); // past version code
		int oldversionCode = SettingsHelper.getVersionCode(context); // past version code

		// Acts only when the installed version code is greater than the stored one; a repeat
		// launch of the same version does nothing here.
		if (versionCode > oldversionCode) {

			// Both stored codes at 0 means a fresh install, which skips the upgrade resets below.
			// For example, stored 60 with installed 70 takes the upgrade path.
			if ((oldversionCode != 0) || (prevVersionCode != 0)) { // Check
																	// whether
																	// it is
																	// first
																	// launch
				if (oldversionCode != 0) {
					// The previous code is kept only when one exists, so a stored 0 never
					// overwrites it.
					SettingsHelper.putInt(context, SettingKey.oldversionCode, oldversionCode);
				}

				DebugLog.info("AntiVirusSplash", "has_create_optimize_shortcut = false");
				String optimizeName = SettingsHelper.getOptimizeShortcutName(context);
				DebugLog.info("AntiVirusSplash", "getOptimizeShortcutName:(" + optimizeName + ")");
				if (TextUtils.isEmpty(optimizeName)) {
					SettingsHelper.setOptimizeShortcutName(context, context.getString(R.string.one_key));
				}
				// The optimize shortcut is created unless the previous version code was 150 or a
				// shortcut with that name already exists.
				if (prevVersionCode != 150 && !PackageInfoUtil.hasShortcut(context, SettingsHelper.getOptimizeShortcutName(context))) {
					DebugLog.info("AntiVirusSplash", "createOptimizeShortCut:(" + SettingsHelper.getOptimizeShortcutName(context) + ")");

					Guide.createOptimizeShortcut(context);
				}
				// Setting the first-page flag also stops startServiceIfNeeded from starting a
				// service on this launch.
				PrefUtils.putBoolean(context, AppStateKey.ShowFirstPage, true);
				Guide.resetUpgradeState(context);
				Guide.resetUpgradeSettings(context);
				Guide.resetUpgradeTips(context);

				// Anti-lost state is reset only when upgrading from a version code below 56.
				if (SettingsHelper.getPreviousVersionCode(context) < 56) {
					// ANTILOST: reset for all versions smaller than 56.
					resetAntiLostState(context);
				}
			}

			Guide.prepareForVersion(context);

			EventTracker.trackInstall(context);
			EventTracker.trackUpgrade(context);

			// Storing the new code makes later launches of this version fail the greater-than
			// check above.
			SettingsHelper.setVersionCode(context, versionCode);

			SettingsHelper.putString(context, SettingKey.oldversionName, versionName);
			// Counts as an upgrade only when a previous version code was recorded.
			boolean upgraded = prevVersionCode != 0;
			SettingsHelper.setUpgraded(context, upgraded);

		}

	}

	Handler handler = new SplashHandler(this);
}
