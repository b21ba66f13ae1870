/*
 * Drives the antivirus home screen as a dialog panel inside a BaseActivity. onInit binds the
 * feature buttons and views, and onShow refreshes every status area. That refresh covers the
 * security score clock, the virus database age, anti-lost state, contact backup, the monitor
 * notification and memory use. It also runs the one-time software update prompt. Numeric dialog
 * ids from checkSoftwareUpdate and onProgressMessage are turned into dialogs by createDialog,
 * reading the shared updateMessage and pendingMessage fields. Leaving takes two back presses:
 * onKeyUp arms exitConfirmPending, and the next onKeyDown posts any due update notification, logs,
 * and finishes the activity.
 */
package com.jallaren.antivirus;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.antivirus.account.AccountAdminGuide;
import com.jallaren.antivirus.antilost.base.AntiLostState;
import com.jallaren.antivirus.antilost.ui.AntiLostMain;
import com.jallaren.antivirus.antilost.ui.AntiLostSignup;
import com.jallaren.antivirus.cloud.model.CloudApkInfo;
import com.jallaren.antivirus.cloud.model.CloudQueryClient;
import com.jallaren.antivirus.common.AppConfig;
import com.jallaren.antivirus.common.AppSettings;
import com.jallaren.antivirus.common.ChannelHelper;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.help.Help;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogManageActivity;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.notification.NotificationUtils;
import com.jallaren.antivirus.payment.MultiChargesActivity;
import com.jallaren.antivirus.prefs.AntiLostKey;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.prefs.JallarenKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.SecurityReportKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.prefs.SmsRegisterKey;
import com.jallaren.antivirus.securityreport.SecurityReportModel;
import com.jallaren.antivirus.securityreport.SecurityReportPanel;
import com.jallaren.antivirus.services.NotificationBuilder;
import com.jallaren.antivirus.softsetting.AntiVirusSetting;
import com.jallaren.antivirus.softupdate.SoftwareUpdate;
import com.jallaren.antivirus.softupdate.SoftwareUpdateDownloader;
import com.jallaren.antivirus.store.points.StoreHelper;
import com.jallaren.antivirus.store.points.data.PointsConfig;
import com.jallaren.antivirus.subscription.SmsRegister;
import com.jallaren.antivirus.subscription.SubscriptionManager;
import com.jallaren.antivirus.trafficmonitor.TrafficStatsDao;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelScrollbar;
import com.jallaren.dialog.DialogFactory;
import com.jallaren.util.PackageInfoUtil;
import com.jallaren.util.SystemUtil;
import com.nqmobile.antivirus20.multilang.R;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class HomeController extends DialogPanelBase {

	/**
	 * Static, so it is shared by every instance. onInit sets it to true, and checkSoftwareUpdate
	 * clears it after the optional update prompt is shown once. onKeyDown reads it to decide
	 * whether an optional update still deserves an exit notification.
	 */
	public static boolean shouldShowUpdateDialog = true;
	private static String SHARED_PREFS_PATH_TEMPLATE = "/data/data/{0}/shared_prefs/nq_score_selected_softid.xml";

	ImageView coinLogoView;
	private NotificationManager notificationManager;
	private Notification notification;

	private TrafficStatsDao trafficMonitor = null;

	private TextView memoryInfoText;

	/**
	 * Text shown by dialogs 0 and 1; checkSoftwareUpdate fills it just before calling showDialog.
	 */
	private String updateMessage = "";
	/**
	 * Message for the SEND_RECEIVE_ERROR dialog, set by onProgressMessage and emptied as soon as
	 * that dialog is built.
	 */
	private String pendingMessage = "";

	SlidePanelScrollbar slidePanelScrollbar = null;

	View virusScanButton = null;
	ImageView virusScanImage = null;

	View systemOptButton = null;
	ImageView systemOptImage = null;

	View antiHarassButton = null;
	ImageView antiHarassImage = null;

	View contactBackupButton = null;
	ImageView contactBackupImage = null;

	View antiLostButton = null;
	ImageView antiLostImage = null;

	View webProtectionButton = null;
	ImageView webProtectionImage = null;

	private View memberView;

	private View pointsView;

	private View clockPointerView = null;

	/**
	 * True between the first and second back press; onKeyDown only exits while it is set, and
	 * onShow and onResume reset it.
	 */
	private boolean exitConfirmPending = false;

	/**
	 * False while paused, so checkSoftwareUpdate does nothing until onResume sets it again.
	 */
	private boolean resumed = true;

	/**
	 * Angle the score clock animates from; updateSecurityReport stores each shown score here so
	 * the next animation starts where the last one ended.
	 */
	int lastSecurityScore = 100;

	/**
	 * Limits checkSoftwareUpdate to the first onShow after onInit; onShow clears it at its end.
	 */
	private boolean firstResume = true;

	private DialogInterface.OnKeyListener dialogKeyListener = new HomeDialogKeyListener(this);

	private View.OnTouchListener touchListener = new HomeButtonTouchListener(this);

	public HomeController(BaseActivity activity,
			SlidePanelScrollbar slidePanelScrollbar) {
		super(activity);
		this.slidePanelScrollbar = slidePanelScrollbar;
	}

	private void openLogManager() {
		Intent intent = new Intent(activity, LogManageActivity.class);
		activity.startActivity(intent);
	}

	private void openAntiVirusSetting() {
		Intent intent = new Intent(activity, AntiVirusSetting.class);
		activity.startActivity(intent);
	}

	private void openMyJallaren() {
	}

	private void openStore() {
		StoreHelper.onAppExit(activity);
	}

	/**
	 * Reads the stored update type. Type 1 is optional and prompts once per onInit through
	 * shouldShowUpdateDialog. Type 2 is forced and prompts on every call. Type 0 does nothing. If
	 * the update APK is already downloaded, the downloader activity opens instead of a dialog.
	 * Otherwise a server message picks dialog id 1 or 0, and with no message the default string
	 * dialog is used.
	 */
	private void checkSoftwareUpdate() {
		if (!resumed) {
			return;
		}

		int softwareUpdateStatus = SettingsHelper.getSoftwareUpdateType(activity
				.getApplicationContext(), 0);
		switch (softwareUpdateStatus) {
		case 1:
			if (shouldShowUpdateDialog) {
				if (hasDownloadedUpdateApk()) {
					Intent silentIntent = new Intent(activity,
							SoftwareUpdateDownloader.class);
					activity.startActivity(silentIntent);
				} else {
					updateMessage = SettingsHelper.getOptionalUpdateMessage(activity);
					if (updateMessage != null && updateMessage.length() > 0) {
						activity.showDialog(1);
					} else {
						activity.showDialog(R.string.text_version_may_update);
					}
				}
				// Cleared even when the downloader was started instead of a dialog, so the
				// optional prompt is not repeated this session.
				shouldShowUpdateDialog = false;
			}
			break;
		case 2:
			if (hasDownloadedUpdateApk()) {
				Intent silentIntent = new Intent(activity,
						SoftwareUpdateDownloader.class);
				activity.startActivity(silentIntent);
			} else {
				updateMessage = SettingsHelper.getForceUpdateMessage(activity);
				if (updateMessage != null && updateMessage.length() > 0) {
					activity.showDialog(0);
				} else {
					activity.showDialog(R.string.text_force_softupdate);
				}
			}
			break;
		case 0:
			break;
		}
	}

	private void bindVirusScanButton() {
		virusScanButton = activity.findViewById(R.id.home_btn_viru_scan);
		virusScanButton.setOnTouchListener(touchListener);
		virusScanButton.setOnClickListener(new HomeVirusScanClickListener(this));
	}

	private void bindSystemOptButton() {
		systemOptButton = activity.findViewById(R.id.home_btn_system_opt);
		systemOptButton.setOnTouchListener(touchListener);
		systemOptButton.setOnClickListener(new HomeSystemOptClickListener(this));
	}

	private void bindAntiHarassButton() {
		antiHarassButton = activity.findViewById(R.id.home_btn_antiharass);
		antiHarassButton.setOnTouchListener(touchListener);
		antiHarassButton.setOnClickListener(new HomeAntiHarassClickListener(this));
	}

	private void bindContactBackupButton() {
		contactBackupButton = activity
				.findViewById(R.id.home_btn_contact_backup);
		contactBackupButton.setOnTouchListener(touchListener);
		contactBackupButton.setOnClickListener(new HomeContactBackupClickListener(this));
	}

	private void bindAntiLostButton() {
		antiLostButton = activity.findViewById(R.id.home_btn_antilost);
		antiLostButton.setOnTouchListener(touchListener);
		antiLostButton.setOnClickListener(new HomeAntiLostClickListener(this));
	}

	private void bindWebProtectionButton() {
		webProtectionButton = activity
				.findViewById(R.id.home_btn_web_protection);
		webProtectionButton.setOnTouchListener(touchListener);
		webProtectionButton.setOnClickListener(new HomeWebProtectionClickListener(this));
	}

	private void bindMemberView() {
		memberView = activity.findViewById(R.id.memberLayout);
		memberView.setOnClickListener(new HomeMemberClickListener(this));
	}

	private void bindPointsView() {
		pointsView = activity.findViewById(R.id.pointsmallLayout);
		activity.findViewById(R.id.pointsmall).setOnClickListener(
				new HomePointsClickListener(this));
		View memberLogoView = activity.findViewById(R.id.memberlogo);
		coinLogoView = (ImageView) activity.findViewById(R.id.coinLogo);
		memberLogoView.setOnClickListener(new HomeMemberLogoClickListener(this));
	}

	private void bindQuickScanButton() {
		activity.findViewById(R.id.quick_scan).setOnClickListener(
				new HomeQuickScanClickListener(this));
	}

	/**
	 * Looks only for updateapk.apk in the app's files directory; its presence is what routes
	 * update paths to SoftwareUpdateDownloader.
	 */
	boolean hasDownloadedUpdateApk() {
		String path = activity.getFilesDir().getAbsolutePath() + "/"
				+ "updateapk.apk";
		File apk = new File(path);
		return apk.exists();
	}

	/**
	 * Starts the downloader when the launching intent carries isUpdateSoftShowDialog. The extra is
	 * removed afterwards so later onShow calls on the same intent do not start it again.
	 */
	private void handleUpdateIntent() {
		Intent intent = activity.getIntent();
		if (intent.getBooleanExtra("isUpdateSoftShowDialog", false)) {
			Intent silentIntent = new Intent(activity,
					SoftwareUpdateDownloader.class);
			activity.startActivity(silentIntent);
		}
		intent.removeExtra("isUpdateSoftShowDialog");
	}

	public static void shareApp(Context context) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, context.getResources().getString(
				R.string.text_recommend_title));
		intent.putExtra(Intent.EXTRA_TEXT, context.getResources().getString(
				R.string.text_recommend_sms_body)
				+ " "
				+ context.getString(R.string.text_recommend_sms_link));
		context.startActivity(Intent.createChooser(intent, context
				.getResources().getString(R.string.text_recommend_title_tip)));
	}

	/**
	 * Integer division truncates. For example, 2048 gives "2KB", 1500 gives "1KB", and 1023 stays
	 * "1023B".
	 */
	public static String getAppSizeText(Context context) {
		int appsize = SettingsHelper.getIntValue(context, JallarenKey.appsize);
		if (appsize >= 1024) {
			return appsize / 1024 + "KB";
		}
		return appsize + "B";
	}

	/**
	 * Drops the statically held virus, malware and risk lists and any pending charge, so they do
	 * not outlive the panel; onDetach calls it.
	 */
	private void clearCachedReports() {
		if (SecurityReportModel.virusList != null) {
			SecurityReportModel.virusList = null;
		}
		if (SecurityReportModel.malwareList != null) {
			SecurityReportModel.malwareList = null;
		}
		if (SecurityReportModel.riskList != null) {
			SecurityReportModel.riskList = null;
		}
		if (MultiChargesActivity.pendingCharge != null) {
			MultiChargesActivity.pendingCharge = null;
		}
	}

	private void resetExitConfirm() {
		exitConfirmPending = false;
	}

	private void bindViews() {
		virusScanImage = (ImageView) activity
				.findViewById(R.id.home_virscan_img);

		systemOptImage = (ImageView) activity
				.findViewById(R.id.home_system_opt_img);

		webProtectionImage = (ImageView) activity
				.findViewById(R.id.home_web_protection_img);

		antiHarassImage = (ImageView) activity
				.findViewById(R.id.home_antiharass_img);

		contactBackupImage = (ImageView) activity
				.findViewById(R.id.contact_backup_img);

		antiLostImage = (ImageView) activity
				.findViewById(R.id.home_antilost_img);

		memoryInfoText = (TextView) activity
				.findViewById(R.id.home_system_opt_memory_info);
	}

	/**
	 * Stops at the first source that reports a threat. The sources are the cached virus app list,
	 * then the virus file list, then cloud entries of type "10" matched against installed
	 * packages. Each list is cleared after use.
	 */
	private boolean hasVirusThreat() {
		boolean has_virus = false;

		List cached_files = ChannelHelper.getVirusAppList(activity, 10000);
		if (cached_files != null && cached_files.size() > 0) {
			cached_files.clear();
			has_virus = true;
		}

		if (!has_virus) {
			cached_files = ChannelHelper.getVirusFileList(activity);
			if (cached_files != null && cached_files.size() > 0) {
				cached_files.clear();
				has_virus = true;
			}
		}

		// check installed packages against the cloud list
		if (!has_virus) {
			PackageManager pm = activity.getPackageManager();
			CloudQueryClient cloud_query_client = null;
			try {
				cloud_query_client = new CloudQueryClient(activity);
				List<CloudApkInfo> virus_list = cloud_query_client
						.queryByType("10");
				// getApplicationInfo throws for a package that is not installed. That is caught
				// per entry, so only installed packages set has_virus.
				for (CloudApkInfo cai : virus_list) {
					try {
						if (pm.getApplicationInfo(cai.getPackageName(),
								PackageManager.GET_ACTIVITIES) != null) {
							has_virus = true;
							break;
						}
					} catch (Exception e) {
					}
				}
				virus_list.clear();
			} catch (Exception e) {
			} finally {
				if (cloud_query_client != null) {
					cloud_query_client.close();
				}
			}
		}

		return has_virus;
	}

	/**
	 * Same installed-package matching as hasVirusThreat, against cloud entries of type "20" and,
	 * only if none is installed, of type "30"; errors leave has_risk false unless a match was
	 * already found.
	 */
	private boolean hasRiskThreat() {
		boolean has_risk = false;

		PackageManager pm = activity.getPackageManager();
		CloudQueryClient cloud_query_client = null;
		try {
			cloud_query_client = new CloudQueryClient(activity);
			List<CloudApkInfo> list = cloud_query_client
					.queryByType("20");
			for (CloudApkInfo cai : list) {
				try {
					if (pm.getApplicationInfo(cai.getPackageName(),
							PackageManager.GET_ACTIVITIES) != null) {
						has_risk = true;
						break;
					}
				} catch (Exception e) {
				}
			}
			list.clear();
			if (!has_risk) {
				list = cloud_query_client
						.queryByType("30");
				for (CloudApkInfo cai : list) {
					try {
						if (pm.getApplicationInfo(cai.getPackageName(),
								PackageManager.GET_ACTIVITIES) != null) {
							has_risk = true;
							break;
						}
					} catch (Exception e) {
					}
				}
				list.clear();
			}
		} catch (Exception e) {
		} finally {
			if (cloud_query_client != null) {
				cloud_query_client.close();
			}
		}

		return has_risk;
	}

	/**
	 * Reconciles the stored virus and risk flags with fresh scans, adjusts and saves the score
	 * only when a flag changes, then animates the clock and sets the status text. With no stored
	 * check time, the score becomes 0 and no adjustment is made or saved.
	 */
	private void updateSecurityReport() {
		PrefStore prefstore = SettingsManager.getInstance(activity).securityReportPrefs;

		boolean checkVirus = prefstore.getBoolean(
				SecurityReportKey.security_report_check_virus,
				false);
		boolean checkRisk = prefstore.getBoolean(
				SecurityReportKey.security_report_check_risk,
				false);
		boolean hasVirus = prefstore.getBoolean(
				SecurityReportKey.security_report_has_virus, false);
		boolean hasRisk = prefstore.getBoolean(
				SecurityReportKey.security_report_has_risk,
				false);
		int lastScore = prefstore.getInt(SecurityReportKey.security_report_last_score,
				-1);

		long now = System.currentTimeMillis();

		long lastCheckTime = prefstore.getLong(
				SecurityReportKey.security_report_last_check_time, 0L);
		boolean checked = true;
		if (lastCheckTime == 0) {
			lastScore = 0;
			checked = false;
		}

		// a detected virus costs 26 points, a risk 8
		if (checkVirus) {
			if (hasVirusThreat()) {
				if (!hasVirus) {
					hasVirus = true;
					prefstore.putBoolean(
							SecurityReportKey.security_report_has_virus, true);
					if (checked) {
						lastScore -= 26;
						if (lastScore < 0) {
							lastScore = 0;
						}
						prefstore.putInt(
								SecurityReportKey.security_report_last_score,
								lastScore);
					}
				}
			} else {
				if (hasVirus) {
					hasVirus = false;
					prefstore.putBoolean(
							SecurityReportKey.security_report_has_virus,
							false);
					if (checked) {
						lastScore += 26;
						if (lastScore > 100) {
							lastScore = 100;
						}
						prefstore.putInt(
								SecurityReportKey.security_report_last_score,
								lastScore);
					}
				}
			}
		}

		if (checkRisk) {
			if (hasRiskThreat()) {
				if (!hasRisk) {
					hasRisk = true;
					prefstore.putBoolean(
							SecurityReportKey.security_report_has_risk, true);
					if (checked) {
						lastScore -= 8;
						if (lastScore < 0)
							lastScore = 0;
						prefstore.putInt(
								SecurityReportKey.security_report_last_score,
								lastScore);
					}
				}
			} else {
				if (hasRisk) {
					hasRisk = false;
					prefstore.putBoolean(
							SecurityReportKey.security_report_has_risk,
							false);
					if (checked) {
						lastScore += 8;
						if (lastScore > 100) {
							lastScore = 100;
						}
						prefstore.putInt(
								SecurityReportKey.security_report_last_score,
								lastScore);
					}
				}
			}
		}

		// With no virus and no risk but a check older than 24 hours (86,400,000 ms), the shown
		// score drops to 0. Only the display changes; the stored score keeps its value.
		if (!hasRisk && !hasVirus) {
			if (lastCheckTime == 0 || now - lastCheckTime > 24 * 3600 * 1000) {
				lastScore = 0;
			}
		}

		// -1 appears only when a check time exists but no score was stored and no flag change
		// occurred; then the clock is left as it is.
		if (lastScore != -1) {
			SecurityReportPanel.animateRotation(clockPointerView,
					lastSecurityScore, lastScore, 800);
			lastSecurityScore = lastScore;
		}

		TextView statusTitle = (TextView) activity
				.findViewById(R.id.home_status_title);
		TextView statusTxt = (TextView) activity
				.findViewById(R.id.home_status_txt);

		// Priority is virus, then risk, then stale or missing check, then score above 80 as
		// healthy, else at-risk. The separate title view is shown only in the stale case, and the
		// code checks it for null because the layout may lack it.
		if (hasVirus) {
			statusTxt.setText(R.string.home_state_dangerous);
			if (statusTitle != null) {
				statusTitle.setVisibility(View.GONE);
			}
		} else if (hasRisk) {
			statusTxt.setText(R.string.home_state_has_caution);
			if (statusTitle != null) {
				statusTitle.setVisibility(View.GONE);
			}
		} else {
			if (lastCheckTime == 0 || now - lastCheckTime > 24 * 3600 * 1000) {
				statusTxt.setText(R.string.home_state_need_check);
				if (statusTitle != null) {
					statusTitle.setVisibility(View.VISIBLE);
					statusTxt.setText(R.string.home_state_need_check_title);
					statusTitle.setText(R.string.home_state_need_check);
				}
			} else {
				if (lastScore > 80) {
					statusTxt.setText(R.string.home_state_healthy);
					if (statusTitle != null) {
						statusTitle.setVisibility(View.GONE);
					}
				} else {
					statusTxt.setText(R.string.home_state_risk);
					if (statusTitle != null) {
						statusTitle.setVisibility(View.GONE);
					}
				}
			}
		}
	}

	/**
	 * Shows the used share of memory. Example: avail 300 of total 1000 gives 30% free and 70%
	 * used, shown in gray. avail 150 gives 85% used, at or above 80, shown in dark red. A total of
	 * 0 counts as 0% free, so it shows 100% used.
	 */
	private void updateMemoryInfo() {
		long avail = PackageInfoUtil.getAvailableMemory(activity);
		long total = PackageInfoUtil.getTotalMemory();

		long percentage;

		if (total == 0) {
			percentage = 0;
		} else {
			percentage = (avail * 100) / total;
		}

		// Clamp guards against avail exceeding total, which would otherwise give a negative used
		// share.
		if (percentage > 100) {
			percentage = 100;
		}

		percentage = 100 - percentage;

		if (percentage >= 80) {
			memoryInfoText.setTextColor(activity.getResources().getColor(
					R.color.nq_color_dark_red));
		} else {
			memoryInfoText.setTextColor(activity.getResources().getColor(
					R.color.gray));
		}

		memoryInfoText.setText(activity.getString(R.string.text_memory_info,
				percentage));
	}

	/**
	 * Skips everything while neverscan is 1, its default. Otherwise it posts a status notification
	 * that opens SlidePanelActivity: danger if a danger package or file exists, monitor-off if
	 * both monitor and web blocking are off, else OK.
	 */
	private void updateMonitorStatus() {
		int neverScan = SettingsHelper.getIntValueOrDefault(activity, JallarenKey.neverscan,
				1);
		Boolean isRunMonitor = PrefUtils.getBooleanValue(activity,
				AppStateKey.IsRunMonitor);
		Boolean isRunWebBlock = PrefUtils.getBooleanValue(activity,
				AppStateKey.IsRunWebBlock);
		if (neverScan == 1) {
			return;
		}

		boolean monitor_danger = false;
		int monitor_status = R.string.home_state_ok;
		if (ChannelHelper.hasDangerPackage(activity)
				|| ChannelHelper.hasDangerFile(activity)) {
			monitor_status = R.string.home_state_danger;
			monitor_danger = true;
		} else {
			if (!isRunMonitor && !isRunWebBlock) {
				monitor_status = R.string.home_state_monitor_off;
			} else {
				monitor_status = R.string.home_state_ok;
			}
		}

		// When no danger is present, each danger flag is cleared separately so a stale
		// "dangerpackage" or "dangerfile" flag does not linger.
		if (!monitor_danger) {
			if (!ChannelHelper.hasDangerPackage(activity)) {
				ChannelHelper.clearDangerFlag(activity, "dangerpackage");
			}
			if (!ChannelHelper.hasDangerFile(activity)) {
				ChannelHelper.clearDangerFlag(activity, "dangerfile");
			}
		}

		Intent intent = new Intent(activity, SlidePanelActivity.class);
		NotificationUtils.showNotification(activity, intent, activity
				.getString(monitor_status), monitor_danger);
	}

	private void updateAntiLostStatus() {
		boolean running = SettingsManager.getInstance(activity).antiLostPrefs.getBoolean(
				AntiLostKey.running,
				false);
		TextView secondaryText = (TextView) activity
				.findViewById(R.id.antilost_txt_secondary);
		if (running) {
			secondaryText.setText(R.string.home_antilost_on);
			secondaryText.setTextColor(activity.getResources().getColor(
					R.color.nq_color_medium_grey));
		} else {
			secondaryText.setText(R.string.home_antilost_off);
			secondaryText.setTextColor(activity.getResources().getColor(
					R.color.nq_color_dark_red));
		}
	}

	/**
	 * Both stored values default to "0"; the backed-up count is shown only when neither the time
	 * nor the number is "0".
	 */
	private void updateContactsBackupStatus() {
		TextView never_backup_textview = (TextView) activity
				.findViewById(R.id.contacts_never_backup_textview);

		PrefStore contactPrefs = SettingsManager.getInstance(activity).contactPrefs;
		String backupTime = contactPrefs.getString(
				ContactBackupKey.contacts_backup_time, "0");
		String backupContactNum = contactPrefs.getString(
				ContactBackupKey.contacts_network_num, "0");

		if (!"0".equals(backupTime) && !"0".equals(backupContactNum)) {
			never_backup_textview.setText(activity.getString(
					R.string.home_contacts_backedup, backupContactNum));
		} else {
			never_backup_textview.setText(R.string.text_no_backup);
		}
	}

	/**
	 * Parses the first eight characters of the stored database version as yyyyMMdd. It shows the
	 * expiry warning when that date is 15 or more whole days old, or when the package date string
	 * sorts after the version string. A version shorter than eight characters keeps the built-in
	 * fallback date. An unparseable date leaves diff at 0.
	 */
	private void updateVirusDbStatus() {
		TextView virus_db_expire = (TextView) activity
				.findViewById(R.id.virus_db_expire);

		String virusDbVersion = PrefUtils.getStringValue(activity,
				AppStateKey.virusDBVer, "2013101601");
		String pkgDate = SettingsHelper.getPackageDate(activity);

		String virusdate = "20110610";
		try {
			virusdate = virusDbVersion.substring(0, 8);
		} catch (StringIndexOutOfBoundsException e) {
			// Ignore
		}

		SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd");
		Date today = new Date();
		long diff = 0;
		try {
			Date d = df.parse(virusdate);
			diff = today.getTime() - d.getTime();
			diff = diff / 1000 / 60 / 60 / 24;
		} catch (ParseException e) {
			e.printStackTrace();
		}
		if (diff < 15 && pkgDate.compareTo(virusDbVersion) <= 0) {
			virus_db_expire.setVisibility(View.INVISIBLE);
		} else {
			virus_db_expire.setVisibility(View.VISIBLE);
		}

		DeviceInfo.getMemberState(activity.getApplicationContext());
	}

	/**
	 * Users with an account go to AntiLostSignup with type 20; others go to the account guide. The
	 * event is logged either way.
	 */
	private void openAccountManager() {
		if (DeviceInfo.hasAccount(activity.getApplicationContext())) {
			Intent intent = new Intent(activity, AntiLostSignup.class);
			intent.putExtra("type", 20);
			activity.startActivity(intent);
		} else {
			Intent intent = new Intent(activity, AccountAdminGuide.class);
			activity.startActivity(intent);
		}
		LogReporter.logEvent(LogEvents.ACCOUNT_MANAGER);
	}

	/**
	 * Builds buyUrl plus "l=zh_cn" or "l=en_us" depending on the locale, then appends "&" and the
	 * partner parameter, then "&" and the client parameter. Failure to open a browser is caught,
	 * and then the pay-center event is not logged.
	 */
	private void openPayCenter() {
		String url = AppConfig.buyUrl;
		String toUrl = "";
		String cmppartner = "", zh = "", en = "";
		cmppartner = "l=zh_cn";
		zh = url + cmppartner;
		cmppartner = "l=en_us";
		en = url + cmppartner;
		if (SystemUtil.isChineseLocale()) {
			toUrl = zh;
		} else {
			toUrl = en;
		}
		cmppartner = ChannelHelper.getPartnerParam(activity);
		toUrl = toUrl + "&" + cmppartner;
		cmppartner = ChannelHelper.getClientParam(activity);
		toUrl = toUrl + "&" + cmppartner;

		try {
			activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri
					.parse(toUrl)));
			LogReporter.logEvent(LogEvents.PAY_CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	void openSoftwareUpdate() {
		AppConfig.protocolVersion = "1";
		Intent intent = new Intent(activity, SoftwareUpdate.class);
		activity.startActivity(intent);
	}

	private void openHelp() {
		activity.startActivity(new Intent(activity, Help.class));
	}

	/**
	 * With variant fixed at 0 the suffix stays empty. The about text uses the _15 string for
	 * partner id "350" and the general string otherwise, both with the version name and the build
	 * label.
	 */
	private void showAboutDialog() {
		final int variant = 0;

		String variant_str = "";
		switch (variant) {
		case 0:
			variant_str = "";
			break;
		case 1:
			variant_str = " (Release)";
			break;
		case 2:
			variant_str = " (Verify)";
			break;
		}

		AlertDialog.Builder builder = DialogFactory.createBuilder(activity);
		builder.setTitle(R.string.text_about_software);

		LayoutInflater about_layout_inflater = LayoutInflater.from(activity);
		View about_layout_view = about_layout_inflater.inflate(
				R.layout.about_jallaren, null);
		TextView about_text_view = (TextView) about_layout_view
				.findViewById(R.id.about_version_builder);

		String versionText = "";
		boolean isCampus = ChannelHelper.getPartnerId().equalsIgnoreCase("350");
		if (isCampus) {
			versionText = activity.getString(
					R.string.text_about_version_build_15, AppSettings.versionName,
					"12138" + variant_str);
		} else {
			versionText = activity
					.getString(R.string.text_about_version_build,
							AppSettings.versionName, "12138"
									+ variant_str);
		}
		about_text_view.setText(versionText);
		about_text_view.setTextColor(activity.getResources().getColor(
				R.color.nq_color_white));
		builder.setView(about_layout_view);
		builder.setPositiveButton(R.string.label_ok, null);
		builder.show();
	}

	private void openLicense() {
		Intent intent = new Intent(activity, DeclareNote.class);
		intent.putExtra("webview_type", 1);
		activity.startActivity(intent);

	}

	/**
	 * Dialog ids are either the small numbers 0 and 1 or string resource ids, matching the
	 * showDialog calls in this class. An unknown id returns null.
	 */
	@Override
	protected Dialog createDialog(int id) {
		HomeInstallClickListener installButtonListener = new HomeInstallClickListener(this);
		HomeCancelClickListener cancelButtonListener = new HomeCancelClickListener(this);
		HomeSearchKeyListener searchKeyListener = new HomeSearchKeyListener(this);
		HomeUpdateOkClickListener okButtonListener = new HomeUpdateOkClickListener(this);
		HomeNotRemindClickListener cancelButtonListenerNotRemind = new HomeNotRemindClickListener(this);

		Dialog dialog = null;
		AlertDialog.Builder builder = DialogFactory.createBuilder(activity);
		switch (id) {
		// Optional update with no server message. The cancel button uses the not-remind listener,
		// where the forced update variants use the plain cancel listener.
		case R.string.text_version_may_update:
			builder.setTitle(R.string.app_name);
			builder.setMessage(activity.getString(
					R.string.text_version_may_update, getAppSizeText(activity)));
			builder.setPositiveButton(R.string.label_ok, okButtonListener);
			builder.setNegativeButton(R.string.label_cancel,
					cancelButtonListenerNotRemind);
			dialog = builder.create();
			break;
		// Falls through into case 0, so this id produces the same dialog as the forced-update
		// message dialog.
		case R.string.home_dialog_app_left:
			DialogInterface.OnClickListener okListener = new HomeAppLeftClickListener(this);
			// falls through to the update message dialog
		case 0:
			builder.setTitle(R.string.app_name);
			builder.setMessage(updateMessage);
			builder.setPositiveButton(R.string.label_ok, okButtonListener);
			builder.setNegativeButton(R.string.label_cancel,
					cancelButtonListener);
			builder.setOnKeyListener(searchKeyListener);
			dialog = builder.create();
			break;
		// Optional update with a server message; unlike case 0 it uses the not-remind cancel
		// listener and dialogKeyListener.
		case 1:
			builder.setTitle(R.string.app_name);
			builder.setMessage(updateMessage);
			builder.setPositiveButton(R.string.label_ok, okButtonListener);
			builder.setNegativeButton(R.string.label_cancel,
					cancelButtonListenerNotRemind);
			builder.setOnKeyListener(dialogKeyListener);
			dialog = builder.create();
			break;
		case R.string.text_force_softupdate:
			builder.setTitle(R.string.app_name);
			builder.setMessage(activity.getString(
					R.string.text_force_softupdate, getAppSizeText(activity)));
			builder.setPositiveButton(R.string.label_ok, okButtonListener);
			builder.setNegativeButton(R.string.label_cancel,
					cancelButtonListener);
			builder.setOnKeyListener(searchKeyListener);
			dialog = builder.create();
			break;
		case R.string.text_version_not_compatible:
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.text_version_not_compatible);
			builder.setPositiveButton(R.string.label_install, installButtonListener);
			builder.setNegativeButton(R.string.label_exit, cancelButtonListener);
			builder.setOnKeyListener(searchKeyListener);
			dialog = builder.create();
			break;
		case R.string.SEND_RECEIVE_ERROR:
			builder.setTitle(R.string.app_name);
			// The message is handed to the builder before pendingMessage is emptied, so the dialog
			// keeps the text while the next error starts fresh.
			builder.setMessage(pendingMessage);
			builder.setPositiveButton(R.string.label_ok, null);
			pendingMessage = "";
			dialog = builder.create();
			break;
		case R.string.is_in_download_promotion:
			builder.setTitle(R.string.app_name);
			builder.setMessage(R.string.is_in_download_promotion);
			builder.setPositiveButton(R.string.label_ok, null);
			dialog = builder.create();
			break;
		case R.string.text_activate_succ:
			builder.setTitle(R.string.label_activate);
			builder.setMessage(R.string.text_activate_succ);
			builder.setPositiveButton(R.string.label_ok, null);
			dialog = builder.create();
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Marks any subscription manager inactive and closes the traffic monitor. It also drops held
	 * messages and notification references, clears the static report caches and ends the logging
	 * session begun in onInit.
	 */
	@Override
	public void onDetach() {
		super.onDetach();
		if (SubscriptionManager.getInstance() != null) {
			SubscriptionManager.getInstance().setActive(false);
		}
		if (trafficMonitor != null) {
			trafficMonitor.close();
			trafficMonitor = null;
		}
		pendingMessage = null;
		notificationManager = null;
		notification = null;
		updateMessage = null;
		slidePanelScrollbar = null;

		clearCachedReports();
		LogEvents.endSession(activity.getApplicationContext());
	}

	/**
	 * Same handling as handleUpdateIntent, for an intent delivered to an already running activity.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		if (intent
				.getBooleanExtra("isUpdateSoftShowDialog",
						false)) {
			Intent silentIntent = new Intent(activity,
					SoftwareUpdateDownloader.class);
			activity.startActivity(silentIntent);
		}
		intent.removeExtra("isUpdateSoftShowDialog");
	}

	/**
	 * Resets the static update flag and firstResume so a new panel prompts again. It binds all
	 * views and click handlers before any onShow refresh uses them, then starts the log session
	 * that onDetach ends.
	 */
	@Override
	public void onInit(Bundle savedInstanceState) {
		clockPointerView = activity.findViewById(R.id.clock_pointer_main);
		shouldShowUpdateDialog = true;
		firstResume = true;

		bindViews();

		bindVirusScanButton();
		bindSystemOptButton();
		bindAntiHarassButton();
		bindContactBackupButton();
		bindAntiLostButton();
		bindWebProtectionButton();

		bindQuickScanButton();
		bindMemberView();
		bindPointsView();

		LogEvents.startSession(activity.getApplicationContext());
		LogReporter.logEvent(LogEvents.HOME_OPEN);
		LogStatistics.logEvent(activity.getApplicationContext(), LogEvents.HOME_OPEN);
	}

	/**
	 * arg1 27 carries the error text in msg.obj. arg1 38 is ignored. Any other value becomes a
	 * generic message that includes the code.
	 */
	@Override
	protected void onProgressMessage(Message msg) {
		switch (msg.arg1) {
		case 27:
			pendingMessage = (String) msg.obj;
			break;
		case 38:
			break;
		default:
			pendingMessage = activity.getString(
					R.string.text_unprocess_message, msg.arg1);
			break;
		}
	}

	/**
	 * Acts only on the second back press, armed by onKeyUp. If a forced update, or an optional one
	 * not yet prompted, is pending, it posts notification 111 when the display type is 2. The
	 * update message falls back to the default string when empty. Then it logs the exit, calls
	 * openStore, and finishes the activity, consuming the key.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (exitConfirmPending && keyCode == KeyEvent.KEYCODE_BACK) {
			PrefStore jallarenPrefs = SettingsManager.getInstance(activity).jallarenPrefs;

			int softwareDisplayType = jallarenPrefs.getInt(JallarenKey.softwaredisplaytype,
					2);
			int softwareUpdateType = jallarenPrefs.getInt(JallarenKey.softwareupdatetype, 0);
			if (softwareUpdateType == 2
					|| (softwareUpdateType == 1 && shouldShowUpdateDialog)) {
				String content = "";
				String ticker = "";
				if (softwareUpdateType == 2) {
					content = SettingsHelper.getForceUpdateMessage(activity).length() > 0 ? SettingsHelper
							.getForceUpdateMessage(activity)
							: activity.getString(R.string.text_force_softupdate,
									getAppSizeText(activity));
					ticker = activity.getString(R.string.text_force_softupdate,
							getAppSizeText(activity));
				}

				if (softwareUpdateType == 1) {
					content = SettingsHelper.getOptionalUpdateMessage(activity).length() > 0 ? SettingsHelper
							.getOptionalUpdateMessage(activity)
							: activity.getString(
									R.string.text_version_may_update,
									getAppSizeText(activity));
					ticker = activity.getString(R.string.text_version_may_update,
							getAppSizeText(activity));
				}

				if (softwareDisplayType == 2) {// notification
					notificationManager = (NotificationManager) activity
							.getSystemService(Context.NOTIFICATION_SERVICE);
					notification = NotificationBuilder.createUpdateNotification(activity, activity.getString(R.string.text_sina_softupdate), 
									content, ticker);
					notificationManager.notify(111,
							notification);
				}
			}

			if (exitConfirmPending) {
				LogReporter.logEvent(LogEvents.HOME_EXIT);
				LogStatistics.logEvent(activity, LogEvents.HOME_EXIT);
				openStore();
				activity.finish();
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Inflates the main menu and logs event "1138" to both loggers each time the menu is created.
	 */
	@Override
	public boolean onCreateMenu(Menu menu) {
		activity.getMenuInflater().inflate(R.menu.antivirus_main, menu);
		LogReporter.logEvent("1138");
		LogStatistics.logEvent(activity, "1138");
		return true;
	}

	@Override
	public boolean onMenuItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case R.id.antivirus_main_menuitem_log:
			openLogManager();
			break;
		case R.id.antivirus_main_menuitem_unsubscribe:
			SubscriptionManager.unsubscribe(activity, null);
			break;
		case R.id.antivirus_main_menuitem_mynetqin:
			openMyJallaren();
			break;
		case R.id.antivirus_main_menuitem_account_manager:
			openAccountManager();
			LogEvents.log(LogEvents.MENU_ACCOUNT_MANAGER);
			LogReporter.logEvent(LogEvents.MENU_ACCOUNT_MANAGER);
			break;
		case R.id.jallaren_pay_center:
			openPayCenter();
			break;
		// A downloaded APK goes straight to the downloader and breaks before logging. Otherwise
		// the update screen opens only with a network, else a toast is shown, and MENU_UPDATE is
		// logged in both of these cases.
		case R.id.antivirus_main_menuitem_update:
			if (hasDownloadedUpdateApk()) {
				Intent silentIntent = new Intent(activity,
						SoftwareUpdateDownloader.class);
				activity.startActivity(silentIntent);
				break;
			} else {
				if (DeviceInfo.isNetworkAvailable(activity)) {
					openSoftwareUpdate();
				} else {
					Toast.makeText(
							activity.getApplicationContext(),
							activity.getString(R.string.text_sina_nonetsoftupdatetip),
							Toast.LENGTH_LONG).show();
				}
			}
			LogReporter.logEvent(LogEvents.MENU_UPDATE);
			break;
		case R.id.antivirus_main_menuitem_help:
			openHelp();
			break;
		case R.id.antivirus_main_menuitem_about:
			showAboutDialog();
			break;
		case R.id.antivirus_main_menuitem_license:
			openLicense();
			break;
		case R.id.antivirus_main_menuitem_setting:
			openAntiVirusSetting();
			break;
		case R.id.antivirus_main_menuitem_feedback:
			ChannelHelper.openFeedback(activity);
			LogReporter.logEvent("1139");
			LogStatistics.logEvent(activity, "1139");
			break;
		case R.id.antivirus_main_menuitem_recommend:
			shareApp(activity);
			LogReporter.logEvent(LogEvents.MENU_RECOMMEND);
			break;
		default:
			return false;
		}
		return true;
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	/**
	 * The first back release arms exitConfirmPending, shows the exit toast and consumes the key. A
	 * release while armed disarms it and passes the key on. The exit itself happens in onKeyDown
	 * of the second press, which runs before this release.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (!exitConfirmPending) {
				exitConfirmPending = true;
				Toast.makeText(activity.getApplicationContext(),
						R.string.exit_manager, Toast.LENGTH_SHORT).show();
				return true;
			}
			exitConfirmPending = false;
		}

		return super.onKeyUp(keyCode, event);
	}

	/**
	 * The unsubscribe item is visible and enabled only for a member whose state is not trial, free
	 * or expired.
	 */
	@Override
	public boolean onPrepareMenu(Menu menu) {
		MenuItem item = menu
				.findItem(R.id.antivirus_main_menuitem_unsubscribe);
		if (DeviceInfo.isMember(activity)
				&& DeviceInfo.getMemberState(activity) != DeviceInfo.STATE_TRIAL
				&& DeviceInfo.getMemberState(activity) != DeviceInfo.STATE_FREE
				&& DeviceInfo.getMemberState(activity) != DeviceInfo.STATE_EXPIRED) {
			item.setVisible(true);
			item.setEnabled(true);
		} else {
			item.setVisible(false);
			item.setEnabled(false);
		}
		return true;
	}

	/**
	 * Runs each time the panel is shown. It sets anti-lost entry state, and runs SMS registration
	 * if a stored flag asks for it. It refreshes the security report before handling the update
	 * intent. The update check runs only on the first show, then every status area is refreshed.
	 * firstResume is cleared last so the update check above sees the first show.
	 */
	@Override
	protected void onShow() {
		super.onShow();
		SettingsManager.getInstance(activity).antiLostPrefs.putBoolean(
				AntiLostKey.is_exit_setting,
				true);
		AntiLostMain.entryState = 0;
		if (SettingsManager.getInstance(activity).guideRegisterPrefs.getBoolean(
				SmsRegisterKey.sms_register_is_need_to_register,
				false)) {
			SmsRegister.getInstance(activity).register(null, activity, null);
		}
		AntiLostState.commandState = 2;

		updateSecurityReport();
		handleUpdateIntent();
		if (firstResume) {
			checkSoftwareUpdate();
		}

		PrefStore jallarenPrefs = SettingsManager.getInstance(activity).jallarenPrefs;
		exitConfirmPending = false;

		updateVirusDbStatus();
		updateAntiLostStatus();
		updateContactsBackupStatus();
		updateMonitorStatus();
		TextView memberText = (TextView) activity.findViewById(R.id.member_text);
		memberText.setText(R.string.lable_member_title);
		if (jallarenPrefs.getBoolean(JallarenKey.guidetomember,
				false)) {
			jallarenPrefs.putBoolean(JallarenKey.guidetomember, false);
		}
		updateMemoryInfo();

		// With points enabled the member area is hidden and a points refresh is posted on the main
		// thread after one second; otherwise the member area shows and the points area is removed
		// from layout.
		if (PointsConfig.isPointsEnabled()) {
			memberView.setVisibility(View.INVISIBLE);
			pointsView.setVisibility(View.VISIBLE);

			new Handler().postDelayed(new HomePointsRefreshTask(this), 1000L);

		} else {
			memberView.setVisibility(View.VISIBLE);
			pointsView.setVisibility(View.GONE);
		}

		firstResume = false;
	}

	/**
	 * Sets resumed before anything else, so checkSoftwareUpdate may run again. It refreshes the
	 * monitor notification and security report and disarms the back-press exit.
	 */
	@Override
	protected void onResume() {
		resumed = true;
		super.onResume();
		updateMonitorStatus();
		updateSecurityReport();
		resetExitConfirm();
	}

	/**
	 * Clearing resumed stops checkSoftwareUpdate from showing dialogs while the activity is
	 * paused.
	 */
	@Override
	protected void onPause() {
		resumed = false;
		super.onPause();
	}

}
