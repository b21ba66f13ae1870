/*
 * Drives a security report screen made of collapsible sections: antivirus, real-time protection,
 * system performance, optional mobile payment, secret box, contact backup and anti-lost. Each time
 * the panel is shown it resets every section and asks SecurityReportModel to run its checks. The
 * model then reports progress through updateSecRptChecking with item numbers -1 through 7, which
 * fill each section, fade its panel in and turn a clock pointer toward the score. calculateScore
 * and countProblems read the same model state and preference flags to give a 0–100 score and a
 * problem count for the summary line. Tapping a section header collapses the others and toggles
 * the tapped one, and onPause re-reads whichever section is open. onInit must run before onShow,
 * because it looks up the views, builds the fade animations and creates the model that every other
 * method reads.
 */
package com.jallaren.antivirus.securityreport;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallaren.antivirus.BaseActivity;
import com.jallaren.antivirus.antilost.ui.AntiLostSignup;
import com.jallaren.antivirus.cloud.model.CloudApkInfo;
import com.jallaren.antivirus.common.DeviceInfo;
import com.jallaren.antivirus.config.FeatureConfig;
import com.jallaren.antivirus.contact.ContactGuide;
import com.jallaren.antivirus.contact.ServerBackupDoing;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.log.LogStatistics;
import com.jallaren.antivirus.log.LogWriter;
import com.jallaren.antivirus.payment.MobilePaymentUtil;
import com.jallaren.antivirus.prefs.AntiLostKey;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.DebugLog;
import com.jallaren.antivirus.prefs.LogReporter;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.ProtectionKey;
import com.jallaren.antivirus.prefs.ProtectionPrefs;
import com.jallaren.antivirus.prefs.SecurityReportKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.ui.slidepanel.SlidePanel;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelScrollbar;
import com.jallaren.dialog.DialogFactory;
import com.jallaren.util.PackageInfoUtil;
import com.nqmobile.antivirus20.multilang.R;

import java.util.ArrayList;
import java.util.List;

public class SecurityReportPanel extends SlidePanel implements View.OnClickListener, SlidePanelController {
	/**
	 * Shared monitor: onDetach holds it while it unregisters the receiver and stops and releases
	 * the model, so any code that synchronizes on this object waits for that teardown to finish.
	 */
	public static Object sLock = new Object();

	private TextView timeMonitoringText;
	private TextView protectionInternetText;
	private TextView accountSafeText;
	private TextView commerceBodyguardText;
	private TextView timeProtectionCondition;

	private RelativeLayout timeProtectionPanel;
	private RelativeLayout antiVirusPanel;
	private LinearLayout antiVirusSubPart;
	private Button updateVirusDbButton;
	private RelativeLayout secretBoxPanel;
	private RelativeLayout addressListPanel;
	private View financialOpenHintPanel;
	private RelativeLayout systemPerformancePanel;
	private RelativeLayout mobilePaymentPanel;
	CheckBox wifiCheckBox;
	private Button backUpButton;
	private RelativeLayout antiLostPanel;
	LinearLayout antiLostSubPart;
	private LinearLayout timeProtectionSubPart;
	LinearLayout systemPerformanceSubPart;
	private LinearLayout mobilePaymentSubPart;
	private LinearLayout addressListSubPart;
	private LinearLayout secretBoxSubPart;
	/**
	 * Created as a non-cancelable spinner in onInit; cleanMemory and startOptimizing show it
	 * before starting their background threads.
	 */
	ProgressDialog progressDialog;
	private TextView openPositionText;
	private ImageView antiVirusExpansion;
	private ImageView antiLostExpansion;
	private ImageView clockPointer;
	ScrollView scrollView;
	private TextView currentTitleText;
	private Button clearMemoryButton;
	View goodBackground;
	/**
	 * Reloaded in refreshCurrentSection from the show-member-hint-count preference, with 1 as the
	 * default; once it is above 3, the anti-lost and real-time protection sections show their
	 * ignore links.
	 */
	int ignoreCount;
	/**
	 * While true, a non-member with anti-lost on sees the first-open hint and a yellow state;
	 * startScan clears it at the start of every scan.
	 */
	boolean antiLostFirstOpen;
	/**
	 * Created in onInit after the views are found; nearly every update method reads it, so none of
	 * them may run before onInit. updateSecRptChecking is the only method here that accepts it
	 * being null.
	 */
	SecurityReportModel securityModel;
	private TextView statusText;
	private ImageView timeProtectionExpansion;
	private LinearLayout timeProtectionOffPanel;
	private ImageView systemPerformanceExpansion;
	private ImageView mobilePaymentExpansion;
	private ImageView addressListExpansion;
	private ImageView secretBoxExpansion;
	private CheckBox timeMonitoringCheck;
	private CheckBox protectionInternetCheck;
	private CheckBox accountSafeCheck;
	private CheckBox commerceBodyguardCheck;

	/**
	 * Set by startScan right after LogWriter record 201 is written. It is cleared when record 202
	 * is written at step 7, or record 203 when the panel is hidden or detached first, so each
	 * started scan gets at most one closing record.
	 */
	boolean statsPending = false;
	/**
	 * Set by startOptimizing; while it is true, refreshCurrentSection skips all work, so sections
	 * are not re-read during optimization.
	 */
	boolean optimizing = false;
	/**
	 * True between onShow and onHide; onPause refreshes the open section only while it is set.
	 */
	boolean resumed = false;
	/**
	 * cleanMemory compares the current time against this value and refuses to run again within
	 * 10000 ms of it.
	 */
	long lastOptimizeTime = 0;
	/**
	 * When the performance section collapses or the panel hides, any pending collapseRunnable is
	 * removed from this handler and the field is reset to null.
	 */
	Handler collapseHandler = null;
	/**
	 * onKeyUp uses it to switch to panel 1 when the back key is released.
	 */
	private SlidePanelScrollbar slidePanelScrollbar = null;
	/**
	 * Last result stored by updateMobilePayment; countProblems counts a problem while the feature
	 * is enabled and this is false.
	 */
	private boolean mobilePaymentInstalled = false;
	/**
	 * Set from FeatureConfig in onInit before findViews runs. While it is false, the mobile
	 * payment panel, sub-part and expansion icon are never looked up and stay null, so every use
	 * of them is guarded by this flag.
	 */
	private boolean hasMobilePayment = false;
	BroadcastReceiver statusReceiver = new StatusReceiver(this);
	Handler refreshHandler = new RefreshHandler(this);
	boolean enabled = true;
	/**
	 * Tracks whether the good-result background is faded in; findViews seeds it from the last
	 * saved score, and updateMaskAnimation flips it on each change across 100.
	 */
	private boolean allGood = false;
	/**
	 * Score the clock pointer was last turned to; it starts at 100, which is the upright position
	 * in animateRotation.
	 */
	int currentScore = 100;
	/**
	 * Java runs these field initializers after the superclass constructor returns, so they see
	 * whatever that constructor has stored in activity.
	 */
	PrefStore defaultPrefs = SettingsManager.getInstance(activity).defaultPrefs;
	/**
	 * Six 500 ms fade-ins, indexes 0 to 5, built in onInit; updateSecRptChecking attaches one to
	 * each section panel as it is revealed.
	 */
	AlphaAnimation[] itemAnimations = null;
	int screenWidth = 0;
	PrefStore reportPrefs = SettingsManager.getInstance(activity).securityReportPrefs;
	/**
	 * Run on a fresh thread by cleanMemory each time the throttle allows it.
	 */
	private Runnable optimizeRunnable = new MemoryCleanRunnable(this);
	Runnable collapseRunnable = new CollapseRunnable(this);
	/**
	 * Base context of the activity, used for logging and preference reads; getContext returns the
	 * activity itself instead.
	 */
	Context context;

	/**
	 * Only stores the scrollbar and context; views, animations, the dialog and the model are not
	 * ready until onInit.
	 */
	public SecurityReportPanel(BaseActivity baseActivity, SlidePanelScrollbar slidePanelScrollbar) {
		super(baseActivity);
		this.slidePanelScrollbar = slidePanelScrollbar;
		context = baseActivity.getBaseContext();
	}

	/**
	 * Expanding re-reads the performance figures and logs the expansion to both loggers;
	 * collapsing also cancels any pending collapseRunnable.
	 */
	private void toggleSystemPerformance() {
		if (systemPerformanceSubPart.getVisibility() == View.GONE) {
			systemPerformanceSubPart.setVisibility(View.VISIBLE);
			systemPerformanceExpansion.setImageResource(R.drawable.security_report_part_pull_down);
			updateSystemPerformance();
			LogReporter.logEvent(LogEvents.PERFORMANCE_EXPANDED);
			LogStatistics.logEvent(context, LogEvents.PERFORMANCE_EXPANDED);
		} else {
			systemPerformanceSubPart.setVisibility(View.GONE);
			systemPerformanceExpansion.setImageResource(R.drawable.security_report_part_pack_up);
			// Removing the callback before dropping the handler keeps a queued collapseRunnable
			// from running after the section is already closed.
			if (collapseHandler != null) {
				collapseHandler.removeCallbacks(collapseRunnable);
				collapseHandler = null;
			}
		}
	}

	/**
	 * Re-reads the install state on every call and stores it in mobilePaymentInstalled for
	 * countProblems, then sets the icon, bar, state text and button label to match. A new click
	 * listener is attached each time, replacing the previous one.
	 */
	final void updateMobilePayment() {
		ImageView mobilePaymentIcon = (ImageView) activity.findViewById(R.id.mobile_payment_icon);
		ImageView mobilePaymentBar = (ImageView) activity.findViewById(R.id.mobile_payment_bar);
		TextView mobilePaymentCondition = (TextView) activity.findViewById(R.id.mobile_payment_conditon);
		Button installButton = (Button) activity.findViewById(R.id.install_payment);
		installButton.setOnClickListener(new MobilePaymentClickListener(this));
		if (MobilePaymentUtil.isInstalled(activity)) {
			mobilePaymentInstalled = true;
			// Across the report, drawable level 2 with a green bar means good, level 1 with a
			// yellow bar means a warning, and level 0 with a red bar means a failure.
			mobilePaymentIcon.getDrawable().setLevel(2);
			mobilePaymentBar.setBackgroundResource(R.drawable.security_report_level_green);
			mobilePaymentCondition.setText(R.string.security_report_mobile_payment_installed);
			installButton.setText(R.string.open_huafubao);
		} else {
			mobilePaymentInstalled = false;
			mobilePaymentIcon.getDrawable().setLevel(1);
			mobilePaymentBar.setBackgroundResource(R.drawable.security_report_level_yellow);
			mobilePaymentCondition.setText(R.string.security_report_mobile_payment_uninstalled);
			installButton.setText(R.string.install_huafubao);
		}
	}

