/*
 * Robolectric tests of the log screen. setUp writes four entries through LogWriter into the app's
 * files directory. The tests check that the home menu opens LogManageActivity and that each of its
 * guard, threat and other tabs shows its own list. The clear button must hand off to a
 * confirmation activity whose dialog either clears the log or keeps it. Each clear flow is
 * followed across activities: capture the started intent, build that activity from it, click its
 * latest dialog button, then pause and resume the log screen so its lists reload.
 */
package com.jallaren.antivirus.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class LogManageActivityTest {

    /**
     * Files-directory path, shared by setUp and the cancel test's read-back.
     */
    private String dir;

    @Before
    public void setUp() {
        TestSupport.reset();
        dir = RuntimeEnvironment.getApplication().getFilesDir().getPath();
        // The tests expect two of these entries in the guard tab, the 110 entry with argument
        // Trojan.A first in the threat tab, and an entry in the other tab.
        LogWriter.write(201, "", dir);
        LogWriter.write(110, "Trojan.A", dir);
        LogWriter.write(20, "", dir);
        LogWriter.write(202, "", dir);
    }

    @Test
    public void homeMenuOpensTheLogScreen() {
        SlidePanelActivity home = Robolectric.setupActivity(SlidePanelActivity.class);
        shadowOf(home).clickMenuItem(R.id.antivirus_main_menuitem_log);

        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(LogManageActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void tabsShowTheirEntries() {
        LogManageActivity activity = Robolectric.setupActivity(LogManageActivity.class);

        // The guard tab is expected to be the one shown when the screen opens.
        assertEquals(View.VISIBLE, activity.guardLogView.getVisibility());
        assertEquals(2, count(activity.guardLogView));
        assertEquals("Security check started", firstName(activity.guardLogView));

        // Switching by tag must show only that tab's list and set the other two to GONE.
        tabHost(activity).setCurrentTabByTag("log_threat");
        assertEquals(View.VISIBLE, activity.threatLogView.getVisibility());
        assertEquals(View.GONE, activity.guardLogView.getVisibility());
        assertEquals(View.GONE, activity.otherLogView.getVisibility());
        assertEquals("Virus found: Trojan.A", firstName(activity.threatLogView));

        tabHost(activity).setCurrentTabByTag("log_other");
        assertEquals(View.VISIBLE, activity.otherLogView.getVisibility());
        assertEquals("Contacts backed up to the network", firstName(activity.otherLogView));
    }

    @Test
    public void confirmedClearEmptiesTheTabsLogAndTheListsRefresh() {
        ActivityController<LogManageActivity> controller = Robolectric.buildActivity(LogManageActivity.class).setup();
        LogManageActivity activity = controller.get();
        tabHost(activity).setCurrentTabByTag("log_threat");

        // Clearing on the threat tab starts LogThreatActivity instead of clearing directly; the
        // actual confirmation is that activity's dialog.
        activity.findViewById(R.id.log_clear).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LogThreatActivity.class.getName(), next.getComponent().getClassName());
        // Built from the captured intent so it gets the same extras the log screen put on it.
        LogThreatActivity confirm = Robolectric.buildActivity(LogThreatActivity.class, next).setup().get();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);
        assertTrue(confirm.isFinishing());

        // The lists are only expected to reload on resume, so the pause/resume cycle stands in for
        // coming back from the confirmation. The guard list still has 2 entries, so clearing the
        // threat tab leaves the other tabs alone.
        controller.pause().resume();
        assertEquals(0, count(activity.threatLogView));
        assertEquals(2, count(activity.guardLogView));

        tabHost(activity).setCurrentTabByTag("log_guard");
        activity.findViewById(R.id.log_clear).performClick();
        next = shadowOf(activity).getNextStartedActivity();
        // The guard tab's clear goes through LogOperateActivity, and confirming it is expected to
        // empty both the guard and the other lists.
        assertEquals(LogOperateActivity.class.getName(), next.getComponent().getClassName());
        Robolectric.buildActivity(LogOperateActivity.class, next).setup();
        clickLatestDialog(DialogInterface.BUTTON_POSITIVE);

        controller.pause().resume();
        assertEquals(0, count(activity.guardLogView));
        assertEquals(0, count(activity.otherLogView));
    }

    @Test
    public void cancelledClearKeepsTheLog() {
        // Started without extras. Cancelling must finish the activity and leave all four entries
        // from setUp on disk.
        LogOperateActivity confirm = Robolectric.buildActivity(LogOperateActivity.class).setup().get();
        clickLatestDialog(DialogInterface.BUTTON_NEGATIVE);

        assertTrue(confirm.isFinishing());
        assertEquals(4, LogWriter.read(dir).size());
    }

    /**
     * Clicks a button on the most recent AlertDialog, then drains the main looper so work posted
     * by the click handler runs before the asserts.
     */
    private static void clickLatestDialog(int button) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static TabHost tabHost(LogManageActivity activity) {
        return (TabHost) activity.findViewById(android.R.id.tabhost);
    }

    /**
     * Reads the adapter's count rather than child views, so the result does not depend on a layout
     * pass.
     */
    private static int count(View list) {
        return ((ListView) list).getAdapter().getCount();
    }

    private static String firstName(View list) {
        ListView listView = (ListView) list;
        // getView with no recycled view inflates a fresh row for position 0; this throws if the
        // list is empty.
        View row = listView.getAdapter().getView(0, null, listView);
        return ((TextView) row.findViewById(R.id.log_name)).getText().toString();
    }
}
