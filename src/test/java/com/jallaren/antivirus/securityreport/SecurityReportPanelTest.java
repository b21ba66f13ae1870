/*
 * Drives the security report panel inside a real SlidePanelActivity under Robolectric. Helpers
 * build the activity, reach the SlidePanelScrollbar as the first child of the content view, read
 * TextViews, install fake packages through the shadowed package manager and read log.dat. Most
 * tests show panel 0, which starts the check, and then pump the main looper until the current
 * title shows the done text, because the check reports from other threads. They then assert on
 * visibility, texts, stored preferences and the log entry types.
 */
package com.jallaren.antivirus.securityreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.graphics.Matrix;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SecurityReportKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelScrollbar;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowChoreographer;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class SecurityReportPanelTest {

    private SlidePanelActivity activity;

    @Before
    public void setUp() {
        TestSupport.reset();
    }

    static ActivityController<SlidePanelActivity> host() {
        // setup() takes the activity through creation and resume, so its views exist before any
        // test looks them up.
        return Robolectric.buildActivity(SlidePanelActivity.class).setup();
    }

    static SlidePanelScrollbar scrollbar(Activity activity) {
        // Relies on the scrollbar being the first child of the content view; anything else makes
        // the cast fail.
        return (SlidePanelScrollbar) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Runs the main looper, letting worker threads post to it, until done holds. */
    static void idleUntil(BooleanSupplier done) throws InterruptedException {
        // At most 300 rounds: each sleeps 10 ms of real time so worker threads can post, then
        // advances the main looper clock by 100 ms so posted and delayed messages run. That gives
        // about 3 s of real time and 30 s of looper time in all.
        for (int i = 0; i < 300 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // Checked once more after the loop, so a condition that never holds fails the test instead
        // of passing silently.
        assertTrue(done.getAsBoolean());
    }

    /** Shows the report and lets its check run to the end. */
    static void runCheck(Activity activity) throws InterruptedException {
        scrollbar(activity).showPanel(0);
        String done = activity.getString(R.string.security_report_done_title);
        idleUntil(() -> text(activity, R.id.security_report_current_title).equals(done));
    }

    static void install(Activity activity, String packageName, String label) {
        // A minimal PackageInfo whose nonLocalizedLabel is the name the report shows for that app,
        // as "Bad App" below.
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** The types of the entries in the log that the log screen shows. */
    private List<String> logTypes() throws Exception {
        List<String> types = new ArrayList<String>();
        // Each line of log.dat is tab separated with the entry type first. An empty file gives an
        // empty list, while a missing file makes readAllLines throw.
        for (String line : Files.readAllLines(new File(activity.getFilesDir(), "log.dat").toPath())) {
            types.add(line.split("\t")[0]);
        }
        return types;
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void showingThePanelChecksThePhoneAndStoresTheScore() throws Exception {
        activity = host().get();
        runCheck(activity);

        // After a full check in the default locale, these six sections are shown and mobile
        // payment stays gone, unlike under zh-rCN below.
        for (int id : new int[] {R.id.anti_virus, R.id.time_Protection, R.id.system_performance, R.id.secret_box_state,
                R.id.address_list, R.id.antilost}) {
            assertEquals(View.VISIBLE, visibility(id));
        }
        assertEquals(View.GONE, visibility(R.id.mobile_payment));
        // Never scanned, old virus database, monitoring and web protection off, the member hint,
        // no secret box, no contact backup, anti-lost off: 100 - 26 - 10 - 8 - 8 - 6 - 2 - 6 - 14.
        assertEquals("5 problems found", text(activity, R.id.security_report_current));
        PrefStore prefs = SettingsManager.getInstance(activity).securityReportPrefs;
        // The eight deductions add up to 80, so the stored score is 100 - 80 = 20.
        assertEquals(20, prefs.getInt(SecurityReportKey.security_report_last_score));
        assertTrue(prefs.getLong(SecurityReportKey.security_report_last_check_time) > 0);
        // Anti-lost is off on a reset store, and its icon shows level 0.
        assertEquals(0, ((ImageView) activity.findViewById(R.id.antilost_icon)).getDrawable().getLevel());
        // A completed check leaves types 201 and 202, while a cancelled one leaves 201 and 203.
        assertEquals(Arrays.asList("201", "202"), logTypes());
    }

    @Test
    public void threatsOfTheScanAndTheCloudAreNamed() throws Exception {
        activity = host().get();
        install(activity, "com.bad.app", "Bad App");
        install(activity, "com.mal.app", "Mal App");
        install(activity, "com.risk.app", "Risky");
        // The scan result names com.bad.app, and cloud_results maps each package to "level|name".
        activity.getSharedPreferences("dangerpackage", 0).edit().putString("dangerpackage", "com.bad.app").commit();
        // Level 10 entries count as threats, but only for installed packages, so com.gone.app is
        // left out and the count is 2. Scan threats are listed by app label and cloud threats by
        // their name. The level 20 entry with an empty name shows up as a caution under its label.
        activity.getSharedPreferences("cloud_results", 0).edit().putString("com.mal.app", "10|Trojan.X")
                .putString("com.gone.app", "10|Worm.Y").putString("com.risk.app", "20|").commit();
        runCheck(activity);

        assertEquals("(2): Bad App, Trojan.X", text(activity, R.id.security_report_virus_item_detail));
        assertEquals("(1): Risky", text(activity, R.id.security_report_caution_app_detail));
        assertEquals(activity.getString(R.string.security_report_antivirus_state_bad_hasthreats), text(activity, R.id.anti_virus_conditon));
        assertTrue(SettingsManager.getInstance(activity).securityReportPrefs.getBoolean(SecurityReportKey.security_report_has_virus));
    }

    @Test
    public void sectionsAppearOneByOneAndLeavingCancelsTheCheck() throws Exception {
        // frames would otherwise move the clock on for as long as the dial turns
        ShadowChoreographer.setPaused(true);
        activity = host().get();
        scrollbar(activity).showPanel(0);
        // Waits only for the first section; antilost still being invisible shows the sections are
        // revealed one after another.
        idleUntil(() -> visibility(R.id.anti_virus) == View.VISIBLE);
        assertEquals(View.INVISIBLE, visibility(R.id.antilost));

        // Switching to panel 1 mid-check and then running 5 s of looper time leaves the last
        // section hidden. No check time is stored, and the log gets 203 instead of 202.
        scrollbar(activity).showPanel(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(View.INVISIBLE, visibility(R.id.antilost));
        assertEquals(0, SettingsManager.getInstance(activity).securityReportPrefs.getLong(SecurityReportKey.security_report_last_check_time));
        assertEquals(Arrays.asList("201", "203"), logTypes());
    }

    @Test
    public void aSectionOpensAloneAndBackGoesHome() throws Exception {
        activity = host().get();
        runCheck(activity);
        // Clicking a section opens its sub part. Opening another closes the first, and clicking
        // the open one again closes it.
        activity.findViewById(R.id.anti_virus).performClick();
        assertEquals(View.VISIBLE, visibility(R.id.antivirus_sub_part));
        activity.findViewById(R.id.address_list).performClick();
        assertEquals(View.GONE, visibility(R.id.antivirus_sub_part));
        assertEquals(View.VISIBLE, visibility(R.id.address_list_sub_part));
        activity.findViewById(R.id.address_list).performClick();
        assertEquals(View.GONE, visibility(R.id.address_list_sub_part));

        KeyEvent back = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        // Back on the report moves the scrollbar to child 1.
        activity.onKeyUp(KeyEvent.KEYCODE_BACK, back);
        assertEquals(1, scrollbar(activity).getDisplayedChild());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void theUpdateBroadcastRefreshesMobilePayment() throws Exception {
        activity = host().get();
        runCheck(activity);
        assertEquals(View.VISIBLE, visibility(R.id.mobile_payment));
        assertEquals(activity.getString(R.string.security_report_mobile_payment_uninstalled), text(activity, R.id.mobile_payment_conditon));
        assertEquals("6 problems found", text(activity, R.id.security_report_current));

        // After the payment package is installed, the update broadcast refreshes the panel in
        // place once the looper idles. The condition and button texts change, and the count drops
        // back to 5.
        install(activity, "com.umpay.huafubao", "Pay");
        activity.sendBroadcast(new Intent("com.jallaren.antivirus.securityreport_update"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(R.string.security_report_mobile_payment_installed), text(activity, R.id.mobile_payment_conditon));
        assertEquals(activity.getString(R.string.open_huafubao), text(activity, R.id.install_payment));
        assertEquals("5 problems found", text(activity, R.id.security_report_current));
    }

    @Test
    public void animateRotationTurnsTheDialToTheScore() {
        activity = host().get();
        View dial = new View(activity);
        // Equal start and end scores set no animation at all.
        SecurityReportPanel.animateRotation(dial, 100, 100, 800);
        assertNull(dial.getAnimation());

        SecurityReportPanel.animateRotation(dial, 100, 0, 800);
        Animation rotation = dial.getAnimation();
        Transformation end = new Transformation();
        // The first call fixes the animation's start time at 0, so the second reads the transform
        // 800 ms in.
        rotation.getTransformation(0, end);
        rotation.getTransformation(800, end);
        float[] values = new float[9];
        // For a rotation by t, MSCALE_X is cos t and MSKEW_Y is sin t, so atan2 returns t in
        // (-180, 180]; -260 + 360 = 100.
        end.getMatrix().getValues(values);
        // score 0 is -260 degrees, the same direction as +100
        assertEquals(100, Math.toDegrees(Math.atan2(values[Matrix.MSKEW_Y], values[Matrix.MSCALE_X])), 0.5);
    }
}
