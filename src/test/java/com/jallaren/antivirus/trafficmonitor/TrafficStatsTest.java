/*
 * Robolectric tests that check the app's traffic collector end to end. The UidCounters shadow
 * serves per-app counters from a static map, and Robolectric's mobile counters are set alongside
 * it. Each test builds the collector, changes the counters and advances the main looper so that
 * pending samples run. It then reads the saved totals through TrafficStatsDao. setUp installs one
 * app with UID 10050 at 1000 bytes sent and 5000 received, so every expected number is growth past
 * that baseline.
 */
package com.jallaren.antivirus.trafficmonitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.prefs.TrafficKey;
import com.jallaren.antivirus.services.MainService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowTrafficStats;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

/**
 * Registering UidCounters here routes every call to android.net.TrafficStats.getUidTxBytes and
 * getUidRxBytes, including calls from the code under test, to the map below.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = TrafficStatsTest.UidCounters.class)
public class TrafficStatsTest {

    /** The framework's per-app byte counters, which Robolectric leaves unsupported. */
    @Implements(android.net.TrafficStats.class)
    public static class UidCounters extends ShadowTrafficStats {
        /**
         * Maps a UID to {sent, received}. The map is static, so it outlives each test instance and
         * must be cleared in tearDown.
         */
        static final Map<Integer, long[]> bytes = new HashMap<Integer, long[]>();

        @Implementation
        protected static long getUidTxBytes(int uid) {
            // A UID missing from the map gives -1, the framework's TrafficStats.UNSUPPORTED value.
            return bytes.containsKey(uid) ? bytes.get(uid)[0] : -1;
        }

        @Implementation
        protected static long getUidRxBytes(int uid) {
            return bytes.containsKey(uid) ? bytes.get(uid)[1] : -1;
        }
    }

    /**
     * The UID the fake app is installed with, and the key of its counters.
     */
    private static final int UID = 10050;

    private Context context;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.browser";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.uid = UID;
        // Makes the package manager list an app that owns UID 10050, the app whose counter growth
        // the tests expect to see saved.
        shadowOf(context.getPackageManager()).installPackage(app);
        // This is the baseline that exists before any collector is built; for example, 1300 sent
        // later means 300 of growth.
        setCounters(1000, 5000);
    }

    @After
    public void tearDown() {
        // Both the map and Robolectric's mobile counters are static, so without these resets one
        // test's numbers would carry into the next.
        UidCounters.bytes.clear();
        ShadowTrafficStats.restoreDefaults();
    }

    @Test
    public void mobileGrowthIsSavedPerAppPerDayAndPerBillingMonth() {
        // The collector is built after the baseline is set and is not kept; the test relies on it
        // sampling on its own.
        new TrafficStats(context);
        setCounters(1300, 5700);
        // Runs main-looper tasks due within the next minute; the test relies on a sample being due
        // in that time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));

        TrafficStatsDao dao = new TrafficStatsDao(context, false);
        DayAppStats app = dao.queryDayAppStats(UID, null);
        // Robolectric's default active network is mobile, so the growth counts as mobile: 1300 -
        // 1000 = 300 sent and 5700 - 5000 = 700 received.
        assertEquals(300, app.uplinkMobileSize);
        assertEquals(700, app.downlinkMobileSize);
        assertEquals(700, dao.queryDayTotalStats(null).downlinkMobileSize);
        // The same 300 must also appear in the billing-month total queried with argument 1.
        assertEquals(300, dao.queryBillingMonthTotalStats(null, 1).uplinkMobileSize);
        dao.close();
    }

    @Test
    public void appGrowthOnWifiIsNotMobileAndDestroyStopsSampling() {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is made the active network before the collector exists, so its first sample is
        // taken on Wi-Fi.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        TrafficStats stats = new TrafficStats(context);
        // Only the per-app counter grows here; the mobile counters stay at 1000 and 5000.
        UidCounters.bytes.put(UID, new long[] { 2000, 9000 });
        // destroy comes before any looper idle, so no sample has run yet.
        stats.destroy();
        // Switching to mobile and growing the counters after destroy means any sampling still
        // scheduled would save mobile growth.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        setCounters(3000, 9999);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(5));

        TrafficStatsDao dao = new TrafficStatsDao(context, false);
        // Zero shows that neither the growth on Wi-Fi nor the growth after destroy was saved as
        // mobile.
        assertEquals(0, dao.queryDayAppStats(UID, null).uplinkMobileSize);
        assertEquals(0, dao.queryDayTotalStats(null).uplinkMobileSize);
        dao.close();
    }

    @Test
    public void mainServiceCommandsStartRefreshAndStopTheCollector() {
        // The traffic switch is stored off before the service is created, so counting in this test
        // depends only on the commands sent.
        SettingsManager.getInstance(context).trafficPrefs.putBoolean(TrafficKey.switch_on, false);
        ServiceController<MainService> service = Robolectric.buildService(MainService.class).create();
        // After command 9 the counters grow from 1000 to 1100, so 100 is expected.
        service.withIntent(MainService.createIntent(context, 9)).startCommand(0, 1);
        setCounters(1100, 5100);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(100, dayTotalSent());

        // After command 11 the counters grow from 1100 to 1200, but the total must stay at 100, so
        // nothing is counted.
        service.withIntent(MainService.createIntent(context, 11)).startCommand(0, 2);
        setCounters(1200, 5200);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertEquals(100, dayTotalSent());

        service.withIntent(MainService.createIntent(context, 10)).startCommand(0, 3);
        setCounters(1500, 5500);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // 400 = the earlier 100 + (1500 - 1200). The 100 grown while counting was off is left out,
        // because counting restarts from 1200.
        assertEquals(400, dayTotalSent());

        service.destroy();
        setCounters(1600, 5600);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        // Growth to 1600 after the service is destroyed must not be saved.
        assertEquals(400, dayTotalSent());
    }

    /**
     * Opens a fresh DAO for each read and closes it, so the value comes from what the collector
     * has saved so far.
     */
    private long dayTotalSent() {
        TrafficStatsDao dao = new TrafficStatsDao(context, false);
        long sent = dao.queryDayTotalStats(null).uplinkMobileSize;
        dao.close();
        return sent;
    }

    /**
     * The per-app and device-wide mobile counters are set to the same numbers, so with one app the
     * per-app and total figures match.
     */
    private static void setCounters(int sent, int received) {
        UidCounters.bytes.put(UID, new long[] { sent, received });
        ShadowTrafficStats.setMobileTxBytes(sent);
        ShadowTrafficStats.setMobileRxBytes(received);
    }
}
