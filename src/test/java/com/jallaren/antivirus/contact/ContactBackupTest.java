/*
 * Tests ContactBackup run without any screen against a local BackupServer: a successful upload, a
 * refused password, and a run without a callback. setUp starts the server and points the app
 * config at it. It also installs one contact, Ann 111, and stores the credentials ann and secret.
 * The callback collects each result's "SmsOperation" string into replies, and tests poll the main
 * looper until the first one arrives.
 */
package com.jallaren.antivirus.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.PowerManager;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.server.BackupServer;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPowerManager;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ContactBackupTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Filled by the backup's callback, possibly from work that finishes after startBackup returns.
     * Tests only read it once await sees it is non-empty.
     */
    private final List<String> replies = new ArrayList<>();
    private BackupServer server;
    private PrefStore prefs;

    @Before
    public void setUp() {
        TestSupport.reset();
        server = BackupServer.start();
        server.pointAppConfigAtIt();
        TestContactsProvider.install().add("Ann", "111");
        prefs = SettingsManager.getInstance(app).contactPrefs;
        prefs.putString(ContactBackupKey.user, "ann");
        prefs.putString(ContactBackupKey.password, "secret");
    }

    @After
    public void tearDown() {
        // @After runs even when a test fails, so the server from setUp is always stopped.
        server.stop();
    }

    /** Starts a backup that replies to replies; returns its wake lock. */
    private PowerManager.WakeLock startBackup() {
        // The wake lock returned is simply the latest one the shadow power manager has seen, which
        // is taken to be the one this backup acquired.
        new ContactBackup(app, result -> replies.add(result.getAsString("SmsOperation"))).startBackup();
        return ShadowPowerManager.getLatestWakeLock();
    }

    @Test
    public void uploadsTheContactsStoresTheBackupAndReplies() throws Exception {
        PowerManager.WakeLock lock = startBackup();
        CardBackupRestoreTest.await(() -> !replies.isEmpty());
        assertEquals(app.getString(R.string.text_antilost_reply_backup) + "\n" + app.getString(R.string.text_antilost_reply_done),
                replies.get(0));
        // The server stores the upload gzip-compressed. ServerBackupRestoreTest.gunzip turns it
        // back into vCard text.
        String uploaded = ServerBackupRestoreTest.gunzip(server.storedFile("ann"));
        assertTrue(uploaded, uploaded.contains("FN:Ann"));
        assertEquals("1", prefs.getString(ContactBackupKey.contacts_network_num));
        // The next reminder must lie more than six days ahead (6 × 86,400,000 ms = 518,400,000
        // ms). ServerBackupRestoreTest checks the closer figure of seven days.
        assertTrue(prefs.getLong(ContactBackupKey.next_remind_time) > System.currentTimeMillis() + 6 * 86400000L);
        // The lock must be released once the backup has replied, on both success and failure.
        assertFalse(lock.isHeld());
    }

    @Test
    public void refusedPasswordRepliesFailureAndReleasesTheLock() throws Exception {
        // Registering ann with another password makes the server reject "secret". The reply must
        // end with the failure text, and no count is stored, so the pref stays "".
        server.addAccount("ann", "other");
        PowerManager.WakeLock lock = startBackup();
        CardBackupRestoreTest.await(() -> !replies.isEmpty());
        assertTrue(replies.get(0).endsWith(app.getString(R.string.text_backup_contact_fail)));
        assertEquals("", prefs.getString(ContactBackupKey.contacts_network_num));
        assertFalse(lock.isHeld());
    }

    @Test
    public void withoutCallbackItPostsANotification() throws Exception {
        // With a null callback the outcome is shown as a notification, whose text is checked once
        // it has been posted.
        new ContactBackup(app, null).startBackup();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        CardBackupRestoreTest.await(() -> !shadowOf(manager).getAllNotifications().isEmpty());
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals(app.getString(R.string.background_auto_backup_finish),
                notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
