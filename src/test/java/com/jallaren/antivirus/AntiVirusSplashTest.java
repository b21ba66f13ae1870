/*
 * Drives the splash screen through each start-up path and checks where it hands over and what it
 * leaves behind. Each test seeds preferences, the installed version code or a channel flag, then
 * calls launch, which starts the splash, waits for it to finish and returns the next activity it
 * started. The assertions then read stored settings, started services, notifications and
 * broadcasts from the Robolectric shadows. setUp resets shared state through TestSupport before
 * each test, and tearDown clears the static period-connect flag that one test turns on.
 */
package com.jallaren.antivirus;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.view.KeyEvent;

import com.jallaren.antivirus.common.AppSettings;
import com.jallaren.antivirus.prefs.AntiLostKey;
import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.FirstRunKey;
import com.jallaren.antivirus.prefs.PrefStore;
import com.jallaren.antivirus.prefs.PrefUtils;
import com.jallaren.antivirus.prefs.SettingKey;
import com.jallaren.antivirus.prefs.SettingsHelper;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.prefs.TrafficKey;
import com.jallaren.antivirus.services.MainService;
import com.jallaren.antivirus.services.PeriodConnectService;
import com.jallaren.antivirus.ui.guide.Guide;
import com.jallaren.util.SystemInfo;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AntiVirusSplashTest {

    private Application app;

    /**
     * The main settings store, which the tests both seed and read back.
     */
    private PrefStore jallaren;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        jallaren = SettingsManager.getInstance(app).jallarenPrefs;
    }

    @After
    public void tearDown() {
        // periodConnect is static, so a true value left by one test would carry into every later
        // test in the same process.
        AppSettings.periodConnect = false;
    }

    /** Launches the splash and runs the main looper until it hands over and finishes. */
    private Intent launch() throws InterruptedException {
        AntiVirusSplash splash = Robolectric.buildActivity(AntiVirusSplash.class).setup().get();
        // Back must be consumed while the splash runs, so the user cannot leave before it hands
        // over.
        assertTrue("back is swallowed", splash.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Up to 200 rounds of a 50 ms sleep followed by a looper idle, so about 10 seconds of
        // sleep before the finishing assertion below fails.
        for (int i = 0; i < 200 && !splash.isFinishing(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(splash.isFinishing());
        // The splash's hand-over target, or null when it started no activity.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void freshInstallStoresTheVersionAndDefaultsThenOpensTheLicence() throws Exception {
        Intent next = launch();

        assertEquals(Disclaimer.class.getName(), next.getComponent().getClassName());
        // A fresh install stores the installed version code, which is 1 in this test setup.
        assertEquals(1, SettingsHelper.getVersionCode(app));
        assertEquals("1.0", jallaren.getString(SettingKey.oldversionName));
        assertEquals(AppSettings.channel, PrefUtils.getString(app, AppStateKey.chanelid));
        assertEquals(app.getString(R.string.update_db_virusforecast_name_default),
                jallaren.getString(SettingKey.virusforecastname));
        // The expected limit follows the same memory rule as the app, so the test passes on any
        // host; 30 MB is 31457280 bytes and 100 MB is 104857600.
        long limit = SystemInfo.useReducedTrafficLimit() ? 30 * 1024 * 1024 : 100 * 1024 * 1024;
        assertEquals(limit, SettingsManager.getInstance(app).trafficPrefs.getLong(TrafficKey.traffic_limit));
        assertFalse("a fresh install shows no first page", PrefUtils.getBoolean(app, AppStateKey.ShowFirstPage));
        assertNull("a fresh install starts no service", shadowOf(app).getNextStartedService());
    }

    @Test
    public void upgradeKeepsTheOldCodeResetsAntiLostAndOpensTheGuide() throws Exception {
        // Installed code 60 against a stored 50 makes this launch an upgrade.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 60;
        SettingsHelper.setVersionCode(app, 50);
        // Without an accepted disclaimer the splash opens Disclaimer, as the fresh-install test
        // shows.
        jallaren.putBoolean(FirstRunKey.disclaimerAccepted, true);
        PrefStore antiLost = SettingsManager.getInstance(app).antiLostPrefs;
        antiLost.putBoolean(AntiLostKey.running, true);

        Intent next = launch();

        assertEquals(Guide.class.getName(), next.getComponent().getClassName());
        // The code from before the upgrade is kept as the previous one, and the current one moves
        // to 60.
        assertEquals(50, SettingsHelper.getPreviousVersionCode(app));
        assertEquals(60, SettingsHelper.getVersionCode(app));
        assertTrue(PrefUtils.getBoolean(app, AppStateKey.ShowFirstPage));
        assertFalse(antiLost.getBoolean(AntiLostKey.running));
        NotificationManager nm = (NotificationManager) app.getSystemService(NotificationManager.class);
        // Exactly one notification is posted during the upgrade.
        assertEquals(1, shadowOf(nm).size());
        boolean shortcut = false;
        // Scans every sent broadcast, because the shortcut is requested through the launcher's
        // INSTALL_SHORTCUT action rather than started as an activity.
        for (Intent sent : shadowOf(app).getBroadcastIntents()) {
            shortcut |= "com.android.launcher.action.INSTALL_SHORTCUT".equals(sent.getAction());
        }
        assertTrue("the optimize shortcut is made", shortcut);
    }

    @Test
    public void storedVersionStartsTheServiceAndDeletesTheOldUpdate() throws Exception {
        // A stored code of 1 equals the installed code, so this start is neither fresh nor an
        // upgrade.
        SettingsHelper.setVersionCode(app, 1);
        SettingsHelper.setLastVersion(app, "0");
        jallaren.putBoolean(FirstRunKey.disclaimerAccepted, true);
        // An empty leftover update file that this start-up path is expected to delete.
        File update = new File(app.getFilesDir(), "updateapk.apk");
        assertTrue(update.createNewFile());

        launch();

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(MainService.class.getName(), service.getComponent().getClassName());
        // A default of 0 means a missing command extra fails the check.
        assertEquals(1, service.getIntExtra("command", 0));
        assertFalse(update.exists());
    }

    @Test
    public void unactivatedPeriodConnectChannelStartsPeriodConnectAndTheActivation() throws Exception {
        AppSettings.periodConnect = true;
        SettingsHelper.setVersionCode(app, 1);
        jallaren.putBoolean(FirstRunKey.disclaimerAccepted, true);

        Intent next = launch();

        assertEquals(CardChargeActivity.class.getName(), next.getComponent().getClassName());
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(PeriodConnectService.class.getName(), service.getComponent().getClassName());
        // Only the period-connect service starts on this path, and MainService does not.
        assertNull(shadowOf(app).getNextStartedService());
    }
}
