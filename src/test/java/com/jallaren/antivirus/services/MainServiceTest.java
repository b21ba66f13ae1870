/*
 * Tests MainService, its broadcast receivers and PeriodConnectService through Robolectric's
 * ServiceController and shadow state. MainService acts on an int "command" extra. Receivers do not
 * call it directly but start it again with a command intent. So forward idles the main looper,
 * takes the next started service intent, checks its command and delivers it to the same
 * controller. Alarms are read back from ShadowAlarmManager, each one a PendingIntent to
 * MainService with command 26 and a task id under CommandExtraKey.COMMAND. setUp marks the app
 * initialized so that start takes the normal path.
 */
package com.jallaren.antivirus.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.PowerManager;
import android.provider.ContactsContract;

import com.jallaren.antivirus.StartServiceActivity;
import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.common.AppSettings;
import com.jallaren.antivirus.prefs.CommandExtraKey;
import com.jallaren.antivirus.prefs.ContactBackupKey;
import com.jallaren.antivirus.prefs.PrefKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.ui.slidepanel.SlidePanel;
import com.jallaren.antivirus.ui.slidepanel.SlidePanelActivity;
import com.jallaren.util.DateUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowPowerManager;

import java.time.Duration;
import java.util.Set;
import java.util.Timer;
import java.util.TreeSet;

@RunWith(RobolectricTestRunner.class)
public class MainServiceTest {

    /**
     * Action reportUpdateSent looks for among sent broadcasts; the report panel refreshes on it.
     */
    private static final String REPORT_UPDATE = "com.jallaren.antivirus.securityreport_update";

    private Application app;