	private void toggleMobilePayment() {
		// Refreshing before the visibility test means both expanding and collapsing re-read the
		// install state.
		updateMobilePayment();
		if (mobilePaymentSubPart.getVisibility() == View.GONE) {
			LogEvents.log(LogEvents.MOBILE_PAYMENT_EXPANDED);
			mobilePaymentSubPart.setVisibility(View.VISIBLE);
			mobilePaymentExpansion.setImageResource(R.drawable.security_report_part_pull_down);
		} else {
			mobilePaymentSubPart.setVisibility(View.GONE);
			mobilePaymentExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		}
	}

	/**
	 * The detail button's listener follows the install state: SecretBoxOpenListener when
	 * installed, SecretBoxIntroduceListener otherwise.
	 */
	private void updateSecretBox() {
		TextView secretBoxCondiotn = (TextView) activity.findViewById(R.id.secret_box_state_conditon);
		ImageView secretBoxIcon = (ImageView) activity.findViewById(R.id.secret_box_state_icon);
		ImageView secretBoxBar = (ImageView) activity.findViewById(R.id.secret_box_state_level_bar);
		Button secretBoxViewDetailButton = (Button) activity.findViewById(R.id.secret_box_state_view_detail);
		TextView secretBoxPromptText = (TextView) activity.findViewById(R.id.secret_box_prompt);

		// This runs on expansion, at scan step 4, and from refreshCurrentSection when the section
		// is open and not being hidden, so the listener always matches the current install state.
		if (securityModel.isSecretBoxInstalled()) {
			secretBoxCondiotn.setText(R.string.secret_box_state_good);
			secretBoxIcon.getDrawable().setLevel(2);
			secretBoxBar.setBackgroundResource(R.drawable.security_report_level_green);
			secretBoxPromptText.setText(R.string.secret_box_state_prompt_installed);
			secretBoxViewDetailButton.setText(R.string.secret_box_state_open);
			secretBoxViewDetailButton.setOnClickListener(new SecretBoxOpenListener(this));
		} else {
			secretBoxCondiotn.setText(R.string.secret_box_state_bad);
			secretBoxIcon.getDrawable().setLevel(1);
			secretBoxBar.setBackgroundResource(R.drawable.security_report_level_yellow);
			secretBoxPromptText.setText(R.string.secret_box_state_prompt);
			secretBoxViewDetailButton.setText(R.string.secret_box_state_view_detail);
			secretBoxViewDetailButton.setOnClickListener(new SecretBoxIntroduceListener(this));
		}
	}

	/**
	 * Picks one of three states. With no backup, the row is yellow, the not-passed panel is shown
	 * and the auto-backup row is hidden. With an outdated backup, the row is yellow and the backup
	 * button is shown. With a current backup, the row is green and the button is hidden. The last
	 * two states also show the auto-backup row.
	 */
	final void updateAddressList() {
		ImageView addressListIcon = (ImageView) activity.findViewById(R.id.address_list_icon);
		ImageView addressListBar = (ImageView) activity.findViewById(R.id.address_list_bar);
		LinearLayout addressListNotPassPanel = (LinearLayout) activity.findViewById(R.id.not_pass);
		TextView addressListCondiotn = (TextView) activity.findViewById(R.id.address_list_conditon);

		LinearLayout wifiAutomaticBackup = (LinearLayout) activity.findViewById(R.id.wifi_Automatic_backup);
		TextView wifiOffText = (TextView) activity.findViewById(R.id.wifi_off);

		// Runs first so the contact counts and last backup date are fresh in all three states.
		updateBackupState();

		if (securityModel.hasNoBackup()) {
			addressListCondiotn.setText(R.string.security_report_address_list);
			addressListIcon.getDrawable().setLevel(1);
			addressListBar.setBackgroundResource(R.drawable.security_report_level_yellow);
			wifiAutomaticBackup.setVisibility(View.GONE);
			addressListNotPassPanel.setVisibility(View.VISIBLE);
		} else {
			addressListNotPassPanel.setVisibility(View.GONE);
			wifiAutomaticBackup.setVisibility(View.VISIBLE);

			if (securityModel.isBackupOutdated()) {
				addressListCondiotn.setText(R.string.security_report_address_list_off);
				addressListIcon.getDrawable().setLevel(1);
				addressListBar.setBackgroundResource(R.drawable.security_report_level_yellow);
				backUpButton.setVisibility(View.VISIBLE);
			} else {
				addressListCondiotn.setText(R.string.security_report_address_list_on);
				addressListIcon.getDrawable().setLevel(2);
				addressListBar.setBackgroundResource(R.drawable.security_report_level_green);
				backUpButton.setVisibility(View.GONE);
			}

			// Auto-backup on hides the checkbox and shows the enabled text. Auto-backup off shows
			// it unchecked; if it was checked, setChecked(false) fires the WifiBackupCheckListener
			// bound in findViews.
			if (SettingsManager.getInstance(activity).contactPrefs.getBoolean(ContactBackupKey.need_auto_backup)) {
				wifiCheckBox.setVisibility(View.GONE);
				wifiOffText.setText(R.string.security_report_auto_description_on);
			} else {
				wifiCheckBox.setVisibility(View.VISIBLE);
				wifiOffText.setText(R.string.auto_description);
				wifiCheckBox.setChecked(false);
			}
		}
	}

	/**
	 * Expanding refreshes the section, then logs "0" when there is no backup at all and "1"
	 * otherwise.
	 */
	private void toggleAddressList() {
		if (addressListSubPart.getVisibility() == View.VISIBLE) {
			addressListSubPart.setVisibility(View.GONE);
			addressListExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		} else {
			addressListSubPart.setVisibility(View.VISIBLE);
			addressListExpansion.setImageResource(R.drawable.security_report_part_pull_down);
			updateAddressList();
			LogReporter.logEvent(LogEvents.ADDRESS_LIST_EXPANDED, securityModel.hasNoBackup() ? "0" : "1");
			LogStatistics.logEvent(context, LogEvents.ADDRESS_LIST_EXPANDED, securityModel.hasNoBackup() ? "0" : "1");
		}
	}

	/**
	 * Logs on every tap, both expanding and collapsing; the other toggles log only when they
	 * expand.
	 */
	private void toggleSecretBox() {
		LogReporter.logEvent(LogEvents.SECRET_BOX_EXPANDED);
		LogStatistics.logEvent(context, LogEvents.SECRET_BOX_EXPANDED);

		if (secretBoxSubPart.getVisibility() == View.VISIBLE) {
			secretBoxSubPart.setVisibility(View.GONE);
			secretBoxExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		} else {
			secretBoxSubPart.setVisibility(View.VISIBLE);
			secretBoxExpansion.setImageResource(R.drawable.security_report_part_pull_down);
			updateSecretBox();
		}
	}

	/**
	 * Chooses one of three layouts. Anti-lost off gives a red state. On for a member gives the VIP
	 * layout and a green state. On for a non-member gives the standard layout, which is green only
	 * when this is not a first open and the hint has been dismissed; otherwise it is yellow.
	 */
	final void updateAntiLost() {
		View antiLostOffView = activity.findViewById(R.id.antilost_off);
		View vipAntiLostOnView = activity.findViewById(R.id.vip_antilost_on);
		View antiLostOnView = activity.findViewById(R.id.antilost_on);
		ImageView antiLostIcon = (ImageView) activity.findViewById(R.id.antilost_icon);
		ImageView antiLostBar = (ImageView) activity.findViewById(R.id.antilost_bar);
		TextView antiLostCondition = (TextView) activity.findViewById(R.id.antilost_conditon);
		TextView firstOpenAntiLostHint = (TextView) activity.findViewById(R.id.first_open_antilost_hint);

		PrefStore antiLostPrefs = SettingsManager.getInstance(activity).antiLostPrefs;
		boolean antilostOn = securityModel.isAntiLostOn();

		// A missing key reads as empty, so it shows the unset label.
		String securitynum = antiLostPrefs.getString(AntiLostKey.securitynum, "");

		// mask the middle digits of the security number
		StringBuilder builder = new StringBuilder();
		// Only numbers longer than four characters are masked: "ABCDEFGH" (length 8) masks indexes
		// 3 to 6 and shows "ABC****H", while "ABCDE" becomes "ABC*E".
		if (securitynum != null && securitynum.length() > 4) {
			char[] masked = securitynum.toCharArray();
			// The loop stops one short of the end, so the first three characters and the last one
			// stay readable.
			for (int j = 3; j < securitynum.length() - 1; j++) {
				masked[j] = '*';
			}
			builder.append(new String(masked));
		} else {
			builder.append(activity.getString(R.string.label_unset));
		}

		if (!antilostOn) {
			antiLostOffView.setVisibility(View.VISIBLE);
			vipAntiLostOnView.setVisibility(View.GONE);
			antiLostOnView.setVisibility(View.GONE);
			antiLostCondition.setText(R.string.security_report_antilost_state_bad_off);
			antiLostIcon.getDrawable().setLevel(0);
			antiLostBar.setBackgroundResource(R.drawable.security_report_level_red);
		} else {
			// Members see the masked number inside the VIP hint; non-members see it in the
			// standard hint below.
			if (DeviceInfo.isMember(activity)) {
				TextView vipSecureNumHint = (TextView) activity.findViewById(R.id.antilost_secure_num_hint_vip);
				vipSecureNumHint.setText(activity.getResources().getString(R.string.security_report_remember_secure_num_vip, builder.toString()));
				antiLostOffView.setVisibility(View.GONE);
				vipAntiLostOnView.setVisibility(View.VISIBLE);
				antiLostOnView.setVisibility(View.GONE);
				antiLostCondition.setText(R.string.security_report_antilost_state_good);
				antiLostIcon.getDrawable().setLevel(2);
				antiLostBar.setBackgroundResource(R.drawable.security_report_level_green);
			} else {
				TextView secureNumHint = (TextView) activity.findViewById(R.id.antilost_secure_num_hint);
				secureNumHint.setText(activity.getResources().getString(R.string.security_report_remember_secure_num, builder.toString()));

				View updateMemberHint = activity.findViewById(R.id.antilost_update_member_hint);

				// Defaults to true, so the upgrade hint shows until something stores false for
				// this key.
				boolean needShowAntiLostHint = reportPrefs.getBoolean(SecurityReportKey.security_report_anti_lost_hint, true);
				boolean good = false;
				// The first-open hint takes priority over the upgrade hint and always leaves the
				// state yellow.
				if (antiLostFirstOpen) {
					updateMemberHint.setVisibility(View.GONE);
					firstOpenAntiLostHint.setVisibility(View.VISIBLE);
					good = false;
				} else {
					if (!needShowAntiLostHint) {
						updateMemberHint.setVisibility(View.GONE);
						firstOpenAntiLostHint.setVisibility(View.GONE);
						good = true;
					} else {
						updateMemberHint.setVisibility(View.VISIBLE);
						TextView antilostIgnoreHint = (TextView) activity.findViewById(R.id.ignore_antilost_hint);
						// The ignore link appears only once ignoreCount reaches 4 or more.
						if (ignoreCount > 3) {
							antilostIgnoreHint.setVisibility(View.VISIBLE);
						} else {
							antilostIgnoreHint.setVisibility(View.GONE);
						}
						firstOpenAntiLostHint.setVisibility(View.GONE);
						good = false;
					}
				}
				antiLostOffView.setVisibility(View.GONE);
				vipAntiLostOnView.setVisibility(View.GONE);
				antiLostOnView.setVisibility(View.VISIBLE);
				if (good) {
					antiLostCondition.setText(R.string.security_report_antilost_state_good);
					antiLostIcon.getDrawable().setLevel(2);
					antiLostBar.setBackgroundResource(R.drawable.security_report_level_green);
				} else {
					antiLostCondition.setText(R.string.security_report_antilost_state_bad_advance_off);
					antiLostIcon.getDrawable().setLevel(1);
					antiLostBar.setBackgroundResource(R.drawable.security_report_level_yellow);
				}
			}
		}
	}

