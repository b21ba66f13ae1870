/*
 * Robolectric tests of the backups screen PackageBackupedActivity. setUp registers free-space
 * figures for the data directory, makes AsyncTasks run inline, and fills the backup folder with
 * two copied apks plus a text file named broken.apk. The tests check that only the two readable
 * backups are listed, with label and time, and that a file deleted after loading drops out when
 * the list is laid out again. Restoring one backup without root must hand the file to the system
 * installer. Bulk restore, bulk delete and single delete must all report root denied and leave the
 * list as it was. A last test checks the certificate check on a signed and an altered apk.
 */
package com.jallaren.antivirus.packagemanager;

import static com.jallaren.antivirus.packagemanager.Packages.context;
import static com.jallaren.antivirus.packagemanager.Packages.idle;
import static com.jallaren.antivirus.packagemanager.Packages.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.antivirus.TestSupport;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.FileWriter;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PackageBackupedActivityTest {
    /**
     * Kept so tests can compare its modification time and URI, and delete it.
     */
    private File alarm;

    @Before
    public void setUp() throws Exception {
        TestSupport.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Gives the data directory a StatFs entry of 1000 blocks, all free and available, so space
        // queries there get these figures.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 1000, 1000);
        File folder = Packages.backupFolder();
        Packages.copyApk("notes.apk", new File(folder, "com.example.notes.apk"));
        alarm = Packages.copyApk("alarm.apk", new File(folder, "com.example.alarm.apk"));
        // Plain text, not a package; the expected count of 2 shows unreadable files are left out
        // of the list.
        try (FileWriter broken = new FileWriter(new File(folder, "broken.apk"))) {
            broken.write("no package");
        }
    }

    private PackageBackupedActivity start() {
        PackageBackupedActivity activity = Robolectric.setupActivity(PackageBackupedActivity.class);
        idle();
        return activity;
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void listsTheBackupsByLabelWithTheirTime() {
        PackageBackupedActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.package_list);

        assertEquals(2, list.getCount());
        assertEquals("Alarm", ((TextView) row(list, 0).findViewById(R.id.package_name)).getText().toString());
        assertEquals("Notes", ((TextView) row(list, 1).findViewById(R.id.package_name)).getText().toString());
        // The time comes from the file's lastModified, in yyyy-MM-dd HH:mm with the default locale
        // and time zone.
        assertEquals("Backed up " + new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(alarm.lastModified())),
                ((TextView) row(list, 0).findViewById(R.id.backup_time)).getText().toString());
    }

    @Test
    public void aBackupThatCanNoLongerBeReadLeavesTheListWhenItIsLaidOut() {
        PackageBackupedActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.package_list);
        // The file is deleted after the list was loaded. Entering the mode and advancing the
        // looper 100 ms lets a layout pass run. getChildCount counts laid-out rows, so this checks
        // the row is dropped while laying out.
        alarm.delete();
        activity.findViewById(R.id.mode_first).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        assertEquals(1, list.getChildCount());
        assertEquals("Notes", ((TextView) list.getChildAt(0).findViewById(R.id.package_name)).getText().toString());
    }

    @Test
    public void restoringWithoutRootHandsTheFileToTheSystemInstaller() {
        PackageBackupedActivity activity = start();
        // Expanding the row directly opens its popup; popup_first here is the single restore.
        activity.onItemExpand(0, row((ListView) activity.findViewById(R.id.package_list), 0));
        Packages.popupButton(R.id.popup_first).performClick();
        idle();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // Without root, the restore ends as ACTION_VIEW on the file's URI with the apk MIME type,
        // i.e. handed to the system installer.
        assertEquals(Uri.fromFile(alarm), intent.getData());
        assertEquals("application/vnd.android.package-archive", intent.getType());
    }

    @Test
    public void restoreAllAndDeleteReportTheirFailures() {
        PackageBackupedActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.package_list);
        // In mode_first the action button restores the checked rows, here Notes; in mode_second it
        // deletes them.
        activity.findViewById(R.id.mode_first).performClick();
        row(list, 1).findViewById(R.id.package_checkbox).performClick();
        activity.actionButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.pm_root_permission_deny), latestMessage());

        activity.findViewById(R.id.mode_second).performClick();
        // Clears the record of the latest dialog so the next assert cannot pass on the previous
        // message.
        ShadowAlertDialog.reset();
        row(list, 0).findViewById(R.id.package_checkbox).performClick();
        activity.actionButton.performClick();
        idle();
        assertEquals(activity.getString(R.string.pm_root_permission_deny), latestMessage());

        activity.findViewById(R.id.mode_second).performClick();
        ShadowAlertDialog.reset();
        activity.onItemExpand(0, row(list, 0));
        Packages.popupButton(R.id.popup_second).performClick();
        idle();
        assertEquals(activity.getString(R.string.pm_root_permission_deny), latestMessage());
        // The failed deletes leave both backups listed.
        assertEquals(2, list.getCount());
    }

    @Test
    public void onlyAnApkThatItsCertificateSignsPassesAsOurs() throws Exception {
        File folder = Packages.backupFolder();
        // both carry the same signature files; altered.apk has other contents
        File signed = Packages.copyApk("signed.apk", new File(folder, "signed.apk"));
        File altered = Packages.copyApk("altered.apk", new File(folder, "altered.apk"));

        // Both files carry the same signature files, so passing requires the contents to match
        // what is signed, not just signature files being present.
        assertTrue(PackageBackupUtil.isSignedByOurCert(signed.getPath()));
        assertFalse(PackageBackupUtil.isSignedByOurCert(altered.getPath()));
    }
}
