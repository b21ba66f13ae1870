/*
 * Tests SecurityReportModel with the test itself as its SlidePanelController, which hands over the
 * Robolectric application context and ignores progress updates. Each test resets shared state
 * through TestSupport.reset and builds a fresh model. It then writes preferences, calls
 * refreshAntiVirus or refreshContacts, and reads the flags and counts the model derives.
 * Preferences are written before the refresh call that is meant to see them.
 */
package com.jallaren.antivirus.securityreport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.JallarenKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.SecurityReportKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class SecurityReportModelTest implements SlidePanelController {

    private final Context context = RuntimeEnvironment.getApplication();

    private SecurityReportModel model;

    /**
     * Left empty because these tests check only the model's results, not the progress it reports.
     */
    @Override
    public void updateSecRptChecking(int item, String sentence) {
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Before
    public void setUp() {
        TestSupport.reset();
        model = new SecurityReportModel(this);
    }

    /**
     * Same clock time moved back by whole calendar days, so daysAgo(3) lands three days earlier at
     * this time of day.
     */
    private static Calendar daysAgo(int days) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.DAY_OF_YEAR, -days);
        return time;
    }

    @Test
    public void theVirusDatabaseAgesAfterFifteenDaysAndScansAreCountedInDays() {
        // With neverscan at 0 and a periodic scan three days back, the model reports a scan and 3
        // days since it.
        SettingsHelper.putInt(context, JallarenKey.neverscan, 0);
        SettingsHelper.setLastPeriodScanTime(context, daysAgo(3));
        // The virus database version is a formatted date followed by "01". At 14 days old it is
        // not yet expired; the same string at 15 days below is.
        PrefUtils.putString(context, AppStateKey.virusDBVer, DateUtils.formatDate(daysAgo(14)) + "01");
        model.refreshAntiVirus();
        assertTrue(model.hasScanned());
        assertEquals(3, model.getDaysSinceLastScan());
        assertFalse(model.isVirusDbExpired());
        // home follows the virus flag once the phone has been scanned
        assertTrue(SettingsManager.getInstance(context).securityReportPrefs.getBoolean(SecurityReportKey.security_report_check_virus));

        PrefUtils.putString(context, AppStateKey.virusDBVer, DateUtils.formatDate(daysAgo(15)) + "01");
        model.refreshAntiVirus();
        assertTrue(model.isVirusDbExpired());
    }

    @Test
    public void aBackupIsOutdatedOnceTheContactsChanged() {
        // On a reset store with no backup time, the model reports both no backup and a needed
        // backup.
        model.refreshContacts();
        assertTrue(model.hasNoBackup());
        assertTrue(model.needsContactBackup());

        PrefStore contactPrefs = SettingsManager.getInstance(context).contactPrefs;
        // Storing any backup time is enough, after a refresh, to clear needsContactBackup.
        contactPrefs.putString(ContactBackupKey.contacts_backup_time, "2024-05-01 10:00:00");
        model.refreshContacts();
        assertFalse(model.needsContactBackup());

        contactPrefs.putBoolean(ContactBackupKey.contactChanged, true);
        // Asserted without another refresh call, right after the change flag was written.
        assertTrue(model.isBackupOutdated());
        contactPrefs.putBoolean(ContactBackupKey.contactChanged, false);
        // With the change flag cleared again, a value under contacts_network_num still makes the
        // backup outdated after a refresh.
        contactPrefs.putString(ContactBackupKey.contacts_network_num, "5");
        model.refreshContacts();
        assertTrue(model.isBackupOutdated());
    }
}