	/**
	 * Expanding refreshes the section, posts a delayed message to refreshHandler, logs ignoreCount
	 * with the event and rewrites the summary line.
	 */
	private void toggleAntiLost() {
		if (antiLostSubPart.getVisibility() == View.VISIBLE) {
			antiLostSubPart.setVisibility(View.GONE);
			antiLostExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		} else {
			antiLostSubPart.setVisibility(View.VISIBLE);
			antiLostExpansion.setImageResource(R.drawable.security_report_part_pull_down);
			updateAntiLost();
			// Message 0 is delivered to refreshHandler 200 ms after this call.
			refreshHandler.sendEmptyMessageDelayed(0, 200L);
			LogReporter.logEvent(LogEvents.ANTILOST_EXPANDED);
			LogStatistics.logEvent(context, LogEvents.ANTILOST_EXPANDED, String.valueOf(ignoreCount));
			updateSummary();
		}
	}

	/**
	 * Both the contact and linkman fields get the contact count. The backup time keeps only the
	 * text before its first space, so a value "A B" is shown as " A".
	 */
	private void updateBackupState() {
		TextView linkman = (TextView) activity.findViewById(R.id.linkman);
		TextView backupContact = (TextView) activity.findViewById(R.id.backup_contact);
		TextView backupTime = (TextView) activity.findViewById(R.id.last_time);
		TextView contact = (TextView) activity.findViewById(R.id.contact);
		contact.setText(" " + securityModel.getContactCount());
		linkman.setText(" " + securityModel.getContactCount());
		backupContact.setText(" " + securityModel.getBackupContactCount());
		backupTime.setText(" " + securityModel.getLastBackupTime().split(" ")[0]);
	}

	/**
	 * findViews calls this only after setting the initial checked state, so that initial
	 * setChecked does not reach the listener.
	 */
	private void bindWifiCheck() {
		wifiCheckBox.setOnCheckedChangeListener(new WifiBackupCheckListener(this));
	}

	/**
	 * currentScore is updated even when animateRotation skips equal scores, so the next animation
	 * starts from the right value.
	 */
	final void animateScore(int startVal, int endVal, int duration) {
		animateRotation(clockPointer, startVal, endVal, duration);
		currentScore = endVal;
	}

