/*
 * Robolectric tests of the installed-apps screen. setUp installs Zeta and Alpha, installs Phone
 * with true so it is expected only in the ROM apps list, and creates the backup folder; AsyncTasks
 * run inline. The tests read the activity's apps list, its rows and the intents it starts. They
 * cover sorting by label with the stored scan verdicts, and the one-time ROM first screen. They
 * also cover bulk, single and icon uninstall, which must all go to the system uninstaller, a
 * second question for apps without backup, and root being denied for backups. The last tests check
 * that a row opens the details screen, and that removal and rating broadcasts update the list.
 */
package com.jallaren.antivirus.packagemanager;

import static com.jallaren.antivirus.packagemanager.Packages.context;
import static com.jallaren.antivirus.packagemanager.Packages.idle;
import static com.jallaren.antivirus.packagemanager.Packages.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.data.AppInfo;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PackageInstalledActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        Packages.install("com.example.zeta", "Zeta", false);
        Packages.install("com.example.alpha", "Alpha", false);
        Packages.install("com.example.phone", "Phone", true);
        Packages.backupFolder();
    }

    private PackageInstalledActivity start(Intent intent) {
        PackageInstalledActivity activity = Robolectric.buildActivity(PackageInstalledActivity.class, intent).setup().get();
        idle();
        return activity;
    }

    private PackageInstalledActivity start() {
        // The default screen is opened with the intent createIntent builds.
        return start(PackageInstalledActivity.createIntent(context()));
    }

    private static String labels(PackageInstalledActivity activity) {
        StringBuilder labels = new StringBuilder();
        // apps holds plain Objects, so each is cast to AppInfo to read its label.
        for (Object app : activity.apps) {
            labels.append(((AppInfo) app).getLabel()).append(' ');
        }
        return labels.toString().trim();
    }

    private static void clickOk() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static String latestMessage() {
        return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void listsTheUserAppsByLabelWithWhatTheScanFound() {
        // A package name stored under "dangerpackage" marks that app with pm_virus_found. In
        // "Alpha Security Zeta", row 2 is Zeta and row 0 is Alpha, which has no result and shows
        // the unknown level.
        context().getSharedPreferences("dangerpackage", 0).edit().putString("dangerpackage", "com.example.zeta").commit();
        PackageInstalledActivity activity = start();

        assertEquals("Alpha Security Zeta", labels(activity));
        ListView list = (ListView) activity.findViewById(R.id.package_list);
        assertEquals(activity.getString(R.string.text_security_level_unknown),
                ((TextView) row(list, 0).findViewById(R.id.package_security)).getText().toString());
        assertEquals(activity.getString(R.string.pm_virus_found),
                ((TextView) row(list, 2).findViewById(R.id.package_security)).getText().toString());
        // The update dialog is expected to be closed once loading has finished.
        assertFalse(activity.updateDialog.isShowing());
    }

    @Test
    public void theRomFirstScreenLeadsOnceToTheRomApps() {
        // shouldShow is true before the first screen's continue button is used and false after, so
        // the screen appears only once.
        assertTrue(PackageROMFirstActivity.shouldShow(context()));
        PackageROMFirstActivity first = Robolectric.setupActivity(PackageROMFirstActivity.class);
        first.findViewById(R.id.rom_first_continue).performClick();
        Intent next = shadowOf(first).getNextStartedActivity();

        assertFalse(PackageROMFirstActivity.shouldShow(context()));
        assertEquals(SoftwareManageActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Phone", labels(start(next)));
    }

    @Test
    public void checkedAppsGoOneByOneToTheSystemUninstaller() {
        PackageInstalledActivity activity = start();
        activity.findViewById(R.id.mode_first).performClick();
        Button action = activity.actionButton;
        // The action button stays disabled until at least one row is checked.
        assertFalse(action.isEnabled());

        ListView list = (ListView) activity.findViewById(R.id.package_list);
        row(list, 0).findViewById(R.id.package_checkbox).performClick();
        row(list, 2).findViewById(R.id.package_checkbox).performClick();
        assertTrue(action.isEnabled());
        // Rows 0 and 2 are Alpha and Zeta. getNextStartedActivity returns the most recent intent
        // first, so Zeta, started last, comes out before Alpha.
        action.performClick();
        clickOk();

        Intent last = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, last.getAction());
        assertEquals(Uri.parse("package:com.example.zeta"), last.getData());
        assertEquals(Uri.parse("package:com.example.alpha"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void theRecycleIconOpensTheSystemUninstaller() {
        PackageInstalledActivity activity = start();
        // Row 2 is Zeta; the recycle icon starts the uninstaller directly, with no dialog.
        row((ListView) activity.findViewById(R.id.package_list), 2).findViewById(R.id.recycle_icon).performClick();

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals(Uri.parse("package:com.example.zeta"), intent.getData());
    }

    @Test
    public void uninstallingAnAppWithoutBackupAsksAgain() throws Exception {
        // An apk named after Zeta's package counts as its backup even though its contents are the
        // alarm apk, so the test expects the file name alone to decide.
        Packages.copyApk("alarm.apk", new File(Packages.backupFolder(), "com.example.zeta.apk"));
        PackageInstalledActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.package_list);

        // popup_first on an expanded row is uninstall; the first OK confirms it, and since Alpha
        // has no backup a second question follows.
        activity.onItemExpand(0, row(list, 0));
        Packages.popupButton(R.id.popup_first).performClick();
        clickOk();
        assertEquals("Alpha has no backup. Uninstall it anyway?", latestMessage());
        clickOk();
        assertEquals(Uri.parse("package:com.example.alpha"), shadowOf(activity).getNextStartedActivity().getData());

        // a backed-up app goes without the second question
        activity.onItemExpand(2, row(list, 2));
        Packages.popupButton(R.id.popup_first).performClick();
        clickOk();
        assertEquals(Uri.parse("package:com.example.zeta"), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void backingUpWithoutRootShowsTheRootDeniedMessage() {
        PackageInstalledActivity activity = start();
        activity.findViewById(R.id.mode_second).performClick();
        row((ListView) activity.findViewById(R.id.package_list), 0).findViewById(R.id.package_checkbox).performClick();
        activity.actionButton.performClick();
        // The confirmation counts the checked rows, here one.
        assertEquals("Back up the 1 selected apps?", latestMessage());
        clickOk();

        // After the root failure the progress dialog must be closed and the root-denied message
        // shown.
        assertFalse(activity.progressDialog.isShowing());
        assertEquals(activity.getString(R.string.pm_root_permission_deny), latestMessage());
    }

    @Test
    public void aRowOpensTheAppsDetails() {
        PackageInstalledActivity activity = start();
        ListView list = (ListView) activity.findViewById(R.id.package_list);
        // Clicking row 0 opens ApkInfoActivity for Alpha, passing its package name as
        // package_name.
        list.performItemClick(row(list, 0), 0, 0);

        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ApkInfoActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("com.example.alpha", intent.getStringExtra("package_name"));
    }

    @Test
    public void anAppRemovedMeanwhileLeavesTheListAndANewRatingShows() {
        // Seeds a stored cloud result for Alpha so the later rating broadcast is shown over an
        // existing value.
        context().getSharedPreferences("cloud_results", 0).edit().putString("com.example.alpha", "50|").commit();
        PackageInstalledActivity activity = start();
        // Removed from the package manager before the broadcast, so that when the screen handles
        // ACTION_PACKAGE_REMOVED the package is already gone.
        shadowOf(context().getPackageManager()).removePackage("com.example.zeta");
        context().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.example.zeta")));
        idle();
        // The rating update names the package under "packagename" and carries the rating as the
        // string "4.0".
        context().sendBroadcast(new Intent(PackageInstalledActivity.ACTION_RATING_UPDATE)
                .putExtra("packagename", "com.example.alpha").putExtra("rating", "4.0"));
        idle();

        assertEquals("Alpha Security", labels(activity));
        View alpha = row((ListView) activity.findViewById(R.id.package_list), 0);
        assertEquals(4.0F, ((RatingBar) alpha.findViewById(R.id.apk_list_ratingbar)).getRating(), 0.01F);
        // The update task is expected to have finished and been cleared by the time both
        // broadcasts are handled.
        assertNull(activity.updateTask);
    }
}