    private ShadowAlarmManager alarms;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // Without this flag, the first start runs the post-install init instead, as
        // firstStartRunsThePostInstallInit shows.
        SettingsHelper.setInitialized(app, true);
    }

    private ServiceController<MainService> start() {
        ServiceController<MainService> service = Robolectric.buildService(MainService.class,
                MainService.createIntent(app, 1)).create().startCommand(0, 1);
        shadowOf(app).clearStartedServices();
        return service;
    }

    private static void send(ServiceController<MainService> service, Intent intent) {
        // Every later delivery reuses the same service instance with start id 2 and no flags.
        service.withIntent(intent).startCommand(0, 2);
    }

    /** Delivers the command that a receiver sent to the service. */
    private void forward(ServiceController<MainService> service, int command) {
        shadowOf(Looper.getMainLooper()).idle();
        // Takes the oldest intent not yet taken; if none is left it is null, and getIntExtra fails
        // the test with a NullPointerException.
        Intent sent = shadowOf(app).getNextStartedService();
        assertEquals(command, sent.getIntExtra("command", 0));
        send(service, sent);
    }

    private Set<Integer> armedTasks() {
        Set<Integer> ids = new TreeSet<Integer>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            // The saved intent inside each PendingIntent shows where the alarm goes; any alarm not
            // aimed at MainService with command 26 fails the test.
            Intent intent = shadowOf(alarm.operation).getSavedIntent();
            assertEquals(MainService.class.getName(), intent.getComponent().getClassName());
            assertEquals(26, intent.getIntExtra("command", 0));
            // A set, so a task armed twice counts once; the start test checks which tasks are
            // armed, not how many alarms exist.
            ids.add(intent.getIntExtra(CommandExtraKey.COMMAND, 0));
        }
        return ids;
    }

    private long alarmTime(int task) {
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms.getScheduledAlarms()) {
            if (shadowOf(alarm.operation).getSavedIntent().getIntExtra(CommandExtraKey.COMMAND, 0) == task) {
                // First alarm carrying the task wins; -1 means no alarm carries it.
                return alarm.triggerAtTime;
            }
        }
        return -1;
    }

    private boolean reportUpdateSent() {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (REPORT_UPDATE.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void startArmsOneAlarmPerTask() {
        start();
        // Tasks 1 through 10 are armed. getLatestWakeLock returns the last lock made, so start
        // must have taken one and released it by the end.
        assertEquals(Set.of(1, 2, 3, 4, 5, 6, 7, 8, 9, 10), armedTasks());
        assertFalse(ShadowPowerManager.getLatestWakeLock().isHeld());
    }

    @Test
    public void stoppedStatusStartsNothing() {
        // Status 2 under the local StatusKey makes start arm no alarm and stop itself.
        SettingsManager.getInstance(app).jallarenPrefs.putInt(StatusKey.status, 2);
        ServiceController<MainService> service = start();
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void firstStartRunsThePostInstallInit() throws InterruptedException {
        SettingsHelper.setInitialized(app, false);
        // A static flag shared across tests, so it is set back to false at the end.
        SlidePanel.needsRestart = true;
        ServiceController<MainService> service = Robolectric.buildService(MainService.class,
                MainService.createIntent(app, 1)).create().startCommand(0, 1);
        Intent init = null;
        // Command 41 is sent from another thread, so all started services are polled up to 500
        // times at 20 ms, about 10 s.
        for (int i = 0; i < 500 && init == null; i++) {
            for (Intent sent : shadowOf(app).getAllStartedServices()) {
                if (sent.getIntExtra("command", 0) == 41) {
                    init = sent;
                }
            }
            Thread.sleep(20);
        }
        assertNotNull(init);
        shadowOf(app).clearStartedServices();
        // Running command 41 sets the initialized flag, arms no alarms and stops the service. It
        // starts PeriodConnectService and, with needsRestart set, SlidePanelActivity.
        send(service, init);
        assertTrue(SettingsHelper.isInitialized(app));
        assertTrue(alarms.getScheduledAlarms().isEmpty());
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
        assertEquals(PeriodConnectService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(SlidePanelActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        SlidePanel.needsRestart = false;
    }

    @Test
    public void alarmRunsItsTaskArmsItAgainAndHoldsTheWakeLockAMinute() {
        ServiceController<MainService> service = start();
        // This is what an alarm delivers: command 26 with task 3. The next daily check time is
        // then stored one day ahead, within 5 s, and task 3 is armed at that time.
        send(service, MainService.createIntent(app, 26).putExtra(CommandExtraKey.COMMAND, 3));
        long next = DateUtils.parseDateTime(SettingsHelper.getString(app, PrefKey.next_dialycheck_time));
        assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, next, 5000);
        assertEquals(next, alarmTime(3));
        PowerManager.WakeLock lock = ShadowPowerManager.getLatestWakeLock();
        assertTrue(lock.isHeld());
        // The lock is still held after the task and gone after 61 s of looper time, so it is held
        // about a minute.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertFalse(lock.isHeld());
    }

    @Test
    public void clockChangeArmsTheTasksAgain() {
        start();
        // After the time-change broadcast, task 3 is armed at the stored time rather than a newly
        // computed one.
        SettingsHelper.putString(app, PrefKey.next_dialycheck_time, "2030-01-01 00:00:00");
        app.sendBroadcast(new Intent(Intent.ACTION_TIME_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DateUtils.parseDateTime("2030-01-01 00:00:00"), alarmTime(3));
    }

    @Test
    public void paymentAppInstallAndRemovalUpdateTheReport() {
        ServiceController<MainService> service = start();
        // An ordinary package install passes through commands 17, 26 and 8 and sends no report
        // update. An install of com.umpay.huafubao sends one from command 17, and its removal does
        // so from command 20.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        forward(service, 17);
        forward(service, 26);
        forward(service, 8);
        assertFalse(service.get().scanning);
        assertFalse(reportUpdateSent());
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.umpay.huafubao")));
        forward(service, 17);
        assertTrue(reportUpdateSent());
        shadowOf(app).clearBroadcastIntents();
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED, Uri.parse("package:com.umpay.huafubao")));
        // Cleared so that the next intent forward takes is the one caused by the removal.
        shadowOf(app).clearStartedServices();
        forward(service, 20);
        assertTrue(reportUpdateSent());
    }

    @Test
    public void screenChangesReachTheServiceAndTheTimerEnds() {
        ServiceController<MainService> service = start();
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        // Screen off arrives as command 23 and screen on as 22, which also starts screenTimer.
        forward(service, 23);
        assertFalse(service.get().screenOn);
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        forward(service, 22);
        assertTrue(service.get().screenOn);
        assertNotNull(service.get().screenTimer);
        // Running the delayed task directly clears the timer and starts the service with command
        // 36. Another 22 then makes a new timer, which is cancelled so nothing runs after the
        // test.
        new DelayedStartTask(service.get()).run();
        assertNull(service.get().screenTimer);
        assertEquals(36, shadowOf(app).getNextStartedService().getIntExtra("command", 0));
        send(service, MainService.createIntent(app, 22));
        assertNotNull(service.get().screenTimer);
        service.get().screenTimer.cancel();
    }

    /**
     * destroy cancels the timer, and java.util.Timer.schedule throws IllegalStateException on a
     * cancelled timer.
     */
    @Test(expected = IllegalStateException.class)
    public void endAfterScreenOnEndsTheScreenTimer() {
        ServiceController<MainService> service = start();
        send(service, MainService.createIntent(app, 22));
        Timer timer = service.get().screenTimer;
        service.destroy();
        timer.schedule(new DelayedStartTask(service.get()), 1);
    }

    @Test
    public void contactsObserverMarksChangesWhileOn() {
        ServiceController<MainService> service = start();
        PrefStore contacts = SettingsManager.getInstance(app).contactPrefs;
        // While on, the contacts observer sets contactChanged. Command 25 stops the marking and
        // command 24 brings it back.
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(contacts.getBoolean(ContactBackupKey.contactChanged));
        contacts.putBoolean(ContactBackupKey.contactChanged, false);
        send(service, MainService.createIntent(app, 25));
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(contacts.getBoolean(ContactBackupKey.contactChanged));
        send(service, MainService.createIntent(app, 24));
        app.getContentResolver().notifyChange(ContactsContract.Contacts.CONTENT_URI, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(contacts.getBoolean(ContactBackupKey.contactChanged));
    }

    @Test
    public void supervisorRestartStartsTheService() {
        // Creating StartServiceActivity starts MainService with command 1.
        Robolectric.buildActivity(StartServiceActivity.class).create();
        assertEquals(1, shadowOf(app).getNextStartedService().getIntExtra("command", 0));
    }

    @Test
    public void periodConnectHandsOnToTheServiceOnOtherChannels() {
        // With AppSettings.periodConnect false, PeriodConnectService hands straight on to
        // MainService and arms nothing.
        Robolectric.buildService(PeriodConnectService.class, PeriodConnectService.createIntent(app, 1))
                .create().startCommand(0, 1);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), started.getComponent().getClassName());
        assertTrue(alarms.getScheduledAlarms().isEmpty());
    }

    @Test
    public void periodConnectChecksInDailyUntilActivated() {
        // A static switch, restored in finally so later tests see it off. With it on, the service
        // starts nothing, stops itself and arms one alarm to itself a day ahead.
        AppSettings.periodConnect = true;
        try {
            ServiceController<PeriodConnectService> service = Robolectric.buildService(PeriodConnectService.class,
                    PeriodConnectService.createIntent(app, 1)).create().startCommand(0, 1);
            assertNull(shadowOf(app).getNextStartedService());
            assertTrue(shadowOf(service.get()).isStoppedBySelf());
            ShadowAlarmManager.ScheduledAlarm next = alarms.getNextScheduledAlarm();
            assertEquals(System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, next.triggerAtTime, 5000);
            assertEquals(PeriodConnectService.class.getName(),
                    shadowOf(next.operation).getSavedIntent().getComponent().getClassName());
        } finally {
            AppSettings.periodConnect = false;
        }
    }

    /** SettingsHelper keeps the service status under this name. */
    enum StatusKey {
        status
    }
}