	/**
	 * Rotates about the view's centre at a constant rate, and fill-after keeps the final angle
	 * once the animation ends. With zero duration, fill-before also applies the transformation
	 * before the start. clearAnimation drops any earlier rotation first.
	 */
	private static void rotateView(final View view, final float f, final float t, final int duration) {
		RotateAnimation anim = new RotateAnimation(f, t, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		anim.setDuration(duration);
		anim.setInterpolator(new LinearInterpolator());
		anim.setFillAfter(true);
		if (duration == 0) {
			anim.setFillBefore(true);
		}
		anim.setRepeatCount(0);
		view.clearAnimation();
		view.setAnimation(anim);
		anim.start();
	}

	// a score of 100 points straight up, a score of 0 is turned by -260 degrees
	public static void animateRotation(View clockView, int startScore, int endScore, int duration) {
		// Angles use integer division before the cast. Equal scores do nothing; a score of 74
		// gives 26 * -260 / 100 = -67 (truncated from -67.6), and a score of 50 gives -130
		// degrees.
		if (startScore != endScore) {
			rotateView(clockView, (float) ((100 - startScore) * -260 / 100), (float) ((100 - endScore) * -260 / 100), duration);
		}
	}

	/**
	 * Type 0 uses the anti-lost title and passes 126 to the detail listener. Type 1 uses the
	 * financial protection title and keeps 124. Any other type shows an empty title with 124. The
	 * message text is the same in all cases.
	 */
	void showMemberDialog(final int dialogType) {
		int protectionType = 124;
		String dialogTitle = "";
		switch (dialogType) {
			case 0:
				dialogTitle = activity.getResources().getString(R.string.security_report_antilost_open_all_dlg_title);
				protectionType = 126;
				break;
			case 1:
				dialogTitle = activity.getResources().getString(R.string.security_report_open_finacial_protection_dlg_title);
				break;
			default:
				break;
		}
		DialogFactory.createBuilder(activity).setTitle(dialogTitle)
				.setMessage(R.string.setting_financial_security_protection_guidetomember_desc)
				.setPositiveButton(R.string.security_report_antilost_open_all_detail, new DialogDetailListener(this, protectionType))
				.setNegativeButton(R.string.security_report_antilost_open_all_cancel, new DialogCancelListener(this)).show();
	}

	/**
	 * Order matters here: resetViews stops any earlier check and hides the sections before
	 * startCheck begins a new one. Only then is the stats flag raised and record 201 written to
	 * the app's files directory.
	 */
	private void startScan() {
		antiLostFirstOpen = false;
		resetViews();
		securityModel.startCheck();
		statsPending = true;
		LogWriter.write(201, "", getContext().getFilesDir().getPath());
	}

	/**
	 * Panels become INVISIBLE rather than GONE, so they keep their layout space and later fade in
	 * at their own positions.
	 */
	private void resetViews() {
		currentTitleText.setText(R.string.security_report_preparing);
		clockPointer.clearAnimation();
		hideAllSections();
		securityModel.stopCheck();

		// On newer platforms the existing animations are cancelled, and any exception is ignored.
		// Otherwise each slot is replaced by a fresh 500 ms fade-in.
		if (PackageInfoUtil.isNewSdk()) {
			for (int i = 0; i < itemAnimations.length; i++) {
				try {
					itemAnimations[i].cancel();
				} catch (Exception e) {
				}
			}
		} else {
			for (int i = 0; i < itemAnimations.length; i++) {
				itemAnimations[i] = new AlphaAnimation(0.0f, 1.0f);
				itemAnimations[i].setDuration(500);
			}
		}

		antiVirusPanel.setVisibility(View.INVISIBLE);
		antiVirusPanel.clearAnimation();
		timeProtectionPanel.setVisibility(View.INVISIBLE);
		timeProtectionPanel.clearAnimation();
		secretBoxPanel.setVisibility(View.INVISIBLE);
		secretBoxPanel.clearAnimation();
		addressListPanel.setVisibility(View.INVISIBLE);
		addressListPanel.clearAnimation();
		systemPerformancePanel.setVisibility(View.INVISIBLE);
		systemPerformancePanel.clearAnimation();
		// The mobile payment panel is null unless the feature is enabled, hence the guard.
		if (hasMobilePayment) {
			mobilePaymentPanel.setVisibility(View.INVISIBLE);
			mobilePaymentPanel.clearAnimation();
		}
		antiLostPanel.setVisibility(View.INVISIBLE);
		antiLostPanel.clearAnimation();
		// The secret box panel is removed from the layout when it is disabled and the named
		// package is installed; onInit, step 4 of updateSecRptChecking and refreshCurrentSection
		// apply the same test.
		if (SecurityReportModel.isSecretBoxDisabled(activity) && PackageInfoUtil.getPackageInfo(activity, "com.jallaren.ps") != null) {
			secretBoxPanel.setVisibility(View.GONE);
			secretBoxSubPart.setVisibility(View.GONE);
		}
	}

	/**
	 * Problem counts above zero are passed into the format string; zero uses the no-problem text.
	 * Html.fromHtml lets either resource carry markup.
	 */
	final void updateSummary() {
		int problemNum = countProblems();

		String description;
		if (problemNum > 0) {
			description = activity.getString(R.string.security_report_done, problemNum);
		} else {
			description = activity.getString(R.string.security_report_done_no_problem);
		}
		statusText.setVisibility(View.VISIBLE);
		statusText.setText(Html.fromHtml(description));
		currentTitleText.setText(R.string.security_report_done_title);
	}

	final void cleanMemory() {
		// Allows a new clean only after more than 10000 ms since lastOptimizeTime; any earlier tap
		// just shows a toast.
		if (System.currentTimeMillis() - lastOptimizeTime > 10000L) {
			progressDialog.setMessage("");
			progressDialog.show();
			new Thread(optimizeRunnable).start();
		} else {
			Toast.makeText(activity.getApplicationContext(), R.string.no_need_optimize, Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The static fromSecurityReport flag is set before the activity starts, so the target screen
	 * can tell where it was opened from. A device that still needs signup goes to AntiLostSignup
	 * with extra type 21; any other goes straight to ServerBackupDoing.
	 */
	final void openBackupOrAntiLost() {
		if (DeviceInfo.needsSignup(activity.getApplicationContext())) {
			ContactGuide.fromSecurityReport = true;
			Intent intent = new Intent(activity, AntiLostSignup.class);
			intent.putExtra("type", 21);
			activity.startActivity(intent);
		} else {
			ServerBackupDoing.fromSecurityReport = true;
			activity.startActivity(new Intent(activity, ServerBackupDoing.class));
		}
	}

	/**
	 * Raising optimizing before the thread starts keeps refreshCurrentSection from re-reading
	 * sections while OptimizeTask runs.
	 */
	final void startOptimizing() {
		progressDialog.show();
		progressDialog.setMessage(activity.getString(R.string.text_process_wait));
		optimizing = true;
		new Thread(new OptimizeTask(this)).start();
	}

	final void showOpenAllDialog() {
		showMemberDialog(0);
	}

	/**
	 * Counts one problem per group, in the same groups calculateScore uses, so the summary agrees
	 * with the score. The result is at most 7 with mobile payment enabled and at most 6 without
	 * it.
	 */
	private int countProblems() {
		int problemNum = 0;

		// Threats, a missing scan and an expired virus database together count as one antivirus
		// problem, not several.
		if (SecurityReportModel.hasVirus() || SecurityReportModel.hasMalware() || SecurityReportModel.hasRisk()
				|| !securityModel.hasScanned() || securityModel.isVirusDbExpired()) {
			problemNum = 1;
		}

		// Any basic protection off counts as one problem. With all three on, a member still counts
		// one when the bodyguard is off, and a non-member counts one until the real-time
		// protection hint is dismissed.
		if (!securityModel.isRealtimeMonitoringOn() || !securityModel.isWebProtectionOn() || !securityModel.isAccountProtectionOn()) {
			problemNum++;
		} else {
			if (!securityModel.isCommerceBodyguardOn() || !DeviceInfo.isMember(activity)) {
				if (DeviceInfo.isMember(activity)) {
					problemNum++;
				} else if (reportPrefs.getBoolean(SecurityReportKey.security_report_realtime_protection_hint, true)) {
					problemNum++;
				}
			}
		}

		if (hasMobilePayment && !mobilePaymentInstalled) {
			problemNum++;
		}

		if (!securityModel.isMemoryEnough()) {
			problemNum++;
		}

		if (!SecurityReportModel.isSecretBoxDisabled(activity) && !securityModel.isSecretBoxInstalled()) {
			problemNum++;
		}

		if (securityModel.needsContactBackup()) {
			problemNum++;
		}
		// Anti-lost off always counts; when it is on, a non-member still counts one until the
		// anti-lost hint is dismissed.
		if (!securityModel.isAntiLostOn()) {
			problemNum++;
		} else if (!DeviceInfo.isMember(getContext())
				&& reportPrefs.getBoolean(SecurityReportKey.security_report_anti_lost_hint, true)) {
			problemNum++;
		}

		return problemNum;
	}

	/**
	 * First stores the threat and risk flags in reportPrefs. It then sets the state by priority:
	 * threats, then never scanned, then an expired database (all red), then risk (yellow), then
	 * good. After that it fills the scan age, the database line and up to three threat names per
	 * list.
	 */
	final void updateAntiVirus() {
		if (SecurityReportModel.hasMalware() || SecurityReportModel.hasVirus()) {
			reportPrefs.put(SecurityReportKey.security_report_has_virus, true);
		} else {
			reportPrefs.put(SecurityReportKey.security_report_has_virus, false);
		}
		if (SecurityReportModel.hasRisk()) {
			reportPrefs.put(SecurityReportKey.security_report_has_risk, true);
		} else {
			reportPrefs.put(SecurityReportKey.security_report_has_risk, false);
		}
		ImageView antiVirusStateIcon = (ImageView) activity.findViewById(R.id.antivirus_icon);
		ImageView antiVirusBar = (ImageView) activity.findViewById(R.id.antivirus_level_bar);
		TextView antiVirusCondition = (TextView) activity.findViewById(R.id.anti_virus_conditon);
		if (SecurityReportModel.hasMalware() || SecurityReportModel.hasVirus()) {
			antiVirusCondition.setText(R.string.security_report_antivirus_state_bad_hasthreats);
			antiVirusStateIcon.getDrawable().setLevel(0);
			antiVirusBar.setBackgroundResource(R.drawable.security_report_level_red);
		} else if (!securityModel.hasScanned()) {
			antiVirusCondition.setText(R.string.security_report_antiviurs_state_bad_never_scan);
			antiVirusStateIcon.getDrawable().setLevel(0);
			antiVirusBar.setBackgroundResource(R.drawable.security_report_level_red);
		} else if (securityModel.isVirusDbExpired()) {
			antiVirusCondition.setText(R.string.security_report_antivirus_state_bad_dbexpire);
			antiVirusStateIcon.getDrawable().setLevel(0);
			antiVirusBar.setBackgroundResource(R.drawable.security_report_level_red);
		} else if (SecurityReportModel.hasRisk()) {
			antiVirusCondition.setText(R.string.security_report_antivirus_state_medium);
			antiVirusStateIcon.getDrawable().setLevel(1);
			antiVirusBar.setBackgroundResource(R.drawable.security_report_level_yellow);
		} else {
			antiVirusCondition.setText(R.string.security_report_antivirus_state_good);
			antiVirusStateIcon.getDrawable().setLevel(2);
			antiVirusBar.setBackgroundResource(R.drawable.security_report_level_green);
		}

		TextView antiVirusScanStateText = (TextView) activity.findViewById(R.id.security_scan_state);
		int daysGap = securityModel.getDaysSinceLastScan();
		// getDaysSinceLastScan returns -1 for never scanned and 0 for today; any other value is
		// inserted as a day count.
		if (daysGap == -1) {
			antiVirusScanStateText.setText(R.string.security_report_never_scan_text);
		} else if (daysGap == 0) {
			antiVirusScanStateText.setText(R.string.security_report_last_scan_today_text);
		} else {
			antiVirusScanStateText.setText(activity.getString(R.string.security_report_last_scan_text, daysGap));
		}

		TextView antiVirusDbStateText = (TextView) activity.findViewById(R.id.security_virus_db_state);
		if (!securityModel.isVirusDbExpired()) {
			antiVirusDbStateText.setText(activity.getString(R.string.security_report_virsu_db_newest_text, securityModel.getVirusDbVersion()));
			updateVirusDbButton.setVisibility(View.GONE);
		} else {
			String dbState = activity.getString(R.string.security_report_virsu_db_expire_text, securityModel.getVirusDbVersion());
			SpannableStringBuilder builder = new SpannableStringBuilder(dbState);
			ForegroundColorSpan fcs = null;
			// Colours the text red from 12 characters after the first colon up to, but not
			// including, the last character; a colon at index 5 in a 30-character string spans
			// indexes 17 to 28.
			int s = dbState.indexOf(':') + 12;
			int e = dbState.length() - 1;
			fcs = new ForegroundColorSpan(activity.getResources().getColor(R.color.security_report_red));
			builder.setSpan(fcs, s, e, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			antiVirusDbStateText.setText(builder);
			updateVirusDbButton.setVisibility(View.VISIBLE);
		}

		View threatsItem = activity.findViewById(R.id.security_report_threats_item);
		// The whole threats block hides when there are no viruses, malware or risks.
		if (!SecurityReportModel.hasVirus() && !SecurityReportModel.hasMalware() && !SecurityReportModel.hasRisk()) {
			threatsItem.setVisibility(View.GONE);
		} else {
			threatsItem.setVisibility(View.VISIBLE);
			View dangerousItem = activity.findViewById(R.id.security_report_dangerous_item);
			View cautionItem = activity.findViewById(R.id.security_report_caution_item);
			if (!SecurityReportModel.hasVirus() && !SecurityReportModel.hasMalware()) {
				dangerousItem.setVisibility(View.GONE);
			} else {
				dangerousItem.setVisibility(View.VISIBLE);
				View virusItem = activity.findViewById(R.id.security_report_virus_item);
				if (!SecurityReportModel.hasVirus() && !SecurityReportModel.hasMalware()) {
					virusItem.setVisibility(View.GONE);
				} else {
					virusItem.setVisibility(View.VISIBLE);
					EllipsizeTextView flag = (EllipsizeTextView) activity.findViewById(R.id.security_report_virus_item_detail);
					int sum = 0;
					List<CloudApkInfo> virusList = null;
					if (SecurityReportModel.hasVirus()) {
						virusList = SecurityReportModel.getVirusList();
						sum += virusList.size();
					}
					List<CloudApkInfo> malwareList = null;
					if (SecurityReportModel.hasMalware()) {
						malwareList = SecurityReportModel.getMalwareList();
						sum += malwareList.size();
					}
					// list at most three names
					int shouldShow = sum > 3 ? 3 : sum;
					// Viruses are listed before malware, so two of each gives "(4): v1, v2, m1".
					List<CloudApkInfo> named = new ArrayList<CloudApkInfo>();
					if (null != virusList) {
						named.addAll(virusList);
					}
					if (null != malwareList) {
						named.addAll(malwareList);
					}
					StringBuilder virusStringBuilder = new StringBuilder();
					for (int n = 0; n < shouldShow; n++) {
						if (n > 0) {
							virusStringBuilder.append(", ");
						}
						virusStringBuilder.append(named.get(n).getVirusName());
					}
					// The three inserts at index 0 run in reverse order to build the prefix "(" +
					// sum + "): " in front of the names.
					virusStringBuilder.insert(0, "): ");
					virusStringBuilder.insert(0, sum);
					virusStringBuilder.insert(0, "(");
					flag.resetEllipsize();
					flag.setText(virusStringBuilder.toString());
				}
				// The dangerous-app row is hidden whenever the dangerous group is shown.
				activity.findViewById(R.id.security_report_dangersous_app_item).setVisibility(View.GONE);
			}
			if (SecurityReportModel.hasRisk()) {
				cautionItem.setVisibility(View.VISIBLE);
				EllipsizeTextView flag = (EllipsizeTextView) activity.findViewById(R.id.security_report_caution_app_detail);
				List<CloudApkInfo> cautionList = SecurityReportModel.getRiskList();
				int all = cautionList.size();
				// Risks are named by app label rather than virus name; five risks give "(5): a, b,
				// c".
				int shouldShow = all > 3 ? 3 : all;
				StringBuilder cautionStringBuilder = new StringBuilder();
				for (int i = 0; i < shouldShow; i++) {
					cautionStringBuilder.append(cautionList.get(i).getLabel());
					if (i != shouldShow - 1) {
						cautionStringBuilder.append(", ");
					}
				}
				cautionStringBuilder.insert(0, "): ");
				cautionStringBuilder.insert(0, cautionList.size());
				cautionStringBuilder.insert(0, "(");
				flag.resetEllipsize();
				flag.setText(cautionStringBuilder.toString());
			} else {
				cautionItem.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Expanding also turns the pointer from currentScore to a freshly computed score over 800 ms,
	 * and getScore saves that score.
	 */
	private void toggleAntiVirus() {
		if (antiVirusSubPart.getVisibility() == View.VISIBLE) {
			antiVirusSubPart.setVisibility(View.GONE);
			antiVirusExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		} else {
			antiVirusSubPart.setVisibility(View.VISIBLE);
			antiVirusExpansion.setImageResource(R.drawable.security_report_part_pull_down);
			updateAntiVirus();
			animateScore(currentScore, getScore(), 800);
			LogReporter.logEvent(LogEvents.ANTIVIRUS_EXPANDED);
			LogStatistics.logEvent(context, LogEvents.ANTIVIRUS_EXPANDED);
		}
	}

	/**
	 * Members are green only with all four protections on; non-members need the three basic ones
	 * plus a dismissed real-time hint. Otherwise the two following tests are exact opposites, so
	 * exactly one applies: yellow when monitoring and web blocking are on but something else is
	 * missing, red when either of those two is off.
	 */
	final void updateTimeProtection() {
		ImageView timeProtectionIcon = (ImageView) activity.findViewById(R.id.time_protection_icon);
		ImageView timeProtectionBar = (ImageView) activity.findViewById(R.id.time_protection_bar);

		if (DeviceInfo.isMember(getContext())) {
			if (securityModel.isRealtimeMonitoringOn() && PrefUtils.getBoolean(context, AppStateKey.IsRunWebBlock)
					&& ProtectionPrefs.isEnabled(context, ProtectionKey.account_protection)
					&& ProtectionPrefs.isEnabled(context, ProtectionKey.financial_security_protection)) {
				timeProtectionCondition.setText(R.string.security_report_time_Protection_Conditon_on);
				timeProtectionIcon.getDrawable().setLevel(2);
				timeProtectionBar.setBackgroundResource(R.drawable.security_report_level_green);
			} else {
				if (securityModel.isRealtimeMonitoringOn() && PrefUtils.getBoolean(context, AppStateKey.IsRunWebBlock)) {
					timeProtectionCondition.setText(R.string.security_report_time_Protection_Conditon);
					timeProtectionIcon.getDrawable().setLevel(1);
					timeProtectionBar.setBackgroundResource(R.drawable.security_report_level_yellow);
				}
				if (!securityModel.isRealtimeMonitoringOn() || !PrefUtils.getBoolean(context, AppStateKey.IsRunWebBlock)) {
					timeProtectionCondition.setText(R.string.security_report_time_Protection_Conditon_off);
					timeProtectionIcon.getDrawable().setLevel(0);
					timeProtectionBar.setBackgroundResource(R.drawable.security_report_level_red);
				}
			}
		} else {
			boolean needShowRealTimeProtectionHint = reportPrefs.getBoolean(SecurityReportKey.security_report_realtime_protection_hint, true);
			if (securityModel.isRealtimeMonitoringOn() && PrefUtils.getBoolean(context, AppStateKey.IsRunWebBlock)
					&& ProtectionPrefs.isEnabled(context, ProtectionKey.account_protection) && !needShowRealTimeProtectionHint) {
				timeProtectionCondition.setText(R.string.security_report_time_Protection_Conditon_on);
				timeProtectionIcon.getDrawable().setLevel(2);
				timeProtectionBar.setBackgroundResource(R.drawable.security_report_level_green);
			} else {
				if (securityModel.isRealtimeMonitoringOn() && PrefUtils.getBoolean(context, AppStateKey.IsRunWebBlock)) {
					timeProtectionCondition.setText(R.string.security_report_time_Protection_Conditon);
					timeProtectionIcon.getDrawable().setLevel(1);
					timeProtectionBar.setBackgroundResource(R.drawable.security_report_level_yellow);
				}
				if (!securityModel.isRealtimeMonitoringOn() || !PrefUtils.getBoolean(context, AppStateKey.IsRunWebBlock)) {
					timeProtectionCondition.setText(R.string.security_report_time_Protection_Conditon_off);
					timeProtectionIcon.getDrawable().setLevel(0);
					timeProtectionBar.setBackgroundResource(R.drawable.security_report_level_red);
				}
			}
		}
	}

	/**
	 * Lays out the protection sub-part for three cases. A member with everything on sees only the
	 * all-open text. A member with something off sees four rows. A non-member sees the hint panel
	 * until it is dismissed, plus either the recommendation alone or three rows without the
	 * bodyguard row.
	 */
	final void updateProtectionItems() {
		updateTimeProtection();

		TextView security_report_realtime_prot_all_open = (TextView) activity.findViewById(R.id.security_report_realtime_prot_all_open);
		final RelativeLayout commerceBodyguardLayout = (RelativeLayout) activity.findViewById(R.id.commerce_bodyguard_relativeLayout);
		final ImageView commerceBodyguardLine = (ImageView) activity.findViewById(R.id.commerce_bodyguard_line);
		final TextView recommendTextView = (TextView) activity.findViewById(R.id.proposal);
		LinearLayout timeMonitoringDisjunctor = (LinearLayout) activity.findViewById(R.id.time_monitoring_disjunctor);
		if (DeviceInfo.isMember(getContext())) {
			if (securityModel.isRealtimeMonitoringOn() && PrefUtils.getBoolean(context, AppStateKey.IsRunWebBlock)
					&& ProtectionPrefs.isEnabled(context, ProtectionKey.account_protection)
					&& ProtectionPrefs.isEnabled(context, ProtectionKey.financial_security_protection)) {
				security_report_realtime_prot_all_open.setVisibility(View.VISIBLE);
				timeProtectionOffPanel.setVisibility(View.GONE);
				timeMonitoringDisjunctor.setVisibility(View.GONE);
				recommendTextView.setVisibility(View.GONE);
			} else {
				timeProtectionOffPanel.setVisibility(View.VISIBLE);
				security_report_realtime_prot_all_open.setVisibility(View.GONE);
				financialOpenHintPanel.setVisibility(View.GONE);
				recommendTextView.setVisibility(View.GONE);
				timeMonitoringDisjunctor.setVisibility(View.VISIBLE);
				timeMonitoringText.setVisibility(View.VISIBLE);
				protectionInternetText.setVisibility(View.VISIBLE);
				accountSafeText.setVisibility(View.VISIBLE);
				commerceBodyguardText.setVisibility(View.VISIBLE);
				commerceBodyguardLayout.setVisibility(View.VISIBLE);
				openPositionText.setText(R.string.security_report_foundation_status);
				// In each row the checkbox is shown, and forced unchecked, only when that
				// protection is off, so ticking it fires its listener from findViews to turn the
				// protection on.
				if (securityModel.isRealtimeMonitoringOn()) {
					timeMonitoringCheck.setVisibility(View.GONE);
					timeMonitoringText.setText(R.string.security_report_time_Monitoring_on);
				} else {
					timeMonitoringCheck.setVisibility(View.VISIBLE);
					timeMonitoringCheck.setChecked(false);
					timeMonitoringText.setText(R.string.security_report_time_Monitoring_off);
				}
				if (PrefUtils.getBoolean(context, AppStateKey.IsRunWebBlock)) {
					protectionInternetCheck.setVisibility(View.GONE);
					protectionInternetText.setText(R.string.security_report_protection_Internet_on);
				} else {
					protectionInternetCheck.setVisibility(View.VISIBLE);
					protectionInternetCheck.setChecked(false);
					protectionInternetText.setText(R.string.security_report_protection_Internet_off);
				}
				if (ProtectionPrefs.isEnabled(context, ProtectionKey.account_protection)) {
					accountSafeCheck.setVisibility(View.GONE);
					accountSafeText.setText(R.string.security_report_account_Safe_on);
				} else {
					accountSafeCheck.setVisibility(View.VISIBLE);
					accountSafeCheck.setChecked(false);
					accountSafeText.setText(R.string.security_report_account_Safe_off);
				}
				if (securityModel.isCommerceBodyguardOn()) {
					commerceBodyguardText.setVisibility(View.VISIBLE);
					commerceBodyguardCheck.setVisibility(View.GONE);
					commerceBodyguardText.setText(R.string.security_report_commerce_Bodyguard_on);
				} else {
					commerceBodyguardText.setVisibility(View.VISIBLE);
					commerceBodyguardCheck.setVisibility(View.VISIBLE);
					commerceBodyguardCheck.setChecked(false);
					commerceBodyguardText.setText(R.string.security_report_commerce_Bodyguard_off);
				}
			}
		} else {
			// The hint panel and its ignore link follow the same default-true preference and the
			// ignoreCount above 3 rule as the anti-lost section.
			boolean needShowRealTimeProtectionHint = reportPrefs.getBoolean(SecurityReportKey.security_report_realtime_protection_hint, true);
			if (needShowRealTimeProtectionHint) {
				financialOpenHintPanel.setVisibility(View.VISIBLE);
				TextView realTimeProtectionIgnoreHint = (TextView) activity.findViewById(R.id.ignore_realtime_protection_hint);
				if (ignoreCount > 3) {
					realTimeProtectionIgnoreHint.setVisibility(View.VISIBLE);
				} else {
					realTimeProtectionIgnoreHint.setVisibility(View.GONE);
				}
			} else {
				financialOpenHintPanel.setVisibility(View.GONE);
			}
			timeProtectionOffPanel.setVisibility(View.VISIBLE);

			// When the three basic protections are on, a non-member sees only the upgrade state
			// and the recommendation, with every row hidden.
			if (securityModel.isRealtimeMonitoringOn() && PrefUtils.getBoolean(context, AppStateKey.IsRunWebBlock)
					&& ProtectionPrefs.isEnabled(context, ProtectionKey.account_protection)) {
				openPositionText.setText(R.string.security_report_protection_member_state_on);
				commerceBodyguardCheck.setVisibility(View.GONE);
				commerceBodyguardText.setVisibility(View.GONE);
				timeMonitoringCheck.setVisibility(View.GONE);
				timeMonitoringText.setVisibility(View.GONE);
				protectionInternetCheck.setVisibility(View.GONE);
				protectionInternetText.setVisibility(View.GONE);
				accountSafeCheck.setVisibility(View.GONE);
				accountSafeText.setVisibility(View.GONE);
				timeMonitoringDisjunctor.setVisibility(View.GONE);
				security_report_realtime_prot_all_open.setVisibility(View.GONE);
				recommendTextView.setVisibility(View.VISIBLE);
			} else {
				commerceBodyguardCheck.setVisibility(View.GONE);
				security_report_realtime_prot_all_open.setVisibility(View.GONE);
				commerceBodyguardText.setVisibility(View.GONE);
				timeMonitoringText.setVisibility(View.VISIBLE);
				protectionInternetText.setVisibility(View.VISIBLE);
				accountSafeText.setVisibility(View.VISIBLE);
				timeMonitoringDisjunctor.setVisibility(View.VISIBLE);
				recommendTextView.setVisibility(View.VISIBLE);

				openPositionText.setText(R.string.security_report_foundation_status);

				commerceBodyguardLayout.setVisibility(View.GONE);
				commerceBodyguardLine.setVisibility(View.GONE);

				if (securityModel.isRealtimeMonitoringOn()) {
					timeMonitoringCheck.setVisibility(View.GONE);
					timeMonitoringText.setText(R.string.security_report_time_Monitoring_on);
				} else {
					timeMonitoringCheck.setVisibility(View.VISIBLE);
					timeMonitoringCheck.setChecked(false);
					timeMonitoringText.setText(R.string.security_report_time_Monitoring_off);
				}

				if (PrefUtils.getBoolean(context, AppStateKey.IsRunWebBlock)) {
					protectionInternetCheck.setVisibility(View.GONE);
					protectionInternetText.setText(R.string.security_report_protection_Internet_on);
				} else {
					protectionInternetCheck.setVisibility(View.VISIBLE);
					protectionInternetCheck.setChecked(false);
					protectionInternetText.setText(R.string.security_report_protection_Internet_off);
				}

				if (ProtectionPrefs.isEnabled(context, ProtectionKey.account_protection)) {
					accountSafeCheck.setVisibility(View.GONE);
					accountSafeText.setText(R.string.security_report_account_Safe_on);
				} else {
					accountSafeCheck.setVisibility(View.VISIBLE);
					accountSafeCheck.setChecked(false);
					accountSafeText.setText(R.string.security_report_account_Safe_off);
				}
			}
		}
	}

	/**
	 * Expanding refreshes the rows, rewrites the summary and turns the pointer over 800 ms to the
	 * newly saved score; both loggers receive ignoreCount.
	 */
	private void toggleTimeProtection() {
		if (timeProtectionSubPart.getVisibility() == View.GONE) {
			timeProtectionSubPart.setVisibility(View.VISIBLE);
			timeProtectionExpansion.setImageResource(R.drawable.security_report_part_pull_down);
			updateProtectionItems();
			updateSummary();
			animateScore(currentScore, getScore(), 800);
			LogReporter.logEvent(LogEvents.PROTECTION_EXPANDED, String.valueOf(ignoreCount));
			LogStatistics.logEvent(context, LogEvents.PROTECTION_EXPANDED, String.valueOf(ignoreCount));
		} else {
			timeProtectionSubPart.setVisibility(View.GONE);
			timeProtectionExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		}
	}

	/**
	 * The icon and bar follow isMemoryEnough only; the four count lines are always rewritten from
	 * the model.
	 */
	final void updateSystemPerformance() {
		ImageView systemPerformanceIcon = (ImageView) activity.findViewById(R.id.system_performance_icon);
		ImageView systemPerformanceBar = (ImageView) activity.findViewById(R.id.system_performance_bar);
		TextView systemPerformanceCondition = (TextView) activity.findViewById(R.id.system_performance_conditon);
		TextView availableMemoryText = (TextView) activity.findViewById(R.id.available_memory);
		TextView runningProgramsText = (TextView) activity.findViewById(R.id.running_programs);
		TextView bootStartProgramsText = (TextView) activity.findViewById(R.id.boot_start_programs);
		TextView alreadySetupText = (TextView) activity.findViewById(R.id.already_setup);

		if (securityModel.isMemoryEnough()) {
			systemPerformanceCondition.setText(R.string.security_report_Memory_enough);
			systemPerformanceIcon.getDrawable().setLevel(2);
			systemPerformanceBar.setBackgroundResource(R.drawable.security_report_level_green);
		} else {
			systemPerformanceCondition.setText(R.string.security_report_insufficient_memory);
			systemPerformanceIcon.getDrawable().setLevel(1);
			systemPerformanceBar.setBackgroundResource(R.drawable.security_report_level_yellow);
		}

		availableMemoryText.setText(activity.getString(R.string.security_report_bootStart_programs, securityModel.getAvailableMemory()));
		runningProgramsText.setText(activity.getString(R.string.security_report_running_programs, securityModel.getRunningProgramCount()));
		bootStartProgramsText.setText(activity.getString(R.string.security_report_boot_startPrograms, securityModel.getBootStartProgramCount()));
		alreadySetupText.setText(activity.getString(R.string.security_report_already_setup, securityModel.getInstalledAppCount()));
	}

	/**
	 * The receiver registered in onInit is removed here, and the model is stopped and released
	 * under sLock.
	 */
	@Override
	protected void onDetach() {
		synchronized (sLock) {
			super.onDetach();
			activity.unregisterReceiver(statusReceiver);
			securityModel.stopCheck();
			securityModel.release();
		}
		// A scan that never reached step 7 is closed with record 203.
		if (statsPending) {
			statsPending = false;
			LogWriter.write(203, "", getContext().getFilesDir().getPath());
		}
	}

	@Override
	public void updateSecRptChecking(int item, String sentence) {
		// Once the model reports it is closed, further calls are ignored; a null model is let
		// through.
		if (securityModel == null || !securityModel.isClosed()) {
			if (sentence != null) {
				statusText.setText(sentence);
			} else {
				switch (item) {
					case -1:
						currentTitleText.setText(R.string.security_report_ongoing);
						// The preliminary score is computed without saving it, and the pointer
						// sweeps from 100 over 5000 ms.
						animateScore(100, calculateScore(false), 5000);
						break;
					case 0:
						updateAntiVirus();
						itemAnimations[0].start();
						antiVirusPanel.setVisibility(View.VISIBLE);
						antiVirusPanel.setAnimation(itemAnimations[0]);
						break;
					case 1:
						updateProtectionItems();
						itemAnimations[1].start();
						timeProtectionPanel.setVisibility(View.VISIBLE);
						timeProtectionPanel.setAnimation(itemAnimations[1]);
						break;
					case 2:
						updateSystemPerformance();
						itemAnimations[2].start();
						systemPerformancePanel.setVisibility(View.VISIBLE);
						systemPerformancePanel.setAnimation(itemAnimations[2]);
						break;
					case 3:
						if (hasMobilePayment) {
							updateMobilePayment();
							itemAnimations[3].start();
							mobilePaymentPanel.setVisibility(View.VISIBLE);
							mobilePaymentPanel.setAnimation(itemAnimations[3]);
						}
						break;
					case 4:
						// The secret box shares animation slot 3 with the mobile payment step;
						// across steps 0 to 6 the slots used are 0, 1, 2, 3, 3, 4 and 5 of the six
						// built in onInit.
						if (SecurityReportModel.isSecretBoxDisabled(activity) && PackageInfoUtil.getPackageInfo(activity, "com.jallaren.ps") != null) {
							secretBoxPanel.setVisibility(View.GONE);
							break;
						}
						updateSecretBox();
						itemAnimations[3].start();
						secretBoxPanel.setVisibility(View.VISIBLE);
						secretBoxPanel.setAnimation(itemAnimations[3]);
						break;
					case 5:
						updateAddressList();
						itemAnimations[4].start();
						addressListPanel.setVisibility(View.VISIBLE);
						addressListPanel.setAnimation(itemAnimations[4]);
						break;
					case 6:
						updateAntiLost();
						itemAnimations[5].start();
						antiLostPanel.setVisibility(View.VISIBLE);
						antiLostPanel.setAnimation(itemAnimations[5]);
						break;
					case 7: {
						// Finishing rewrites the summary, fades the good background as needed,
						// stores the check time and logs the saved score. The anti-lost state is
						// logged as "0" when off, "2" for a member and "1" for a non-member with
						// it on.
						updateSummary();
						updateMaskAnimation();

						long lastCheck = System.currentTimeMillis();
						reportPrefs.put(SecurityReportKey.security_report_last_check_time, lastCheck);

						int score = getScore();

						String antiLostState;
						if (!securityModel.isAntiLostOn()) {
							antiLostState = "0";
						} else if (DeviceInfo.isMember(activity)) {
							antiLostState = "2";
						} else {
							antiLostState = "1";
						}
						LogEvents.log(LogEvents.REPORT_FINISHED,
								String.valueOf(DeviceInfo.getStatusCode(activity)), String.valueOf(score),
								securityModel.isVirusDbExpired() ? "1" : "0", securityModel.isCommerceBodyguardOn() ? "1" : "0", antiLostState);
						LogReporter.logEvent(LogEvents.REPORT_FINISHED,
								String.valueOf(DeviceInfo.getStatusCode(activity)), String.valueOf(score),
								securityModel.isVirusDbExpired() ? "1" : "0", securityModel.isCommerceBodyguardOn() ? "1" : "0", antiLostState);
						LogStatistics.logEvent(context, LogEvents.REPORT_FINISHED,
								String.valueOf(DeviceInfo.getStatusCode(activity)), String.valueOf(score),
								securityModel.isVirusDbExpired() ? "1" : "0", securityModel.isCommerceBodyguardOn() ? "1" : "0", antiLostState);
						// Closes the stats started in startScan with record 202 so that onHide and
						// onDetach do not also write 203.
						if (statsPending) {
							LogWriter.write(202, "", getContext().getFilesDir().getPath());
							statsPending = false;
						}
						break;
					}
					default:
						break;
				}
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
	}

	@Override
	public void onInit(Bundle savedInstanceState) {
		if (FeatureConfig.isMobilePaymentEnabled(activity)) {
			hasMobilePayment = true;
		}

		findViews();
		IntentFilter filter = new IntentFilter();
		// The receiver registered here is unregistered only in onDetach.
		filter.addAction("com.jallaren.antivirus.securityreport_update");
		activity.registerReceiver(statusReceiver, filter);

		securityModel = new SecurityReportModel(this);

		systemPerformancePanel.setOnClickListener(this);
		((RelativeLayout) activity.findViewById(R.id.address_list)).setOnClickListener(this);
		timeProtectionPanel.setOnClickListener(this);
		antiVirusPanel.setOnClickListener(this);
		antiLostPanel.setOnClickListener(this);
		addressListPanel.setOnClickListener(this);
		secretBoxPanel.setOnClickListener(this);

		screenWidth = activity.getWindowManager().getDefaultDisplay().getWidth();

		// resetViews iterates over this array, so it must be built here before onShow first calls
		// startScan.
		itemAnimations = new AlphaAnimation[6];
		for (int i = 0; i < itemAnimations.length; i++) {
			itemAnimations[i] = new AlphaAnimation(0.0f, 1.0f);
			itemAnimations[i].setDuration(500);
		}

		progressDialog = new ProgressDialog(activity);
		progressDialog.setCancelable(false);
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);

		// Same secret box visibility rule as resetViews, applied once at start-up.
		if (SecurityReportModel.isSecretBoxDisabled(activity) && PackageInfoUtil.getPackageInfo(activity, "com.jallaren.ps") != null) {
			secretBoxPanel.setVisibility(View.GONE);
			secretBoxSubPart.setVisibility(View.GONE);
		}
	}

	/**
	 * Posts the message to the UI thread, then pauses the calling thread for 100 ms; an
	 * interruption ends the pause early and is only printed.
	 */
	protected void postMessage(final String message) {
		activity.runOnUiThread(new MessageRunnable(this, message));
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	@Override
	protected boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	// starts at 100 and deducts points for every failed check
	int calculateScore(boolean saveScore) {
		// Threats or a missing scan set the score to 74 instead of subtracting, so they do not
		// stack. The other deductions add up to exactly 74, so the result stays between 0 and 100.
		// For example, never scanned, expired database and anti-lost off, with all else good for a
		// member whose bodyguard is on, gives 74 - 10 - 14 = 50.
		int score = 100;

		if (SecurityReportModel.hasVirus() || SecurityReportModel.hasMalware() || (!securityModel.hasScanned())) {
			score = 74;
		}
		if (SecurityReportModel.hasRisk()) {
			score -= 8;
		}
		if (securityModel.isVirusDbExpired()) {
			score -= 10;
		}
		if (!securityModel.isRealtimeMonitoringOn()) {
			score -= 8;
		}
		if (!securityModel.isWebProtectionOn()) {
			score -= 8;
		}
		if (!securityModel.isAccountProtectionOn()) {
			score -= 6;
		}
		// Mirrors countProblems: members lose 6 when the bodyguard is off, and non-members lose 6
		// until the real-time protection hint is dismissed.
		if (!securityModel.isCommerceBodyguardOn() || !DeviceInfo.isMember(activity)) {
			if (DeviceInfo.isMember(activity)) {
				score -= 6;
			} else if (reportPrefs.getBoolean(SecurityReportKey.security_report_realtime_protection_hint, true)) {
				score -= 6;
			}
		}
		if (!securityModel.isMemoryEnough()) {
			score -= 6;
		}
		if (!SecurityReportModel.isSecretBoxDisabled(activity) && !securityModel.isSecretBoxInstalled()) {
			score -= 2;
		}
		if (securityModel.needsContactBackup()) {
			score -= 6;
		}
		if (!securityModel.isAntiLostOn()) {
			score -= 14;
		} else if (!DeviceInfo.isMember(getContext())
				&& reportPrefs.getBoolean(SecurityReportKey.security_report_anti_lost_hint, true)) {
			score -= 8;
		}

		// The saved score is what findViews reads on the next start to decide whether the good
		// background begins visible.
		if (saveScore) {
			reportPrefs.put(SecurityReportKey.security_report_last_score, score);
		}

		return score;
	}

	@Override
	protected boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean retVal = true;
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			slidePanelScrollbar.showPanel(1);
		} else {
			retVal = super.onKeyUp(keyCode, event);
		}
		return retVal;
	}

	@Override
	protected void onPause() {
		if (resumed) {
			refreshCurrentSection();
		}
		if (DeviceInfo.isMember(getContext())) {
			reportPrefs.put(SecurityReportKey.security_report_show_member_hint_count, 1);
			reportPrefs.put(SecurityReportKey.security_report_anti_lost_hint, true);
			reportPrefs.put(SecurityReportKey.security_report_realtime_protection_hint, true);
		}
		super.onPause();
	}

	@Override
	protected void onShow() {
		resumed = true;
		startScan();
		resetExpansionIcons();
		DebugLog.logPage(activity, "\u5b89\u5168\u62a5\u544a", 1);
	}

	@Override
	protected void onHide() {
		resumed = false;
		if (collapseHandler != null) {
			collapseHandler.removeCallbacks(collapseRunnable);
			collapseHandler = null;
		}
		resetViews();
		if (statsPending) {
			statsPending = false;
			LogWriter.write(203, "", getContext().getFilesDir().getPath());
		}
		statusText.setVisibility(View.GONE);
		DebugLog.logPage(activity, "\u5b89\u5168\u62a5\u544a", 0);
	}

	/**
	 * Looks up and caches the views, hides the section panels until the scan reveals them and
	 * attaches every button and checkbox listener. Mobile payment views are looked up only when
	 * hasMobilePayment is already true.
	 */
	void findViews() {
		goodBackground = activity.findViewById(R.id.goodbackground);
		scrollView = (ScrollView) activity.findViewById(R.id.security_report_scroll_view);
		scrollView.setSmoothScrollingEnabled(true);
		timeProtectionPanel = (RelativeLayout) activity.findViewById(R.id.time_Protection);
		timeProtectionPanel.setVisibility(View.INVISIBLE);
		statusText = (TextView) activity.findViewById(R.id.security_report_current);
		clockPointer = (ImageView) activity.findViewById(R.id.clock_pointer);
		timeProtectionExpansion = (ImageView) activity.findViewById(R.id.time_Protection_expansion);
		timeProtectionOffPanel = (LinearLayout) activity.findViewById(R.id.time_protection_off);
		systemPerformanceExpansion = (ImageView) activity.findViewById(R.id.system_performance_expansion);
		addressListExpansion = (ImageView) activity.findViewById(R.id.address_list_expansion);
		secretBoxExpansion = (ImageView) activity.findViewById(R.id.secret_box_state_expansion);
		antiLostPanel = (RelativeLayout) activity.findViewById(R.id.antilost);
		antiLostPanel.setVisibility(View.INVISIBLE);
		antiLostSubPart = (LinearLayout) activity.findViewById(R.id.antilost_sub_part);
		antiVirusPanel = (RelativeLayout) activity.findViewById(R.id.anti_virus);
		antiVirusPanel.setVisibility(View.INVISIBLE);
		antiVirusSubPart = (LinearLayout) activity.findViewById(R.id.antivirus_sub_part);
		updateVirusDbButton = (Button) activity.findViewById(R.id.security_report_update_virus_db);

		timeMonitoringCheck = (CheckBox) activity.findViewById(R.id.time_monitoring_ck);
		protectionInternetCheck = (CheckBox) activity.findViewById(R.id.protection_Internet_ck);
		accountSafeCheck = (CheckBox) activity.findViewById(R.id.account_safe_ck);
		commerceBodyguardCheck = (CheckBox) activity.findViewById(R.id.commerce_bodyguard_ck);

		timeMonitoringText = (TextView) activity.findViewById(R.id.time_monitoring_tv);
		protectionInternetText = (TextView) activity.findViewById(R.id.protection_Internet_tv);
		accountSafeText = (TextView) activity.findViewById(R.id.account_safe_tv);
		commerceBodyguardText = (TextView) activity.findViewById(R.id.commerce_bodyguard_tv);
		timeProtectionCondition = (TextView) activity.findViewById(R.id.time_Protection_conditon);

		financialOpenHintPanel = activity.findViewById(R.id.finacial_open_hint_panel);
		systemPerformancePanel = (RelativeLayout) activity.findViewById(R.id.system_performance);
		systemPerformancePanel.setVisibility(View.INVISIBLE);
		if (hasMobilePayment) {
			mobilePaymentPanel = (RelativeLayout) activity.findViewById(R.id.mobile_payment);
			mobilePaymentPanel.setVisibility(View.INVISIBLE);
			mobilePaymentPanel.setOnClickListener(this);
			mobilePaymentSubPart = (LinearLayout) activity.findViewById(R.id.mobile_payment_sub_part);
			mobilePaymentExpansion = (ImageView) activity.findViewById(R.id.mobile_payment_expansion);
		}

		wifiCheckBox = (CheckBox) activity.findViewById(R.id.wifi_ck);
		backUpButton = (Button) activity.findViewById(R.id.back_up);
		timeProtectionSubPart = (LinearLayout) activity.findViewById(R.id.time_protection_sub_part);
		systemPerformanceSubPart = (LinearLayout) activity.findViewById(R.id.system_performance_sub_part);
		addressListSubPart = (LinearLayout) activity.findViewById(R.id.address_list_sub_part);
		secretBoxSubPart = (LinearLayout) activity.findViewById(R.id.secret_box_state_sub_part);
		clearMemoryButton = (Button) activity.findViewById(R.id.clear_memory);

		secretBoxPanel = (RelativeLayout) activity.findViewById(R.id.secret_box_state);
		addressListPanel = (RelativeLayout) activity.findViewById(R.id.address_list);
		secretBoxPanel.setVisibility(View.INVISIBLE);
		addressListPanel.setVisibility(View.INVISIBLE);
		openPositionText = (TextView) activity.findViewById(R.id.open_position);
		antiVirusExpansion = (ImageView) activity.findViewById(R.id.anti_virus_expansion);
		antiLostExpansion = (ImageView) activity.findViewById(R.id.antilost_expansion);
		currentTitleText = (TextView) activity.findViewById(R.id.security_report_current_title);

		// A missing score reads as -1, so only a saved score of exactly 100 starts with the good
		// background visible.
		if (reportPrefs.getInt(SecurityReportKey.security_report_last_score, -1) == 100) {
			allGood = true;
			goodBackground.setVisibility(View.VISIBLE);
		} else {
			goodBackground.setVisibility(View.INVISIBLE);
		}

		Button quickScan = (Button) activity.findViewById(R.id.security_report_quick_scan);
		quickScan.setOnClickListener(new QuickScanClickListener(this));

		Button oneKeyBoost = (Button) activity.findViewById(R.id.security_report_one_key_clean);
		oneKeyBoost.setOnClickListener(new OneKeyCleanClickListener(this));

		updateVirusDbButton.setOnClickListener(new UpdateVirusDbClickListener(this));

		Button open_antilost = (Button) activity.findViewById(R.id.open_antilost);
		open_antilost.setOnClickListener(new OpenAntiLostClickListener(this));

		Button antilostOpenAllFunc = (Button) activity.findViewById(R.id.antilost_open_all_func);
		antilostOpenAllFunc.setOnClickListener(new OpenAllAntiLostClickListener(this));

		Button cautionDetailButton = (Button) activity.findViewById(R.id.security_report_view_caution_detail);
		cautionDetailButton.setOnClickListener(new CautionDetailClickListener(this));

		clearMemoryButton.setOnClickListener(new ClearMemoryClickListener(this));

		Button buttonOn = (Button) activity.findViewById(R.id.button_on);
		buttonOn.setOnClickListener(new ProtectionOnClickListener(this));

		Button backup = (Button) activity.findViewById(R.id.backup);
		backup.setOnClickListener(new BackupClickListener(this));

		backUpButton.setOnClickListener(new ContactBackupClickListener(this));

		timeMonitoringCheck.setOnCheckedChangeListener(new TimeMonitoringCheckListener(this));
		protectionInternetCheck.setOnCheckedChangeListener(new ProtectionInternetCheckListener(this));
		accountSafeCheck.setOnCheckedChangeListener(new AccountSafeCheckListener(this));
		commerceBodyguardCheck.setOnCheckedChangeListener(new CommerceBodyguardCheckListener(this));

		TextView antilostFirstOpenHint = (TextView) activity.findViewById(R.id.first_open_antilost_hint);
		antilostFirstOpenHint.setOnClickListener(new FirstOpenAntiLostHintClickListener(this));

		// Auto-backup starts checked only when the preference is on and no signup is needed.
		// Otherwise the preference itself is forced to false, so the two stay consistent.
		if (SettingsManager.getInstance(activity).contactPrefs.getBoolean(ContactBackupKey.need_auto_backup, false)
				&& !DeviceInfo.needsSignup(activity.getApplicationContext())) {
			wifiCheckBox.setChecked(true);
		} else {
			wifiCheckBox.setChecked(false);
			SettingsManager.getInstance(activity).contactPrefs.put(ContactBackupKey.need_auto_backup, false);
		}
		bindWifiCheck();

		TextView realTimeProtectionIgnoreHint = (TextView) activity.findViewById(R.id.ignore_realtime_protection_hint);
		realTimeProtectionIgnoreHint.setOnClickListener(new IgnoreRealtimeHintClickListener(this));

		TextView antilostIgnoreHint = (TextView) activity.findViewById(R.id.ignore_antilost_hint);
		antilostIgnoreHint.setOnClickListener(new IgnoreAntiLostHintClickListener(this));
	}

	/**
	 * Fades the good background out over 1500 ms when the score drops below 100, and in when it
	 * reaches 100; with no change across 100 it does nothing. Fill-after keeps the faded-out view
	 * at zero alpha even though it stays VISIBLE.
	 */
	void updateMaskAnimation() {
		int score = getScore();

		if (allGood && score != 100) {
			goodBackground.clearAnimation();
			goodBackground.setVisibility(View.VISIBLE);
			AlphaAnimation mask = new AlphaAnimation(1.0f, 0.0f);
			mask.setFillAfter(true);
			mask.setDuration(1500);
			mask.setRepeatCount(0);
			mask.start();
			goodBackground.setAnimation(mask);
			allGood = false;
		} else if (!allGood && score == 100) {
			goodBackground.clearAnimation();
			goodBackground.setVisibility(View.VISIBLE);
			AlphaAnimation mask = new AlphaAnimation(0.0f, 1.0f);
			mask.setFillAfter(true);
			mask.setDuration(1500);
			mask.setRepeatCount(0);
			mask.start();
			goodBackground.setAnimation(mask);
			allGood = true;
		}
	}

	/**
	 * Collapses every section's detail part, but leaves the headers and expansion icons untouched.
	 */
	void hideAllSections() {
		antiVirusSubPart.setVisibility(View.GONE);
		timeProtectionSubPart.setVisibility(View.GONE);
		systemPerformanceSubPart.setVisibility(View.GONE);
		if (hasMobilePayment) {
			mobilePaymentSubPart.setVisibility(View.GONE);
		}
		addressListSubPart.setVisibility(View.GONE);
		secretBoxSubPart.setVisibility(View.GONE);
		antiLostSubPart.setVisibility(View.GONE);
	}

	/**
	 * onClick keeps at most one section expanded, so the first visible sub-part in this chain is
	 * the open one and only it is re-read. The summary is always rewritten; the pointer and
	 * background are updated only when a section was refreshed.
	 */
	void refreshCurrentSection() {
		boolean updated = true;
		if (!optimizing) {
			ignoreCount = SettingsManager.getInstance(activity).securityReportPrefs
					.getInt(SecurityReportKey.security_report_show_member_hint_count, 1);
			if (antiVirusSubPart.getVisibility() == View.VISIBLE) {
				securityModel.refreshAntiVirus();
				updateAntiVirus();
			} else if (timeProtectionSubPart.getVisibility() == View.VISIBLE) {
				updateProtectionItems();
			} else if (systemPerformanceSubPart.getVisibility() == View.VISIBLE) {
				securityModel.refreshPerformance();
				updateSystemPerformance();
			} else if (addressListSubPart.getVisibility() == View.VISIBLE) {
				securityModel.refreshContacts();
				updateAddressList();
			} else if (secretBoxSubPart.getVisibility() == View.VISIBLE) {
				securityModel.refreshSecretBox();
				// If the secret box became disabled while its package is present, the section is
				// removed instead of refreshed.
				if (PackageInfoUtil.getPackageInfo(activity, "com.jallaren.ps") != null && SecurityReportModel.isSecretBoxDisabled(activity)) {
					secretBoxPanel.setVisibility(View.GONE);
					secretBoxSubPart.setVisibility(View.GONE);
				} else {
					updateSecretBox();
				}
			} else if (antiLostSubPart.getVisibility() == View.VISIBLE) {
				updateAntiLost();
			} else {
				updated = false;
			}

			updateSummary();

			if (updated) {
				animateScore(currentScore, getScore(), 800);
				updateMaskAnimation();
			}
		}
	}

	/**
	 * Every call also saves the score to reportPrefs as the last score.
	 */
	int getScore() {
		return calculateScore(true);
	}

	@Override
	public Context getContext() {
		return activity;
	}

	/**
	 * Only icons are reset here; the sub-parts themselves are hidden by resetViews through
	 * hideAllSections.
	 */
	protected void resetExpansionIcons() {
		antiVirusExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		timeProtectionExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		systemPerformanceExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		addressListExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		if (hasMobilePayment) {
			mobilePaymentExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		}
		antiLostExpansion.setImageResource(R.drawable.security_report_part_pack_up);
		secretBoxExpansion.setImageResource(R.drawable.security_report_part_pack_up);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.anti_virus:
				timeProtectionSubPart.setVisibility(View.GONE);
				systemPerformanceSubPart.setVisibility(View.GONE);
				addressListSubPart.setVisibility(View.GONE);
				secretBoxSubPart.setVisibility(View.GONE);
				antiLostSubPart.setVisibility(View.GONE);
				if (hasMobilePayment) {
					mobilePaymentSubPart.setVisibility(View.GONE);
					mobilePaymentExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				}
				timeProtectionExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				systemPerformanceExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				addressListExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				secretBoxExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				antiLostExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				toggleAntiVirus();
				break;
			case R.id.time_Protection:
				addressListSubPart.setVisibility(View.GONE);
				antiLostSubPart.setVisibility(View.GONE);
				secretBoxSubPart.setVisibility(View.GONE);
				antiVirusSubPart.setVisibility(View.GONE);
				systemPerformanceSubPart.setVisibility(View.GONE);
				if (hasMobilePayment) {
					mobilePaymentSubPart.setVisibility(View.GONE);
					mobilePaymentExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				}
				antiVirusExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				systemPerformanceExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				addressListExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				antiLostExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				secretBoxExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				toggleTimeProtection();
				break;
			case R.id.system_performance:
				timeProtectionSubPart.setVisibility(View.GONE);
				secretBoxSubPart.setVisibility(View.GONE);
				addressListSubPart.setVisibility(View.GONE);
				antiLostSubPart.setVisibility(View.GONE);
				antiVirusSubPart.setVisibility(View.GONE);
				if (hasMobilePayment) {
					mobilePaymentSubPart.setVisibility(View.GONE);
					mobilePaymentExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				}
				antiVirusExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				timeProtectionExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				addressListExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				antiLostExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				secretBoxExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				toggleSystemPerformance();
				break;
			case R.id.mobile_payment:
				timeProtectionSubPart.setVisibility(View.GONE);
				secretBoxSubPart.setVisibility(View.GONE);
				addressListSubPart.setVisibility(View.GONE);
				antiLostSubPart.setVisibility(View.GONE);
				antiVirusSubPart.setVisibility(View.GONE);
				systemPerformanceSubPart.setVisibility(View.GONE);
				antiVirusExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				systemPerformanceExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				timeProtectionExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				addressListExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				antiLostExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				secretBoxExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				toggleMobilePayment();
				break;
			case R.id.secret_box_state:
				timeProtectionSubPart.setVisibility(View.GONE);
				systemPerformanceSubPart.setVisibility(View.GONE);
				addressListSubPart.setVisibility(View.GONE);
				antiLostSubPart.setVisibility(View.GONE);
				antiVirusSubPart.setVisibility(View.GONE);
				if (hasMobilePayment) {
					mobilePaymentSubPart.setVisibility(View.GONE);
					mobilePaymentExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				}
				antiVirusExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				timeProtectionExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				addressListExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				antiLostExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				systemPerformanceExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				toggleSecretBox();
				break;
			case R.id.address_list:
				timeProtectionSubPart.setVisibility(View.GONE);
				systemPerformanceSubPart.setVisibility(View.GONE);
				antiLostSubPart.setVisibility(View.GONE);
				antiVirusSubPart.setVisibility(View.GONE);
				secretBoxSubPart.setVisibility(View.GONE);
				if (hasMobilePayment) {
					mobilePaymentSubPart.setVisibility(View.GONE);
					mobilePaymentExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				}
				secretBoxExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				antiVirusExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				timeProtectionExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				systemPerformanceExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				antiLostExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				toggleAddressList();
				break;
			case R.id.antilost:
				timeProtectionSubPart.setVisibility(View.GONE);
				systemPerformanceSubPart.setVisibility(View.GONE);
				addressListSubPart.setVisibility(View.GONE);
				antiVirusSubPart.setVisibility(View.GONE);
				secretBoxSubPart.setVisibility(View.GONE);
				if (hasMobilePayment) {
					mobilePaymentSubPart.setVisibility(View.GONE);
					mobilePaymentExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				}
				secretBoxExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				antiVirusExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				timeProtectionExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				systemPerformanceExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				addressListExpansion.setImageResource(R.drawable.security_report_part_pack_up);
				toggleAntiLost();
				break;
			default:
				break;
		}
	}
}
