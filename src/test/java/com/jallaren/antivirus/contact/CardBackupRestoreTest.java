/*
 * Robolectric tests for contact backup to external storage and restore from it, run through
 * CardBackupDoing, CardRestoreDoing and the ContactGuide hub menu. Each test starts with cleared
 * singletons, a test contacts provider holding Ann 111 and Bob 222, and mounted storage. A flow is
 * started by setting a static request flag, building the screen and pressing the positive button
 * of its confirm dialog. The work then finishes in the background, so await and awaitDialog poll
 * the main looper until the result dialog shows.
 */
package com.jallaren.antivirus.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Environment;
import android.os.Looper;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import com.jallaren.antivirus.TestSupport;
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
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class CardBackupRestoreTest {
    private TestContactsProvider contacts;
    private PrefStore prefs;

    @Before
    public void setUp() {
        TestSupport.reset();
        prefs = SettingsManager.getInstance(RuntimeEnvironment.getApplication()).contactPrefs;
        // install() returns the provider that the app now queries. Tests that later assign a fresh
        // install start again from an empty contact list.
        contacts = TestContactsProvider.install();
        contacts.add("Ann", "111");
        contacts.add("Bob", "222");
        // Mounted by default so backups find a card. Individual tests override this to model a
        // missing card.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    /** Runs the main looper, with the background threads, until done holds. */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Waits for a shown dialog with this title; returns it. */
    static AlertDialog awaitDialog(int titleId) throws InterruptedException {
        String title = RuntimeEnvironment.getApplication().getString(titleId);
        await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private static String message(AlertDialog dialog) {
        return shadowOf(dialog).getMessage().toString();
    }

    private CardBackupDoing backUp() throws InterruptedException {
        // The request flag is static, so it is set before setup() runs the activity's creation.
        CardBackupDoing.backupRequested = true;
        CardBackupDoing doing = Robolectric.buildActivity(CardBackupDoing.class).setup().get();
        // The positive button of the confirm dialog starts the backup. Its result appears later,
        // so callers wait for it with awaitDialog.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return doing;
    }

    private CardRestoreDoing restore(String path) {
        // The file to restore is handed over through the bpfile_card preference, not through the
        // intent.
        prefs.putString(ContactBackupKey.bpfile_card, path);
        CardRestoreDoing.restoreRequested = true;
        CardRestoreDoing doing = Robolectric.buildActivity(CardRestoreDoing.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        return doing;
    }

    private static String write(String name, String text) throws Exception {
        // mkdirs lets the FileWriter create the file even when the external storage directory has
        // not been made yet.
        Environment.getExternalStorageDirectory().mkdirs();
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileWriter out = new FileWriter(file)) {
            out.write(text);
        }
        return file.getPath();
    }

    @Test
    public void backupWritesEveryContactToTheCardAndStoresThePath() throws Exception {
        // Beyond the success dialog, the backup must also do the following. It stores the file
        // path, and the dialog message names it. It records the contact count as the string "2".
        // findCardBackupFile must find the same path. The file must hold both names and Bob's cell
        // number.
        backUp();
        AlertDialog result = awaitDialog(R.string.label_backup_success_tip);
        String path = prefs.getString(ContactBackupKey.bpfile_card);
        assertTrue(message(result).contains(path));
        assertEquals("2", prefs.getString(ContactBackupKey.contacts_storagecard));
        assertEquals(path, ContactUtils.findCardBackupFile(RuntimeEnvironment.getApplication()));
        String vcf = new String(Files.readAllBytes(new File(path).toPath()), "UTF-8");
        assertTrue(vcf, vcf.contains("FN:Ann") && vcf.contains("FN:Bob") && vcf.contains("TEL;TYPE=cell:222"));
    }

    @Test
    public void backupWithoutCardSaysSo() {
        // With the media removed, pressing the confirm button leads straight to the no-card
        // message. No background work runs, so a single idle() is enough.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        CardBackupDoing.backupRequested = true;
        Robolectric.buildActivity(CardBackupDoing.class).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.text_because_nosdcard),
                message(ShadowAlertDialog.getLatestAlertDialog()));
    }

    /** Picks a card item in the hub's menu and confirms the screen it opens. */
    private static void fromHubMenu(int itemId, Class<? extends Activity> screen) {
        // Picking the menu item only records the start of the screen. Robolectric does not launch
        // it, so the screen is built next, and its confirm dialog is accepted.
        ContactGuide guide = Robolectric.buildActivity(ContactGuide.class).setup().get();
        shadowOf(guide).clickMenuItem(itemId);
        assertEquals(screen.getName(), shadowOf(guide).getNextStartedActivity().getComponent().getClassName());
        Robolectric.buildActivity(screen).setup();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void hubMenuBacksUpToTheCardAndRestoresDeletedContacts() throws Exception {
        fromHubMenu(R.id.backup_to_sdcard, CardBackupDoing.class);
        awaitDialog(R.string.label_backup_success_tip);
        assertTrue(new File(prefs.getString(ContactBackupKey.bpfile_card)).isFile());
        // Installing a new, empty provider stands for the contacts being deleted. The restore must
        // then bring back both names with their numbers.
        contacts = TestContactsProvider.install();
        fromHubMenu(R.id.restore_from_sdcard, CardRestoreDoing.class);
        awaitDialog(R.string.label_restore_success_tip);
        assertEquals("Ann:111\nBob:222\n", contacts.dump(Phone.CONTENT_ITEM_TYPE));
    }

    @Test
    public void hubMenuWithoutCardShowsTheNoCardDialog() {
        // Storage stays mounted from setUp, but the directory now points to a path that was never
        // created. The hub then shows the no-card dialog for backup and starts no screen for
        // restore.
        ShadowEnvironment.setExternalStorageDirectory(new File(RuntimeEnvironment.getApplication().getCacheDir(), "no-card").toPath());
        ContactGuide guide = Robolectric.buildActivity(ContactGuide.class).setup().get();
        shadowOf(guide).clickMenuItem(R.id.backup_to_sdcard);
        assertEquals(guide.getString(R.string.text_because_nosdcard), message(ShadowAlertDialog.getLatestAlertDialog()));
        shadowOf(guide).clickMenuItem(R.id.restore_from_sdcard);
        assertEquals(null, shadowOf(guide).getNextStartedActivity());
    }

    @Test
    public void restoreAddsNewContactsAndMergesExistingNames() throws Exception {
        // There are two cards. Carl is a version 2.1 card with a home number. "ann " is a version
        // 3.0 card with a trailing space, a cell number and an email. The expected result is that
        // Carl is added and ann is merged into the existing Ann. That gives three contacts in all,
        // with the email attached to Ann.
        String path = write("in.vcf", "BEGIN:VCARD\r\nVERSION:2.1\r\nN:;Carl\r\nFN:Carl\r\nTEL;HOME:333\r\nEND:VCARD\r\n"
                + "BEGIN:VCARD\r\nVERSION:3.0\r\nFN:ann \r\nTEL;TYPE=cell:111\r\nEMAIL:ann@example.org\r\nEND:VCARD\r\n");
        restore(path);
        AlertDialog result = awaitDialog(R.string.label_restore_success_tip);
        assertEquals(3, ContactUtils.getContactCount(RuntimeEnvironment.getApplication()));
        assertTrue(message(result).startsWith("2 contacts were restored; you now have 3"));
        assertEquals("Ann:111\nBob:222\nCarl:333\n", contacts.dump(Phone.CONTENT_ITEM_TYPE));
        assertEquals("Ann:ann@example.org\n", contacts.dump("vnd.android.cursor.item/email_v2"));
    }

    @Test
    public void fileThatIsNoVcardGivesTheParseErrorNotSuccess() throws Exception {
        // The version 9.9 card is not accepted. The test needs both the parse-error text among the
        // shown dialogs and an unchanged count of two contacts.
        restore(write("bad.vcf", "BEGIN:VCARD\r\nVERSION:9.9\r\nFN:Dan\r\nEND:VCARD\r\n"));
        String parseError = RuntimeEnvironment.getApplication().getString(R.string.text_error_fail_vcard_parse);
        // the failure result (35) shows its dialog after the parse error
        await(() -> ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && message(ShadowAlertDialog.getLatestAlertDialog()).isEmpty());
        // getShownDialogs keeps every dialog shown so far. The parse-error dialog is therefore
        // still found after the later result dialog has replaced it as the latest.
        List<String> messages = new ArrayList<>();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog) {
                messages.add(message((AlertDialog) dialog));
            }
        }
        assertTrue(messages.toString(), messages.contains(parseError));
        assertEquals(2, ContactUtils.getContactCount(RuntimeEnvironment.getApplication()));
    }
}
