/*
 * Robolectric tests of the app-details screen ApkInfoActivity. AsyncTasks run inline, and idle()
 * is called after each action, so results can be read right away. openNotes registers
 * com.example.notes with one requested permission and known sizes. open starts the screen with
 * package_name and apk_name extras. The tests cover the shown details, a rating the cloud refuses,
 * commenting before rating, navigation to the comments and report screens, a report while offline,
 * handing off uninstall, and closing once the app is gone. They also check that the app's own
 * package hides its uninstall and report buttons.
 */
package com.jallaren.antivirus.packagemanager;

import static com.jallaren.antivirus.packagemanager.Packages.context;
import static com.jallaren.antivirus.packagemanager.Packages.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageStats;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.ui.ReportApkActivity;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ApkInfoActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // With Runnable::run, each AsyncTask's background work runs on the calling thread as soon
        // as it is executed.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static ActivityController<ApkInfoActivity> open(String packageName) {
        Intent intent = new Intent(context(), ApkInfoActivity.class).putExtra("package_name", packageName)
                .putExtra("apk_name", "Notes");
        ActivityController<ApkInfoActivity> controller = Robolectric.buildActivity(ApkInfoActivity.class, intent).setup();
        // Called after setup so that work the activity started while opening has been let run
        // before any view is read.
        idle();
        return controller;
    }

    private static String text(ApkInfoActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private ActivityController<ApkInfoActivity> openNotes() {
        PackageInfo info = Packages.install("com.example.notes", "Notes", false);
        // Set before addPackage so the permission list on screen has exactly one row.
        info.requestedPermissions = new String[] {"com.example.notes.permission.SYNC"};
        PackageStats stats = new PackageStats("com.example.notes");
        // Code plus data is 2000 bytes, expected as "Size: 2.00 kB", which matches dividing by
        // 1000 and showing two decimals.
        stats.codeSize = 1000;
        stats.dataSize = 1000;
        shadowOf(context().getPackageManager()).addPackage(info, stats);
        return open("com.example.notes");
    }

    @Test
    public void showsTheAppsNameVersionSizeAndPermissions() {
        ApkInfoActivity activity = openNotes().get();

        assertEquals("Notes", text(activity, R.id.apk_name));
        assertEquals("Version 1.2", text(activity, R.id.apk_version));
        assertEquals("Size: 2.00 kB", text(activity, R.id.apk_size));
        LinearLayout permissions = (LinearLayout) activity.findViewById(R.id.security_settings_list);
        // Each permission row is a LinearLayout whose first child is a TextView with the raw
        // permission name.
        assertEquals("com.example.notes.permission.SYNC",
                ((TextView) ((LinearLayout) permissions.getChildAt(0)).getChildAt(0)).getText().toString());
        // With no scan result stored for the package, the security line shows the unknown level.
        assertEquals(activity.getString(R.string.apk_security, activity.getString(R.string.text_security_level_unknown)),
                text(activity, R.id.apk_security));
    }

    @Test
    public void aRatingGoesToTheCloudWhichRefusesIt() {
        ApkInfoActivity activity = openNotes().get();
        activity.findViewById(R.id.btn_apk_rate).performClick();
        // Confirming the rating dialog without changing it is expected to submit "3.0" with
        // actionType "0"; the cloud's refusal then shows the rating_failed toast.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();

        assertEquals("0", activity.actionType);
        assertEquals("3.0", activity.userRating);
        assertEquals(activity.getString(R.string.rating_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void commentingWaitsForARating() {
        ApkInfoActivity activity = openNotes().get();
        // Without a successful rating, the comment button only shows a toast and starts nothing.
        activity.findViewById(R.id.btn_apk_comment).performClick();

        assertEquals(activity.getString(R.string.pm_rate_before_comment), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreCommentsAndReportOpenTheirScreens() {
        ApkInfoActivity activity = openNotes().get();
        activity.findViewById(R.id.btn_more_comment).performClick();
        Intent comments = shadowOf(activity).getNextStartedActivity();
        assertEquals(CommentListActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals("com.example.notes", comments.getStringExtra("package_name"));
        // Launching the captured intent checks that CommentListActivity can start with the extras
        // it was given.
        Robolectric.buildActivity(CommentListActivity.class, comments).setup();

        activity.findViewById(R.id.btn_apk_report).performClick();
        assertEquals(ReportApkActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With no active network, the report button shows the send/receive error toast instead of
        // starting ReportApkActivity.
        shadowOf((ConnectivityManager) context().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        activity.findViewById(R.id.btn_apk_report).performClick();
        assertEquals(activity.getString(R.string.SEND_RECEIVE_ERROR), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void uninstallAsksThenHandsOverAndTheScreenClosesOnceTheAppIsGone() {
        ActivityController<ApkInfoActivity> controller = openNotes();
        ApkInfoActivity activity = controller.get();
        activity.findViewById(R.id.btn_apk_uninstall).performClick();
        // After confirmation, uninstalling is handed to the system as ACTION_DELETE with a
        // package: URI.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, intent.getAction());
        assertEquals(Uri.parse("package:com.example.notes"), intent.getData());

        // A resume while the package is still installed keeps the screen open; only the resume
        // after removePackage finishes it, so the check happens on resume.
        controller.pause().resume();
        assertFalse(activity.isFinishing());
        shadowOf(context().getPackageManager()).removePackage("com.example.notes");
        controller.pause().resume();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theAppItselfCanBeNeitherUninstalledNorReported() {
        // The app's own package name; its uninstall and report buttons are INVISIBLE, which keeps
        // their layout space, rather than GONE.
        ApkInfoActivity activity = open(context().getPackageName()).get();

        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_apk_uninstall).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_apk_report).getVisibility());
    }
}
