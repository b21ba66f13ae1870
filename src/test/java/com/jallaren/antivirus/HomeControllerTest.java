/*
 * Robolectric tests of the home screen hosted by SlidePanelActivity. Each test seeds named
 * SharedPreferences files, and sometimes a file or an intent extra, then builds the activity and
 * checks its texts, the activities it starts, its dialogs, toasts, notifications and options menu.
 * The seeding must happen before start(), because the expected values depend on what the activity
 * reads while it is set up. Started activities are taken from the shadow's queue through
 * started(), which idles the main looper first so posted work has run.
 */
package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.jallaren.antivirus.account.AccountAdminGuide;
import com.jallaren.antivirus.antiharass.AntiHarassActivity;
import com.jallaren.antivirus.antilost.ui.AntiLostMain;
import com.jallaren.antivirus.antilost.ui.AntiLostSignup;
import com.jallaren.antivirus.antimallink.WebProtectionActivity;
import com.jallaren.antivirus.contact.ContactGuide;
import com.jallaren.antivirus.help.Help;
import com.jallaren.antivirus.log.LogManageActivity;
import com.jallaren.antivirus.optimize.SystemOptimizeActivity;
import com.jallaren.antivirus.payment.MultiChargesActivity;
import com.jallaren.antivirus.scan.VirusScanActivity;
import com.jallaren.antivirus.softsetting.AntiVirusSetting;
import com.jallaren.antivirus.softupdate.SoftwareUpdate;
import com.jallaren.antivirus.softupdate.SoftwareUpdateDownloader;
import com.jallaren.antivirus.store.points.PointsMallActivity;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class HomeControllerTest {

    private Context context;

    @Before
    public void setUp() {
        // Resets shared test state before each test, so seeded preferences from earlier tests are
        // not carried over.
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    private SharedPreferences prefs(String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    /**
     * Builds the activity and runs it through create, start and resume; a test may call this twice
     * to see a second launch with the same preferences.
     */
    private SlidePanelActivity start() {
        return Robolectric.buildActivity(SlidePanelActivity.class).setup().get();
    }

    private static String text(SlidePanelActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call checks exactly one
     * launch; a missing launch fails on assertNotNull, and an unknown class name becomes an
     * AssertionError.
     */
    private static Class<?> started(SlidePanelActivity activity) {
        idle();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertNotNull(next);
        try {
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void showsThePhonesState() {
        // A stored count of 12 is expected to appear as the text "12 contacts backed up".
        prefs("nq_contact").edit().putString("contacts_backup_time", "2013-10-16 10:00:00")
                .putString("contacts_network_num", "12").commit();
        prefs("nq_antilost").edit().putBoolean("running", true).commit();
        SlidePanelActivity activity = start();
        assertEquals("12 contacts backed up", text(activity, R.id.contacts_never_backup_textview));
        assertEquals(activity.getString(R.string.home_antilost_on), text(activity, R.id.antilost_txt_secondary));
        assertEquals(activity.getString(R.string.home_state_need_check), text(activity, R.id.home_status_title));
        // The stored virus database is from 2013.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.virus_db_expire).getVisibility());
        // Only the form is checked, because the percentage depends on the host running the test.
        assertTrue(text(activity, R.id.home_system_opt_memory_info).matches("Memory used: \\d+%"));
    }

    @Test
    public void aVirusAndARiskLowerTheScore() {
        // Seeds a report with a last score of 90, checked just now, with both the virus and risk
        // flags set.
        SharedPreferences report = prefs("securityreport");
        report.edit().putBoolean("security_report_check_virus", true)
                .putBoolean("security_report_check_risk", true).putInt("security_report_last_score", 90)
                .putLong("security_report_last_check_time", System.currentTimeMillis()).commit();
        // Marks the app's own package as a danger package and gives it a cloud result entry, so
        // both kinds of finding apply.
        prefs("dangerpackage").edit().putString("dangerpackage", context.getPackageName()).commit();
        prefs("cloud_results").edit().putString(context.getPackageName(), "20|Risky").commit();
        SlidePanelActivity activity = start();
        // With those findings the stored score is expected to drop from 90 to 56, the status to
        // read dangerous and the clock pointer to animate.
        assertEquals(56, report.getInt("security_report_last_score", -1));
        assertEquals(activity.getString(R.string.home_state_dangerous), text(activity, R.id.home_status_txt));
        assertNotNull(activity.findViewById(R.id.clock_pointer_main).getAnimation());
    }

    @Test
    public void noBackupWhenTheStoredCountIsZero() {
        // With a stored count of "0", the no-backup text is expected instead of "0 contacts backed
        // up".
        prefs("nq_contact").edit().putString("contacts_backup_time", new String("0"))
                .putString("contacts_network_num", new String("0")).commit();
        SlidePanelActivity activity = start();
        assertEquals(activity.getString(R.string.text_no_backup), text(activity, R.id.contacts_never_backup_textview));
    }

    @Test
    public void aShortVirusDbVersionCountsAsExpired() {
        // A version string of only "2013" is enough for the expiry notice to be shown.
        prefs("imconfig").edit().putString("virusDBVer", "2013").commit();
        SlidePanelActivity activity = start();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.virus_db_expire).getVisibility());
    }

    @Test
    public void theMonitorNotificationOpensTheMainScreen() {
        // With neverscan set to 0, the test expects a notification with id 2 whose content intent
        // reopens this same screen.
        prefs("jallaren").edit().putInt("neverscan", 0).commit();
        start();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Intent opened = shadowOf(shadowOf(manager).getNotification(2).contentIntent).getSavedIntent();
        assertEquals(SlidePanelActivity.class.getName(), opened.getComponent().getClassName());
    }

    @Test
    public void eachFeatureButtonOpensItsScreen() {
        SlidePanelActivity activity = start();
        // The buttons and screens arrays are paired by index, so both must change together.
        int[] buttons = { R.id.home_btn_viru_scan, R.id.home_btn_system_opt, R.id.home_btn_antiharass,
                R.id.home_btn_contact_backup, R.id.home_btn_antilost, R.id.home_btn_web_protection,
                R.id.memberLayout, R.id.pointsmall };
        Class<?>[] screens = { VirusScanActivity.class, SystemOptimizeActivity.class, AntiHarassActivity.class,
                ContactGuide.class, AntiLostSignup.class, WebProtectionActivity.class,
                MultiChargesActivity.class, PointsMallActivity.class };
        // started() pops each launch, so every click is checked against its own intent only.
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(screens[i], started(activity));
        }
        // Once a user is stored in nq_contact, the same anti-lost button opens AntiLostMain
        // instead of AntiLostSignup.
        prefs("nq_contact").edit().putString("user", "someone").commit();
        activity.findViewById(R.id.home_btn_antilost).performClick();
        assertEquals(AntiLostMain.class, started(activity));
    }

    @Test
    public void anOptionalUpdateIsOfferedUntilDeclined() {
        // Update type 1 makes the activity show a dialog at start; its positive button opens
        // SoftwareUpdate.
        prefs("jallaren").edit().putInt("softwareupdatetype", 1).commit();
        SlidePanelActivity activity = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SoftwareUpdate.class, started(activity));

        // A second launch with type 1 still stored shows the dialog again; declining it then sets
        // the stored type to 0.
        start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        // -1 is used as the default so that a missing key fails the check instead of passing.
        assertEquals(0, prefs("jallaren").getInt("softwareupdatetype", -1));
    }

    @Test
    public void aForcedUpdateDeclinedClosesTheApp() {
        // With type 2, declining the dialog finishes the activity.
        prefs("jallaren").edit().putInt("softwareupdatetype", 2).commit();
        SlidePanelActivity activity = start();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownloadedUpdateOrTheNotificationOpensTheDownloader() throws Exception {
        // The isUpdateSoftShowDialog extra makes the screen open the downloader straight away.
        Intent fromNotification = new Intent(context, SlidePanelActivity.class).putExtra("isUpdateSoftShowDialog", true);
        SlidePanelActivity activity = Robolectric.buildActivity(SlidePanelActivity.class, fromNotification).setup().get();
        assertEquals(SoftwareUpdateDownloader.class, started(activity));

        prefs("jallaren").edit().putInt("softwareupdatetype", 1).commit();
        // With type 1 and an updateapk.apk present in the files dir, the downloader opens and no
        // update dialog is shown.
        new File(context.getFilesDir(), "updateapk.apk").createNewFile();
        activity = start();
        assertEquals(SoftwareUpdateDownloader.class, started(activity));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void twoBacksExitAndNoteAPendingUpdate() {
        prefs("jallaren").edit().putInt("softwareupdatetype", 2).commit();
        SlidePanelActivity activity = start();
        // The dialog is dismissed so the back keys reach the activity.
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        // The first full back press (down then up) only shows the exit toast; the second key down
        // alone finishes the activity.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(activity.getString(R.string.exit_manager), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // After that exit with type 2 stored, a notification with id 111 is expected.
        assertNotNull(shadowOf(manager).getNotification(111));
    }

    private boolean select(SlidePanelActivity activity, int id) {
        // Passes a fake item carrying only the id, so no menu has to be inflated.
        return activity.onOptionsItemSelected(new RoboMenuItem(id));
    }

    @Test
    public void eachMenuItemDoesWhatItNames() {
        SlidePanelActivity activity = start();
        // The items and screens arrays are paired by index, like the home buttons.
        int[] items = { R.id.antivirus_main_menuitem_log, R.id.antivirus_main_menuitem_account_manager,
                R.id.antivirus_main_menuitem_help, R.id.antivirus_main_menuitem_license,
                R.id.antivirus_main_menuitem_setting, R.id.antivirus_main_menuitem_feedback };
        Class<?>[] screens = { LogManageActivity.class, AccountAdminGuide.class, Help.class, DeclareNote.class,
                AntiVirusSetting.class, FeedbackActivity.class };
        for (int i = 0; i < items.length; i++) {
            assertTrue(select(activity, items[i]));
            assertEquals(screens[i], started(activity));
        }

        select(activity, R.id.jallaren_pay_center);
        String url = shadowOf(activity).getNextStartedActivity().getDataString();
        // The URL must contain "l=en_us&" followed by at least two more ampersand-separated parts;
        // it is also used as the failure message.
        assertTrue(url, url.matches(".*l=en_us&.+&.+"));

        select(activity, R.id.antivirus_main_menuitem_update);
        assertEquals(SoftwareUpdate.class, started(activity));
        ConnectivityManager network = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Without an active network, the update item shows the no-network toast instead of opening
        // SoftwareUpdate.
        shadowOf(network).setActiveNetworkInfo(null);
        select(activity, R.id.antivirus_main_menuitem_update);
        assertEquals(activity.getString(R.string.text_sina_nonetsoftupdatetip), ShadowToast.getTextOfLatestToast());

        select(activity, R.id.antivirus_main_menuitem_recommend);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // Recommend opens a chooser that wraps an ACTION_SEND intent.
        assertEquals(Intent.ACTION_SEND, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());

        select(activity, R.id.antivirus_main_menuitem_about);
        View about = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
        // The about dialog's custom view is expected to show a version containing "1.0".
        assertTrue(((TextView) about.findViewById(R.id.about_version_builder)).getText().toString().contains("1.0"));
    }

    @Test
    public void unsubscribeIsOfferedToMembersOnly() {
        SlidePanelActivity activity = start();
        // An empty fake menu is passed in, so the items found later must have been added by
        // onPrepareOptionsMenu itself.
        org.robolectric.fakes.RoboMenu menu = new org.robolectric.fakes.RoboMenu(activity);
        assertTrue(activity.onPrepareOptionsMenu(menu));
        // With no membership seeded, unsubscribe stays hidden while help is visible.
        assertFalse(menu.findItem(R.id.antivirus_main_menuitem_unsubscribe).isVisible());
        assertTrue(menu.findItem(R.id.antivirus_main_menuitem_help).isVisible());
    }
}
