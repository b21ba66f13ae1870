/*
 * Exercises the buttons of the security report panel inside SlidePanelActivity, using the host,
 * check and view helpers of SecurityReportPanelTest. Each test builds the panel with start(),
 * clicks a section and its controls, then checks the screen started, the preferences written, the
 * report score or the views shown. Dialogs are answered through the last AlertDialog and the main
 * looper. host.pause() makes the panel refresh an open section after its state has changed.
 */
package com.jallaren.antivirus.securityreport;

import static com.jallaren.antivirus.securityreport.SecurityReportPanelTest.host;
import static com.jallaren.antivirus.securityreport.SecurityReportPanelTest.idleUntil;
import static com.jallaren.antivirus.securityreport.SecurityReportPanelTest.install;
import static com.jallaren.antivirus.securityreport.SecurityReportPanelTest.runCheck;
import static com.jallaren.antivirus.securityreport.SecurityReportPanelTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;

import com.jallaren.antivirus.FirstDialogActivity;
import com.jallaren.antivirus.antilost.ui.AntiLostMain;
import com.jallaren.antivirus.antilost.ui.AntiLostSignup;
import com.jallaren.antivirus.contact.ContactGuide;
import com.jallaren.antivirus.contact.ServerBackupDoing;
import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.packagemanager.PackageInstalledActivity;
import com.jallaren.antivirus.payment.MultiChargesActivity;
import com.jallaren.antivirus.payment.PaymentGuide;
import com.jallaren.antivirus.prefs.AntiLostKey;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.ProtectionKey;
import com.jallaren.antivirus.prefs.SecurityReportKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.privacyspace.PrivacyMemberIntroduce;
import com.jallaren.antivirus.scan.VirusScanActivity;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class SecurityReportActionsTest {

    private ActivityController<SlidePanelActivity> host;

    private SlidePanelActivity activity;

    @Before
    public void setUp() {
        // Only the reset happens here; each test stores its own preferences before calling
        // start(), because the panel is built from them.
        TestSupport.reset();
    }

    private void start() throws InterruptedException {
        host = host();
        activity = host.get();
        runCheck(activity);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    /** The activity the panel started last. */
    private Intent started() {
        Intent last = null;
        // Drains every started intent and keeps the last, so earlier starts do not hide the one
        // under test; returns null when nothing was started.
        for (Intent next = shadowOf(activity).getNextStartedActivity(); next != null; next = shadowOf(activity).getNextStartedActivity()) {
            last = next;
        }
        return last;
    }

    private void assertStarted(Class<?> screen) {
        // Compares class names because the started intent identifies its screen only through its
        // component.
        assertEquals(screen.getName(), started().getComponent().getClassName());
    }

    private PrefStore reportPrefs() {
        return SettingsManager.getInstance(activity).securityReportPrefs;
    }

    private AlertDialog dialog() {
        return (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
    }

    /** Presses a button of the dialog shown last; the dialog answers on the main looper. */
    private void press(int button) {
        dialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    @Test
    public void quickScanAndRiskyAppsOpenTheirScreens() throws Exception {
        start();
        click(R.id.security_report_quick_scan);
        assertStarted(VirusScanActivity.class);
        click(R.id.security_report_view_caution_detail);
        assertStarted(PackageInstalledActivity.class);
        // the database is out of date, so its update is offered
        assertEquals(View.VISIBLE, visibility(R.id.security_report_update_virus_db));
    }

    @Test
    public void aProtectionCheckboxTurnsItOnAndRaisesTheScore() throws Exception {
        // Account protection is stored as off before the panel is built, so its section offers the
        // checkbox.
        SettingsManager.getInstance(context()).settingPrefs.put(ProtectionKey.account_protection, false);
        start();
        click(R.id.time_Protection);
        assertEquals(View.VISIBLE, visibility(R.id.account_safe_ck));

        click(R.id.time_monitoring_ck);
        assertTrue(PrefUtils.getBoolean(activity, AppStateKey.IsRunMonitor));
        assertEquals(activity.getString(R.string.security_report_time_Monitoring_on), text(activity, R.id.time_monitoring_tv));
        // Once monitoring is on, its checkbox is hidden and the text switches to the "on" wording.
        assertEquals(View.GONE, visibility(R.id.time_monitoring_ck));
        click(R.id.protection_Internet_ck);
        click(R.id.account_safe_ck);
        assertTrue(PrefUtils.getBoolean(activity, AppStateKey.IsRunWebBlock));
        assertTrue(SettingsManager.getInstance(activity).settingPrefs.getBoolean(ProtectionKey.account_protection));
        // 20 less 6 with account protection off, then 8 + 8 + 6 back
        assertEquals(36, reportPrefs().getInt(SecurityReportKey.security_report_last_score));
        assertEquals(activity.getString(R.string.security_report_time_Protection_Conditon), text(activity, R.id.time_Protection_conditon));
    }

    @Test
    public void turnOnSwitchesAllOnThenOffersFinancialProtection() throws Exception {
        start();
        click(R.id.time_Protection);
        // The first press turns on monitoring and web blocking, but leaves financial protection
        // off.
        click(R.id.button_on);
        assertTrue(PrefUtils.getBoolean(activity, AppStateKey.IsRunMonitor));
        assertTrue(PrefUtils.getBoolean(activity, AppStateKey.IsRunWebBlock));
        assertFalse(SettingsManager.getInstance(activity).settingPrefs.getBoolean(ProtectionKey.financial_security_protection));

        // Pressed again with the rest already on, the button offers financial protection in a
        // dialog; accepting it opens MultiChargesActivity with type 124.
        click(R.id.button_on);
        assertEquals(activity.getString(R.string.security_report_open_finacial_protection_dlg_title), shadowOf(dialog()).getTitle());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent purchase = started();
        assertEquals(MultiChargesActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals(124, purchase.getIntExtra("type", 0));
    }

    @Test
    public void clearMemoryStopsOtherAppsAtMostOnceInTenSeconds() throws Exception {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        // One other running process gives the clean something to stop.
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo("com.other", 2, new String[] {"com.other"})));
        start();
        click(R.id.system_performance);
        click(R.id.clear_memory);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The clean runs behind the progress dialog, so the test waits for it to close before
        // checking that com.other was stopped and that one running program is reported.
        idleUntil(() -> !progress.isShowing());
        assertEquals("com.other", shadowOf(am).getBackgroundPackage());
        assertEquals(activity.getString(R.string.security_report_running_programs, 1), text(activity, R.id.running_programs));

        // A second clean right after the first is answered with the no-need toast.
        click(R.id.clear_memory);
        assertEquals(activity.getString(R.string.no_need_optimize), ShadowToast.getTextOfLatestToast());
        // After three seconds of looper time, the performance sub-part is hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, visibility(R.id.system_performance_sub_part));
    }

    @Test
    public void oneKeyOptimiseRunsBehindTheProgressDialogAndEnds() throws Exception {
        ActivityManager am = (ActivityManager) context().getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setProcesses(Collections.singletonList(new ActivityManager.RunningAppProcessInfo("com.other", 2, new String[] {"com.other"})));
        start();
        // The one-key clean also stops com.other behind a progress dialog.
        click(R.id.security_report_one_key_clean);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        idleUntil(() -> !progress.isShowing());
        assertEquals("com.other", shadowOf(am).getBackgroundPackage());

        // once optimised, a pause refreshes the open section again
        click(R.id.time_Protection);
        // The flag changes only after the section is open, so the text checked next can only come
        // from the refresh on pause.
        PrefUtils.putBoolean(activity, AppStateKey.IsRunMonitor, true);
        host.pause();
        assertEquals(activity.getString(R.string.security_report_time_Monitoring_on), text(activity, R.id.time_monitoring_tv));
    }

    @Test
    public void contactBackupSignsInFirstWithoutAnAccount() throws Exception {
        // Both are static flags; they are set false first so the asserts below show that the
        // clicks set them.
        ContactGuide.fromSecurityReport = false;
        ServerBackupDoing.fromSecurityReport = false;
        start();
        click(R.id.backup);
        // Without a stored contact user, the backup click goes to AntiLostSignup with type 21
        // first.
        Intent signIn = started();
        assertEquals(AntiLostSignup.class.getName(), signIn.getComponent().getClassName());
        assertEquals(21, signIn.getIntExtra("type", 0));
        assertTrue(ContactGuide.fromSecurityReport);

        // With a user stored, the same click goes straight to ServerBackupDoing.
        SettingsManager.getInstance(activity).contactPrefs.putString(ContactBackupKey.user, "alice");
        click(R.id.backup);
        assertStarted(ServerBackupDoing.class);
        assertTrue(ServerBackupDoing.fromSecurityReport);
    }

    @Test
    public void autoBackupOnWifiNeedsAnAccount() throws Exception {
        PrefStore contactPrefs = SettingsManager.getInstance(context()).contactPrefs;
        contactPrefs.putString(ContactBackupKey.contacts_backup_time, "2024-05-01 10:00:00");
        start();
        click(R.id.address_list);
        assertEquals(View.VISIBLE, visibility(R.id.wifi_ck));
        // Only the date part of the stored backup time is shown, after a leading space.
        assertEquals(" 2024-05-01", text(activity, R.id.last_time));

        // Without an account, ticking auto backup starts a screen with type 17, unticks the box,
        // and leaves need_auto_backup off.
        click(R.id.wifi_ck);
        assertEquals(17, started().getIntExtra("type", 0));
        assertFalse(((CheckBox) activity.findViewById(R.id.wifi_ck)).isChecked());
        assertFalse(contactPrefs.getBoolean(ContactBackupKey.need_auto_backup));

        contactPrefs.putString(ContactBackupKey.user, "alice");
        // With a user stored, the tick is kept: need_auto_backup is saved, the checkbox hides, and
        // the "on" description is shown.
        click(R.id.wifi_ck);
        assertTrue(contactPrefs.getBoolean(ContactBackupKey.need_auto_backup));
        assertEquals(View.GONE, visibility(R.id.wifi_ck));
        assertEquals(activity.getString(R.string.security_report_auto_description_on), text(activity, R.id.wifi_off));
    }

    @Test
    public void antiLostOpensThenOffersAllItsFunctions() throws Exception {
        start();
        click(R.id.antilost);
        click(R.id.open_antilost);
        assertStarted(AntiLostMain.class);

        // Marks anti-lost as running with a security number; the pause then refreshes the section
        // with its hint.
        SettingsManager.getInstance(activity).antiLostPrefs.put(AntiLostKey.running, true);
        SettingsManager.getInstance(activity).antiLostPrefs.setString(AntiLostKey.securitynum, "13900001111");
        host.pause();
        assertEquals(View.VISIBLE, visibility(R.id.first_open_antilost_hint));
        // The number keeps its first three digits and its last digit, with a star for each of the
        // seven digits between.
        assertEquals(activity.getString(R.string.security_report_remember_secure_num, "139*******1"),
                text(activity, R.id.antilost_secure_num_hint));

        click(R.id.antilost_open_all_func);
        assertEquals(activity.getString(R.string.security_report_antilost_open_all_dlg_title), shadowOf(dialog()).getTitle());
        // Declining the open-all dialog is counted in security_report_show_member_hint_count,
        // which reads 2 afterwards.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, reportPrefs().getInt(SecurityReportKey.security_report_show_member_hint_count));
        click(R.id.first_open_antilost_hint);
        // Accepting from the first-open hint starts a screen with type 126.
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(126, started().getIntExtra("type", 0));
    }

    @Test
    public void ignoringTheProtectionHintAfterRefusalsStopsItsDeduction() throws Exception {
        // A hint count of 4 is stored before start, and after the pause the ignore link for the
        // real-time protection hint is shown.
        SettingsManager.getInstance(context()).securityReportPrefs.put(SecurityReportKey.security_report_show_member_hint_count, 4);
        start();
        click(R.id.time_Protection);
        host.pause();
        assertEquals(View.VISIBLE, visibility(R.id.ignore_realtime_protection_hint));

        // Ignoring stores the hint as off, hides the financial hint panel, and leaves a score of
        // 26.
        click(R.id.ignore_realtime_protection_hint);
        assertFalse(reportPrefs().getBoolean(SecurityReportKey.security_report_realtime_protection_hint, true));
        assertEquals(View.GONE, visibility(R.id.finacial_open_hint_panel));
        assertEquals(26, reportPrefs().getInt(SecurityReportKey.security_report_last_score));
    }

    @Test
    public void secretBoxOpensWhenInstalledElseIntroducesIt() throws Exception {
        start();
        // With the secret box app absent, the detail link opens PrivacyMemberIntroduce.
        click(R.id.secret_box_state);
        click(R.id.secret_box_state_view_detail);
        assertStarted(PrivacyMemberIntroduce.class);

        // After com.jallaren.ps is installed and the pause refreshes the section, the link opens
        // FirstDialogActivity with a secretbox extra instead.
        install(activity, "com.jallaren.ps", "Secret box");
        host.pause();
        click(R.id.secret_box_state_view_detail);
        Intent open = started();
        assertEquals(FirstDialogActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("secretbox", open.getStringExtra("secretbox"));
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void mobilePaymentInstallsFirst() throws Exception {
        start();
        click(R.id.mobile_payment);
        click(R.id.install_payment);
        assertStarted(PaymentGuide.class);
    }
}
