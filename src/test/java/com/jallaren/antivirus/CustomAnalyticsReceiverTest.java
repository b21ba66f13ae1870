/*
 * Checks the broadcast receiver that handles install referrers and the show-toast action. setUp
 * installs a sibling package so the receiver has another installed app to record. On the default
 * channel a referrer is stored, split into tracker fields and reported to GAService; another
 * channel id stops all of this.
 */
package com.jallaren.antivirus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.jallaren.antivirus.prefs.AppStateKey;
import com.jallaren.antivirus.prefs.SettingsManager;
import com.jallaren.antivirus.services.GAService;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CustomAnalyticsReceiverTest {

    /**
     * Percent-encoded, as the referrer arrives; decoded it reads
     * utm_source=shop&utm_medium=banner.
     */
    private static final String REFERRER = "utm_source%3Dshop%26utm_medium%3Dbanner";

    private Application app;

    @Before
    public void setUp() {
        TestSupport.reset();
        app = RuntimeEnvironment.getApplication();
        PackageInfo sibling = new PackageInfo();
        sibling.packageName = "com.jallaren.ps";
        shadowOf(app.getPackageManager()).installPackage(sibling);
    }

    private void sendReferrer() {
        app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", REFERRER));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void freshInstallKeepsTheReferrerAndReportsTheInstall() {
        sendReferrer();
        // The raw encoded referrer is kept, with the app's package name appended as package_name.
        assertEquals(REFERRER + "&package_name=" + app.getPackageName(),
                SettingsManager.getInstance(app).imConfigPrefs.getString(AppStateKey.installReferrrer));
        // The decoded utm_source value is stored separately in the tracker preferences.
        assertEquals("shop", app.getSharedPreferences("tracker", 0).getString("utm_source", ""));
        // The sibling installed in setUp is recorded by the part of its package name after the
        // shared prefix.
        assertEquals("ps", app.getSharedPreferences("jallaren", 0).getString("installedApps", ""));
        Intent ga = shadowOf(app).getNextStartedService();
        assertEquals(GAService.class.getName(), ga.getComponent().getClassName());
        assertEquals(2, ga.getIntExtra("ga_key", 0));
    }

    @Test
    public void otherChannelsIgnoreTheReferrer() {
        // Any channel other than the default makes the receiver drop the referrer.
        SettingsManager.getInstance(app).imConfigPrefs.putString(AppStateKey.chanelid, "100001");
        sendReferrer();
        assertEquals("", SettingsManager.getInstance(app).imConfigPrefs.getString(AppStateKey.installReferrrer));
        // No GAService report is started for the ignored referrer.
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void showToastBroadcastShowsTheNamedText() {
        // The broadcast carries a string resource id, and the toast shows that string.
        app.sendBroadcast(new Intent("com.jallaren.mobileguard.action_show_toast").putExtra("resId", R.string.app_name));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(app.getString(R.string.app_name), ShadowToast.getTextOfLatestToast());
    }
}
