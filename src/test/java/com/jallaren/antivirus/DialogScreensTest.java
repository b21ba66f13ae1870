/*
 * Checks the app's dialog-style screens and the locale receiver. Screens are built from the
 * Intents they would receive; click presses a button on the latest alert dialog and idles the main
 * looper so its follow-up work runs before the assertions. The notification dialogs are reached as
 * the user would reach them: openNotification posts a notification and starts DialogActivity from
 * the Intent saved in its PendingIntent. The locale test changes the default locale and calls the
 * receiver directly for Chinese and for English.
 */
package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallaren.antivirus.common.AppConfig;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.FirstRunKey;
import com.jallaren.antivirus.prefs.GeneralSwitchKey;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.notification.NotificationHelper;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {

    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Idling afterwards lets work the click posted to the main looper finish before the test
     * checks results.
     */
    private void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The checkbox inside the latest dialog's custom view.
     */
    private CheckBox dialogCheckBox() {
        return (CheckBox) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView().findViewById(R.id.checkbox);
    }

    @Test
    public void secretBoxDialogStoresHidingAndOpensTheVault() {
        // Registering the vault app with a launcher filter lets its launch Intent resolve.
        ComponentName vault = new ComponentName("com.jallaren.ps", "com.jallaren.ps.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(vault);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(vault, launcher);
        // The "secretbox" extra selects the secret-box variant of the first dialog.
        FirstDialogActivity activity = Robolectric.buildActivity(FirstDialogActivity.class,
                new Intent(app, FirstDialogActivity.class).putExtra("secretbox", "secretbox")).setup().get();
        dialogCheckBox().performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        // Ticking the box before OK stores that the secret box is hidden.
        assertTrue(SettingsHelper.isSecretBoxHidden(app));
        assertEquals("com.jallaren.ps", shadowOf(activity).getNextStartedActivity().getComponent().getPackageName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void firstDialogStoresItsCheckBox() {
        FirstDialogActivity activity = Robolectric.setupActivity(FirstDialogActivity.class);
        dialogCheckBox().performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        // Read with a default of true, so only a stored false passes: the ticked box is saved as
        // not agreed.
        assertFalse(SettingsManager.getInstance(app).jallarenPrefs.getBoolean(FirstRunKey.firstDialogAgreed, true));
        assertTrue(activity.isFinishing());
    }

    /** A dialog as the vendor's server pushes it: a notification whose touch opens DialogActivity. */
    private DialogActivity openNotification(int type, int id) {
        Intent pushed = new Intent(app, DialogActivity.class).putExtra("dialogtitle", "News")
                .putExtra("dialogmessage", "<b>Hello</b>").putExtra("dialogType", type).putExtra("notificationID", id);
        // Posted with auto-cancel, as a pushed message would be.
        NotificationHelper.post(app, id, pushed, "News", "Hello", R.drawable.icon_alert_notemsg,
                Notification.FLAG_AUTO_CANCEL);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The Intent saved inside the notification's PendingIntent, so the screen opens as it
        // would from a touch.
        Intent opened = shadowOf(shadowOf(nm).getNotification(id).contentIntent).getSavedIntent();
        return Robolectric.buildActivity(DialogActivity.class, opened).setup().get();
    }

    @Test
    public void notificationDialogsCancelTheirNotificationAndClose() {
        // Each type is paired with the button it is closed with; ids 40, 41 and 42 keep each check
        // on its own notification.
        int[] types = {AppConfig.statusThree, AppConfig.statusTwo, AppConfig.statusEight};
        int[] buttons = {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_POSITIVE};
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (int i = 0; i < types.length; i++) {
            DialogActivity activity = openNotification(types[i], 40 + i);
            click(buttons[i]);
            // Closing the dialog cancels its notification.
            assertNull(shadowOf(nm).getNotification(40 + i));
            assertTrue(activity.isFinishing());
        }
    }

    @Test
    public void rateOpensTheMarketOrElseTheHomePage() {
        DialogActivity activity = openNotification(AppConfig.statusRate, 50);
        click(DialogInterface.BUTTON_POSITIVE);
        // With no activity checks, the market Intent starts without needing to resolve.
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        // From here, starting an Intent that resolves to no activity fails, so the market link
        // fails and the screen falls back to the home page, which alone is registered to resolve.
        shadowOf(app).checkActivities(true);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_VIEW, android.net.Uri.parse(app.getString(R.string.nq_home_url))),
                new android.content.pm.ResolveInfo());
        activity = openNotification(AppConfig.statusRate, 51);
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals(app.getString(R.string.nq_home_url), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void declareNoteShowsTheLicenceOrThePrivacyPage() {
        String[] urls = {app.getString(R.string.license_file_url), app.getString(R.string.text_privacy_promise_website)};
        int[] titles = {R.string.text_license, R.string.private_promise};
        // Type 1 is the licence and type 2 is the privacy page; both arrays are read at type - 1.
        for (int type = 1; type <= 2; type++) {
            DeclareNote note = Robolectric.buildActivity(DeclareNote.class,
                    new Intent(app, DeclareNote.class).putExtra("webview_type", type)).setup().get();
            assertEquals(app.getString(titles[type - 1]), ((TextView) note.findViewById(R.id.activity_name)).getText().toString());
            assertEquals(urls[type - 1], shadowOf((WebView) note.findViewById(R.id.declare_note_content)).getLastLoadedUrl());
        }
    }

    @Test
    public void disclaimerAcceptsIntoTheAppOrQuits() {
        Disclaimer quit = Robolectric.setupActivity(Disclaimer.class);
        quit.findViewById(R.id.button_quit).performClick();
        assertTrue(quit.isFinishing());
        // Quitting closes the disclaimer without opening anything.
        assertNull(shadowOf(quit).getNextStartedActivity());
        Disclaimer accept = Robolectric.setupActivity(Disclaimer.class);
        accept.findViewById(R.id.button_yes).performClick();
        // Accepting stores the flag and returns to the splash, which then passes the disclaimer
        // step.
        assertTrue(SettingsManager.getInstance(app).jallarenPrefs.getBoolean(FirstRunKey.disclaimerAccepted));
        assertEquals(AntiVirusSplash.class.getName(), shadowOf(accept).getNextStartedActivity().getComponent().getClassName());
        assertTrue(accept.isFinishing());
    }

    @Test
    public void localeChangeTurnsTheStatusNotificationOnForChineseOnly() {
        PrefUtils.putBoolean(app, AppStateKey.ShowFirstPage, false);
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // With a Chinese default locale the status-bar switch is turned on and notification 2 is
        // posted.
        Locale.setDefault(Locale.CHINESE);
        new LanguageReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        assertTrue(SettingsManager.getInstance(app).defaultPrefs.getBoolean(GeneralSwitchKey.status_bar));
        assertNotNull(shadowOf(nm).getNotification(2));
        Locale.setDefault(Locale.ENGLISH);
        new LanguageReceiver().onReceive(app, new Intent(Intent.ACTION_LOCALE_CHANGED));
        // Read with a default of true, so the switch must be stored as false for English, and
        // notification 2 is removed.
        assertFalse(SettingsManager.getInstance(app).defaultPrefs.getBoolean(GeneralSwitchKey.status_bar, true));
        assertNull(shadowOf(nm).getNotification(2));
    }
}
