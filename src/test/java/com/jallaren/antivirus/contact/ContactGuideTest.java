/*
 * Robolectric tests for the ContactGuide hub. It shows the account, the contact counts and the
 * last backup from the contact prefs. Its rows either store the auto-backup choice or route to
 * signup, the server backup screen or the privacy page, depending on whether a user is stored. The
 * title also reacts to a sideways swipe. setUp clears the singletons and the static
 * backupSignupPending flag, and installs two contacts, so the local count is 2.
 */
package com.jallaren.antivirus.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.jallaren.antivirus.DeclareNote;
import com.jallaren.antivirus.FeedbackActivity;
import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.antilost.ui.AntiLostSignup;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ContactGuideTest {
    private PrefStore prefs;

    @Before
    public void setUp() {
        TestSupport.reset();
        // The flag is static, so a value set by an earlier test could otherwise still be set here.
        ContactGuide.backupSignupPending = false;
        prefs = SettingsManager.getInstance(RuntimeEnvironment.getApplication()).contactPrefs;
        TestContactsProvider contacts = TestContactsProvider.install();
        contacts.add("Ann", "111");
        contacts.add("Bob", "222");
    }

    private ContactGuide open() {
        return Robolectric.buildActivity(ContactGuide.class).setup().get();
    }

    /**
     * Casts to TextView, so it only suits ids of text views.
     */
    private String text(ContactGuide guide, int id) {
        return ((TextView) guide.findViewById(id)).getText().toString();
    }

    private Intent clickRow(ContactGuide guide, int id) {
        guide.findViewById(id).performClick();
        // Returns the intent the click started, or null if the row started nothing.
        return shadowOf(guide).getNextStartedActivity();
    }

    @Test
    public void showsAccountCountsLastBackupAndAutoBackup() {
        prefs.putString(ContactBackupKey.user, "ann@example.org");
        prefs.putString(ContactBackupKey.contacts_network_num, "5");
        prefs.putString(ContactBackupKey.contacts_backup_time, "2024-03-01 10:00:00");
        prefs.putBoolean(ContactBackupKey.need_auto_backup, true);
        ContactGuide guide = open();
        assertEquals("ann@example.org", text(guide, R.id.contacts_passport_state));
        // The " 2" comes from the two contacts in the provider, while " 5" comes from
        // contacts_network_num. Each value is shown with a leading space.
        assertEquals(" 2", text(guide, R.id.contacts_number));
        assertEquals(" 5", text(guide, R.id.contacts_number_backup));
        // Only the date part of the stored timestamp is shown; the time of day is dropped.
        assertEquals(" 2024-03-01", text(guide, R.id.contacts_last_time));
        assertTrue(((CheckBox) guide.findViewById(R.id.autobackup_checkbox)).isChecked());
    }

    @Test
    public void loggedOffHidesLastBackupAndClearsAutoBackup() {
        prefs.putBoolean(ContactBackupKey.need_auto_backup, true);
        ContactGuide guide = open();
        assertEquals(guide.getString(R.string.contacts_guide_passport_log_off), text(guide, R.id.contacts_passport_state));
        assertEquals(View.GONE, guide.findViewById(R.id.contacts_guide_layout4).getVisibility());
        // The default passed here is true, so a false result proves the hub wrote false when no
        // user was stored.
        assertFalse(prefs.getBoolean(ContactBackupKey.need_auto_backup, true));
    }

    @Test
    public void autoBackupRowStoresChoiceWithAccount() {
        prefs.putString(ContactBackupKey.user, "ann");
        ContactGuide guide = open();
        // Clicking the row switches auto backup on, and clicking the checkbox switches it back
        // off. Neither click may start a screen while a user is stored.
        guide.findViewById(R.id.auto_backup_layout).performClick();
        assertTrue(prefs.getBoolean(ContactBackupKey.need_auto_backup, false));
        guide.findViewById(R.id.autobackup_checkbox).performClick();
        assertFalse(prefs.getBoolean(ContactBackupKey.need_auto_backup, true));
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void withoutAccountRowsOpenSignup() {
        ContactGuide guide = open();
        Intent auto = clickRow(guide, R.id.auto_backup_layout);
        assertEquals(AntiLostSignup.class.getName(), auto.getComponent().getClassName());
        // Each row opens signup with its own type: 17 for auto backup, 15 for backup and 16 for
        // restore. Only the backup row also sets backupSignupPending.
        assertEquals(17, auto.getIntExtra("type", 0));
        assertFalse(((CheckBox) guide.findViewById(R.id.autobackup_checkbox)).isChecked());
        assertFalse(prefs.getBoolean(ContactBackupKey.need_auto_backup, true));
        assertEquals(15, clickRow(guide, R.id.contact_backup_layout).getIntExtra("type", 0));
        assertTrue(ContactGuide.backupSignupPending);
        assertEquals(16, clickRow(guide, R.id.contact_restore_layout).getIntExtra("type", 0));
    }

    @Test
    public void withAccountBackupRowAsksOnServerBackupScreen() {
        prefs.putString(ContactBackupKey.user, "ann");
        ContactGuide guide = open();
        assertEquals(ServerBackupDoing.class.getName(), clickRow(guide, R.id.contact_backup_layout).getComponent().getClassName());
        // pendingAtOnceTip is static and is reset right after the check, so other tests start with
        // it false.
        assertTrue(ServerBackupDoing.pendingAtOnceTip);
        ServerBackupDoing.pendingAtOnceTip = false;
    }

    @Test
    public void privacyRowAndFeedbackMenuOpenTheirScreens() {
        ContactGuide guide = open();
        Intent privacy = clickRow(guide, R.id.contact_privacy_layout);
        assertEquals(DeclareNote.class.getName(), privacy.getComponent().getClassName());
        // The privacy row hands webview_type 2 to DeclareNote.
        assertEquals(2, privacy.getIntExtra("webview_type", 0));
        shadowOf(guide).clickMenuItem(R.id.advice_feedback);
        assertEquals(FeedbackActivity.class.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
    }

    /** Sends a move from the hub's title, by dx and dy, the way the system does. */
    private static void swipe(ContactGuide guide, int dx, int dy) {
        int[] at = new int[2];
        // Starts from the title's position in the window, offset by 10 and 5 pixels, so the touch
        // lands inside it.
        guide.findViewById(R.id.activity_name).getLocationInWindow(at);
        float x = at[0] + 10, y = at[1] + 5;
        long t = SystemClock.uptimeMillis();
        // Down, then a move to half the offset (integer division of dx and dy), then up at the
        // full offset, 20 ms apart.
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x + dx / 2, y + dy / 2, 0));
        guide.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
    }

    @Test
    public void rightSwipeGoesBackButAMostlyVerticalMoveDoesNot() {
        ContactGuide guide = open();
        // 200 right by 300 down is mostly vertical and must not close the screen. 290 right with
        // no vertical movement must close it.
        swipe(guide, 200, 300);
        assertFalse(guide.isFinishing());
        swipe(guide, 290, 0);
        assertTrue(guide.isFinishing());
    }
}
