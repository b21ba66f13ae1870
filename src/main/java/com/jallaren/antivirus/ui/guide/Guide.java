/*
 * Handles the first page after an install or upgrade and the one-time upgrade chores. onCreate
 * shows a title-less layout, and its start button is the only way on: onClick clears
 * AppStateKey.ShowFirstPage, opens SlidePanelActivity and finishes this page. The static helpers
 * each write to a different part of the stored state: a home-screen shortcut broadcast, the update
 * offer's state and type, one reminder flag, the security report's hints, and the package size.
 */
package com.jallaren.antivirus.ui.guide;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;

import com.jallaren.antivirus.AntiVirusSplash;
import com.jallaren.antivirus.log.LogEvents;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.JallarenKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.SecurityReportKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.nqmobile.antivirus20.multilang.R;

import java.io.File;

/**
 * The first page after an install or upgrade. Its start button ends the first-page state and
 * opens the main screen.
 */
public class Guide extends Activity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android accepts window features only before any content is set, so this call must stay
        // ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide);
        findViewById(R.id.guide_start).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The flag is cleared before leaving, so the next start does not show this page again.
        PrefUtils.putBoolean(this, AppStateKey.ShowFirstPage, false);
        startActivity(new Intent(this, SlidePanelActivity.class));
        // Finishing removes this page from the back stack, so Back on the main screen does not
        // come back here.
        finish();
    }

    /** Puts the one-key optimize shortcut on the home screen; it starts the app. */
    public static void createOptimizeShortcut(Context context) {
        Intent launch = new Intent(context, AntiVirusSplash.class);
        launch.setAction(Intent.ACTION_MAIN);
        // This tag travels with the launch intent, so AntiVirusSplash can tell that the start came
        // from this shortcut.
        launch.putExtra(LogEvents.EXTRA_TAG, "optimize_shortcut");
        Intent shortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, SettingsHelper.getOptimizeShortcutName(context));
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, launch);
        shortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(context, R.drawable.icon));
        // With false, launchers that honor this extra skip the shortcut when one with the same
        // name is already there.
        shortcut.putExtra("duplicate", false);
        context.sendBroadcast(shortcut);
    }

    /** An update offered for the old version no longer applies. */
    public static void resetUpgradeState(Context context) {
        SettingsHelper.setUpdateState(context, 0);
        SettingsHelper.putInt(context, JallarenKey.softwareupdatetype, 0);
    }

    public static void resetUpgradeSettings(Context context) {
        // Sets AppStateKey.notRemind back to false, so a value stored under it before the upgrade
        // no longer applies.
        PrefUtils.putBoolean(context, AppStateKey.notRemind, false);
    }

    /** The security report shows its hints again. */
    public static void resetUpgradeTips(Context context) {
        PrefStore report = SettingsManager.getInstance(context).securityReportPrefs;
        report.putInt(SecurityReportKey.security_report_show_member_hint_count, 1);
        report.putBoolean(SecurityReportKey.security_report_anti_lost_hint, true);
        report.putBoolean(SecurityReportKey.security_report_realtime_protection_hint, true);
    }

    /** Stores this package's size, which the update offer shows. */
    public static void prepareForVersion(Context context) {
        // File.length gives the package's size in bytes, and 0 when the file cannot be found.
        long size = new File(context.getApplicationInfo().sourceDir).length();
        // The cast keeps the value exact for sizes up to Integer.MAX_VALUE, about 2 GiB.
        SettingsHelper.putInt(context, JallarenKey.appsize, (int) size);
    }
}
