/*
 * End-to-end tests of ServerBackupDoing and ServerRestoreDoing against a local BackupServer. They
 * cover upload and recording, retry after the server was down, cancelling with back, routing on a
 * wrong password, and restoring into an emptied contact list. setUp clears singletons and the
 * static restoreSignupPending flag, starts the server and points the app config at it. It also
 * installs Ann 111 and Bob 222 and stores alice and secret as the credentials. Results arrive from
 * background work, so the helpers poll the main looper against a 15-second deadline for a dialog
 * by message or an activity start by class.
 */
package com.jallaren.antivirus.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.view.KeyEvent;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.antilost.ui.AntiLostPassword;
import com.jallaren.antivirus.contact.vcard.VcardConstants;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.server.BackupServer;
import com.nqmobile.antivirus20.multilang.R;

import java.io.ByteArrayInputStream;
import java.util.zip.GZIPInputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ServerBackupRestoreTest {
    private Application app;
    private BackupServer server;
    private TestContactsProvider contacts;
    private PrefStore prefs;

    @Before
    public void setUp() {
        TestSupport.reset();
        ContactGuide.restoreSignupPending = false;
        app = RuntimeEnvironment.getApplication();
        server = BackupServer.start();
        server.pointAppConfigAtIt();
        contacts = TestContactsProvider.install();
        contacts.add("Ann", "111");
        contacts.add("Bob", "222");
        prefs = SettingsManager.getInstance(app).contactPrefs;
        prefs.putString(ContactBackupKey.user, "alice");
        prefs.putString(ContactBackupKey.password, "secret");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Runs the main looper until a dialog with this message shows. */
    private AlertDialog awaitDialog(String message) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            if (dialog != null && dialog.isShowing() && message.equals(shadowOf(dialog).getMessage().toString())) {
                return dialog;
            }
            assertTrue("no dialog: " + message, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private Intent awaitStarted(Class<?> screen) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            // Each call takes the recorded intent off the queue. Starts of other classes, or with
            // no component, are consumed and dropped while waiting for the wanted screen.
            Intent intent = shadowOf(app).getNextStartedActivity();
            if (intent != null && intent.getComponent() != null
                    && intent.getComponent().getClassName().equals(screen.getName())) {
                return intent;
            }
            assertTrue("not started: " + screen, System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private void click(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        // Running the looper after the click lets the button's handler and whatever it posts take
        // effect before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private ServerBackupDoing backUp() throws Exception {
        // With pendingAtOnceTip set, the screen first asks whether to back up at once. backUp
        // waits for that question and accepts it.
        ServerBackupDoing.pendingAtOnceTip = true;
        ServerBackupDoing screen = Robolectric.setupActivity(ServerBackupDoing.class);
        click(awaitDialog(app.getString(R.string.text_is_backup_to_network_atonce)), DialogInterface.BUTTON_POSITIVE);
        return screen;
    }

    /**
     * Decompresses the whole stored upload and decodes it as UTF-8.
     */
    static String gunzip(byte[] data) throws Exception {
        return new String(new GZIPInputStream(new ByteArrayInputStream(data)).readAllBytes(), "UTF-8");
    }

    @Test
    public void backupUploadsTheContactsAndRecordsIt() throws Exception {
        ServerBackupDoing screen = backUp();
        // The success text is formatted with the count of uploaded contacts, here 2.
        AlertDialog result = awaitDialog(app.getString(R.string.text_backup_contact_to_network_succ_result, 2));
        // The progress dialog must end full: labelled 100% with the bar at its maximum.
        assertEquals("100%", screen.progressDialog.getLeftView().getText().toString());
        assertEquals(screen.progressDialog.getProgressBar().getMax(), screen.progressDialog.getProgressBar().getProgress());

        String card = gunzip(server.storedFile("alice"));
        assertTrue(card, card.contains("Ann") && card.contains("111") && card.contains("Bob") && card.contains("222"));
        assertEquals("2", prefs.getString(ContactBackupKey.contacts_network_num));
        assertFalse(prefs.getString(ContactBackupKey.contacts_backup_time).isEmpty());
        assertFalse(prefs.getBoolean(ContactBackupKey.contactChanged, true));
        long nextRemind = prefs.getLong(ContactBackupKey.next_remind_time);
        // The reminder must be about seven days ahead (604,800,000 ms), within one minute. The
        // alarm must be set for exactly that time.
        assertTrue(Math.abs(nextRemind - System.currentTimeMillis() - 604800000L) < 60000);
        AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(nextRemind, shadowOf(alarms).getNextScheduledAlarm().triggerAtTime);

        // the first backup offers auto backup
        click(result, DialogInterface.BUTTON_POSITIVE);
        // Accepting the auto-backup offer stores need_auto_backup and closes the screen.
        click(awaitDialog(app.getString(R.string.auto_backup_under_wifi)), DialogInterface.BUTTON_POSITIVE);
        assertTrue(prefs.getBoolean(ContactBackupKey.need_auto_backup, false));
        assertTrue(screen.isFinishing());
    }

    @Test
    public void unreachableServerOffersRetry() throws Exception {
        // The server is stopped before the screen starts, so the first upload fails and the retry
        // dialog shows.
        server.stop();
        ServerBackupDoing.fromSecurityReport = true;
        Robolectric.setupActivity(ServerBackupDoing.class);
        // The fromSecurityReport flag must already be cleared by the time setup() returns.
        assertFalse(ServerBackupDoing.fromSecurityReport);
        click(awaitDialog(app.getString(R.string.text_is_backup_to_network_atonce)), DialogInterface.BUTTON_POSITIVE);
        AlertDialog retry = awaitDialog(app.getString(R.string.text_uploading_fail));

        // The new server is pointed into the app config again, since its URL may differ from the
        // stopped one. The retry then succeeds and stores Bob.
        server = BackupServer.start();
        server.pointAppConfigAtIt();
        click(retry, DialogInterface.BUTTON_POSITIVE);
        awaitDialog(app.getString(R.string.text_backup_contact_to_network_succ_result, 2));
        assertTrue(gunzip(server.storedFile("alice")).contains("Bob"));
    }

    @Test
    public void backCancelsTheBackup() throws Exception {
        ServerBackupDoing screen = backUp();
        // Back is pressed while the upload is running. The looper runs, then there is a 500 ms
        // pause for the background work to notice, then the looper runs again. After that the
        // screen must be finishing, a cancel toast must be shown, and nothing must be stored on
        // the server.
        screen.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(screen.isFinishing());
        assertEquals(app.getString(R.string.text_backup_cantact_cancel), ShadowToast.getTextOfLatestToast());
        assertNull(server.storedFile("alice"));
    }

    @Test
    public void wrongPasswordOpensThePasswordScreen() throws Exception {
        // The server now expects another password for alice, so both screens are refused. The
        // pending signup flag picks the password screen's type: 1 after a backup, 2 after a
        // restore.
        server.addAccount("alice", "other");
        ContactGuide.backupSignupPending = true;
        Robolectric.setupActivity(ServerBackupDoing.class);
        assertEquals(1, awaitStarted(AntiLostPassword.class).getIntExtra("type", 0));

        ContactGuide.restoreSignupPending = true;
        Robolectric.setupActivity(ServerRestoreDoing.class);
        assertEquals(2, awaitStarted(AntiLostPassword.class).getIntExtra("type", 0));
    }

    @Test
    public void restoreBringsBackTheContactsThatWereBackedUp() throws Exception {
        backUp();
        awaitDialog(app.getString(R.string.text_backup_contact_to_network_succ_result, 2));
        // Names and phones are captured before the provider is replaced with an empty one. The
        // restore must reproduce them exactly.
        String names = contacts.dump(StructuredName.CONTENT_ITEM_TYPE);
        String phones = contacts.dump(Phone.CONTENT_ITEM_TYPE);
        contacts = TestContactsProvider.install();
        Intent view = new Intent(Intent.ACTION_VIEW, VcardConstants.CONTACTS_URI);
        ResolveInfo viewer = new ResolveInfo();
        viewer.activityInfo = new ActivityInfo();
        viewer.activityInfo.packageName = "contacts.app";
        viewer.activityInfo.name = "contacts.app.View";
        // A contacts app is registered for viewing CONTACTS_URI, so the view intent that is
        // checked at the end has an activity to resolve to.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(view, viewer);

        ServerRestoreDoing.pendingRestoreTip = true;
        ServerRestoreDoing screen = Robolectric.setupActivity(ServerRestoreDoing.class);
        click(awaitDialog(app.getString(R.string.text_is_restore_from_network)), DialogInterface.BUTTON_POSITIVE);
        // The restore success text is formatted with 2 and 2 for the two contacts that were backed
        // up.
        AlertDialog result = awaitDialog(app.getString(R.string.text_resotre_network_contact_succ_result, 2, 2));

        assertEquals(names, contacts.dump(StructuredName.CONTENT_ITEM_TYPE));
        assertEquals(phones, contacts.dump(Phone.CONTENT_ITEM_TYPE));
        click(result, DialogInterface.BUTTON_POSITIVE);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(VcardConstants.CONTACTS_URI, opened.getData());
    }
}
