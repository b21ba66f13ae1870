/*
 * Robolectric tests of ScheduleTaskManager's numbered tasks: when each is first armed, how each
 * retries when stored times lie in the future, and what onTime() does for the period scan, the
 * first cloud scan, the daily check and the contacts backup reminder. Each test sets the default
 * time zone to UTC, resets shared state and then takes the SettingsManager and ScheduleTaskManager
 * singletons. Timing checks compare against System.currentTimeMillis() with a small tolerance,
 * because the code under test reads the clock itself.
 */
package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jallaren.antivirus.contact.ContactGuide;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.GeneralSwitchKey;
import com.jallaren.antivirus.prefs.JallarenPrefKey;
import com.jallaren.antivirus.prefs.PrefKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.prefs.VirusDbKey;
import com.jallaren.util.DateUtils;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class ScheduledTasksTest {

    /**
     * One minute in milliseconds; DAY builds on it, and the tests' expected delays are written
     * with both.
     */
    private static final long MINUTE = 60 * 1000L;

    private static final long DAY = 24 * 60 * MINUTE;

    private TimeZone zone;

    private Application app;

    private SettingsManager settings;

    private ScheduleTaskManager manager;

    @Before
    public void setUp() {
        // The host's zone is saved so tearDown can restore it; UTC is set before reset so that
        // dates formatted and parsed during the test agree.
        zone = TimeZone.getDefault();
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        settings = SettingsManager.getInstance(app);
        manager = ScheduleTaskManager.getInstance(app);
    }

    @After
    public void tearDown() {
        TimeZone.setDefault(zone);
    }

    /**
     * A new task object is created on each call, so two calls show what is kept in storage rather
     * than in memory.
     */
    private long next(int task) {
        return manager.createTask(task).getNextRunTime();
    }

    /**
     * A negative type means no active network; any other value installs a connected network of
     * that type.
     */
    private void network(int type) {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(type < 0 ? null : ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, type, 0, true, NetworkInfo.State.CONNECTED));
    }

    /**
     * Fails unless exactly one notification was posted and it opens ContactGuide.
     */
    private Notification onlyNotification() {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification notification = shadowOf(nm).getAllNotifications().get(0);
        assertEquals(ContactGuide.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
        return notification;
    }

    /**
     * Day stamp in the same yyyyMMdd form as the stored virus DB update time, using the UTC zone
     * set in setUp.
     */
    private static String day(long time) {
        return new SimpleDateFormat("yyyyMMdd").format(new Date(time));
    }

    @Test
    public void firstRunsComeAfterEachTasksDelay() {
        long now = System.currentTimeMillis();
        // Indexed by task - 1: task 1 is expected after one day, task 3 after 40 minutes, task 10
        // after one day; each check allows 2000 ms.
        long[] delays = {DAY, 30 * MINUTE, 40 * MINUTE, 4 * DAY, 7 * DAY, 5 * DAY, 7 * DAY, 7 * DAY, 7 * DAY, DAY};
        for (int task = 1; task <= 10; task++) {
            assertEquals("task " + task, now + delays[task - 1], next(task), 2000);
        }
        // Stored times are kept: a later manager start arms the same time.
        assertEquals(next(3), next(3));
        assertEquals(next(9), next(9));
    }

    @Test
    public void tasksRetrySoonWhenTheClockIsBehindTheirLastRun() {
        // Last-run times far ahead of the clock.
        String future = "2999-01-01 00:00:00";
        PrefKey[] lastRuns = {PrefKey.last_dialycheck_time, PrefKey.last_freedatacheck_time,
                PrefKey.last_freeuserinfocheck_time, PrefKey.last_softupdate_dialycheck_time};
        for (PrefKey key : lastRuns) {
            SettingsHelper.putString(app, key, future);
        }
        Calendar later = Calendar.getInstance();
        // Puts the last period scan 900 years ahead.
        later.add(Calendar.YEAR, 900);
        SettingsHelper.setLastPeriodScanTime(app, later);
        long now = System.currentTimeMillis();
        // Each expected retry equals ten seconds times the task number: 3 gives 30 s and 8 gives
        // 80 s.
        assertEquals(now + 30 * 1000, next(3), 1000);
        assertEquals(now + 40 * 1000, next(4), 1000);
        assertEquals(now + 50 * 1000, next(5), 1000);
        assertEquals(now + 60 * 1000, next(6), 1000);
        assertEquals(now + 80 * 1000, next(8), 1000);
    }

    @Test
    public void periodScanIsOffWithNoRegularScans() {
        // Regular scans set to "0" turn task 8 off: no next run (-1) and onTime() returns false.
        settings.defaultPrefs.putString(GeneralSwitchKey.regular_scans, "0");
        assertEquals(-1, next(8));
        assertFalse(manager.createTask(8).onTime());
    }

    @Test
    public void periodScanRunsAndMovesOnByItsPeriod() {
        // With "3", a run stores the next period scan about 3 days ahead.
        settings.defaultPrefs.putString(GeneralSwitchKey.regular_scans, "3");
        assertTrue(manager.createTask(8).onTime());
        long nextScan = DateUtils.parseDateTime(SettingsHelper.getNextPeriodScanTime(app));
        assertEquals(System.currentTimeMillis() + 3 * DAY, nextScan, 2000);
    }

    @Test
    public void firstCloudScanRunsOnceWhenOnline() {
        // Run while online: after the looper idles the first cloud scan flag is set, and the task
        // has no next run and refuses to run again.
        ScheduledTask task = manager.createTask(2);
        assertTrue(task.onTime());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(SettingsHelper.getFirstCloudScanFlag(app));
        assertEquals(-1, task.getNextRunTime());
        assertFalse(task.onTime());
    }

    @Test
    public void firstCloudScanWaitsADayOffline() {
        // Offline, the flag stays false and the task comes back one day later.
        network(-1);
        ScheduledTask task = manager.createTask(2);
        assertTrue(task.onTime());
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(SettingsHelper.getFirstCloudScanFlag(app));
        assertEquals(System.currentTimeMillis() + DAY, task.getNextRunTime(), 2000);
    }

    /**
     * The first run records the cloud passage time as now; a passage 4 days old is left unchanged,
     * while one 6 days old is replaced by now.
     */
    @Test
    public void dailyCheckPassesTheCloudEveryFiveDays() {
        ScheduledTask task = manager.createTask(1);
        long now = System.currentTimeMillis();
        assertTrue(task.onTime());
        assertEquals(now, settings.jallarenPrefs.getLong(PrefKey.last_cloud_passage_time), 2000);
        settings.jallarenPrefs.putLong(PrefKey.last_cloud_passage_time, now - 4 * DAY);
        task.onTime();
        assertEquals(now - 4 * DAY, settings.jallarenPrefs.getLong(PrefKey.last_cloud_passage_time));
        settings.jallarenPrefs.putLong(PrefKey.last_cloud_passage_time, now - 6 * DAY);
        task.onTime();
        assertEquals(now, settings.jallarenPrefs.getLong(PrefKey.last_cloud_passage_time), 2000);
    }

    @Test
    public void dailyCheckUpdatesTheVirusDbOnWifiByItsFrequency() {
        long now = System.currentTimeMillis();
        // Sets the update frequency to 7 days, with the last update stamped exactly 7 days ago.
        settings.settingPrefs.putInt(VirusDbKey.auto_update_virusdb_only_wifi, 7);
        settings.jallarenPrefs.putString(PrefKey.auto_update_virus_DB_time, day(now - 7 * DAY));
        ScheduledTask task = manager.createTask(1);
        task.onTime();
        // Before wifi is made the active network, the stamp is not changed.
        assertEquals(day(now - 7 * DAY), settings.jallarenPrefs.getString(PrefKey.auto_update_virus_DB_time));
        network(ConnectivityManager.TYPE_WIFI);
        // On wifi, a stamp 6 days old is still too recent and stays.
        settings.jallarenPrefs.putString(PrefKey.auto_update_virus_DB_time, day(now - 6 * DAY));
        task.onTime();
        assertEquals(day(now - 6 * DAY), settings.jallarenPrefs.getString(PrefKey.auto_update_virus_DB_time));
        settings.jallarenPrefs.putString(PrefKey.auto_update_virus_DB_time, day(now - 7 * DAY));
        task.onTime();
        // At 7 days on wifi, the stamp moves to today.
        assertEquals(day(now), settings.jallarenPrefs.getString(PrefKey.auto_update_virus_DB_time));
    }

    @Test
    public void dailyCheckRemindsOfChangedContacts() {
        // A changed-contacts flag makes the daily check post the count reminder, clear the flag
        // and set the next reminder 7 days ahead.
        settings.contactPrefs.putBoolean(ContactBackupKey.contactChanged, true);
        assertTrue(manager.createTask(1).onTime());
        assertEquals(app.getString(R.string.backup_contact_tips_nums),
                onlyNotification().extras.getString(Notification.EXTRA_TEXT));
        assertFalse(settings.contactPrefs.getBoolean(ContactBackupKey.contactChanged));
        assertEquals(System.currentTimeMillis() + 7 * DAY,
                settings.contactPrefs.getLong(ContactBackupKey.next_remind_time), 2000);
    }

    @Test
    public void backupReminderCountsTheDaysSinceTheLastBackup() {
        long now = System.currentTimeMillis();
        // Activation 30 days ago and last backup 10 days ago: the reminder text is formatted with
        // 10, and the task moves on 7 days.
        settings.jallarenPrefs.putLong(JallarenPrefKey.first_active_time, now - 30 * DAY);
        settings.contactPrefs.putString(ContactBackupKey.contacts_backup_time,
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(now - 10 * DAY)));
        settings.contactPrefs.putBoolean(ContactBackupKey.contactChanged, true);
        assertTrue(manager.createTask(9).onTime());
        assertEquals(String.format(app.getString(R.string.backup_contact_tips_days), 10),
                onlyNotification().extras.getString(Notification.EXTRA_TEXT));
        assertEquals(now + 7 * DAY, next(9), 2000);
        assertFalse(settings.contactPrefs.getBoolean(ContactBackupKey.contactChanged));
    }

    @Test
    public void contactsBackupScreenCanArmTheReminderBeforeTheServiceStarts() {
        // With activation one day ago, rescheduleTask(9) arms an alarm at exactly activation + 7
        // days, with no tolerance, so it is taken from the stored time and not from the clock.
        long activated = System.currentTimeMillis() - DAY;
        settings.jallarenPrefs.putLong(JallarenPrefKey.first_active_time, activated);
        manager.rescheduleTask(9);
        AlarmManager am = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        assertEquals(activated + 7 * DAY, shadowOf(am).getNextScheduledAlarm().triggerAtTime);
    }
}
