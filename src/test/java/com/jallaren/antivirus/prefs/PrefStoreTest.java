/*
 * Checks that preference stores act as shared key-value files. Two key enums with the same
 * constant name reach one stored value, and SettingsHelper and PrefUtils write to separate stores.
 */
package com.jallaren.antivirus.prefs;

import android.content.Context;

import com.jallaren.antivirus.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PrefStoreTest {

    private Context context;

    @Before
    public void setUp() {
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void keyEnumsOfDifferentTypesReachTheSameValue() {
        PrefStore settings = SettingsManager.getInstance(context).settingPrefs;
        // With nothing stored, account protection reads as on and financial protection reads as
        // off.
        assertTrue("account protection is on by default", ProtectionPrefs.isEnabled(context, ProtectionKey.account_protection));
        assertFalse(ProtectionPrefs.isEnabled(context, ProtectionKey.financial_security_protection));

        // Values are written through SettingKey and read back through ProtectionKey and
        // VirusDbKey, so the test relies on the constant names matching across the enums.
        settings.putBoolean(SettingKey.account_protection, false);
        settings.putBoolean(SettingKey.financial_security_protection, true);

        assertFalse(ProtectionPrefs.isEnabled(context, ProtectionKey.account_protection));
        assertTrue(ProtectionPrefs.isEnabled(context, ProtectionKey.financial_security_protection));
        settings.putInt(SettingKey.auto_update_virusdb_only_wifi, 3);
        assertEquals(3, settings.getInt(VirusDbKey.auto_update_virusdb_only_wifi, 0));
    }

    @Test
    public void helpersKeepTheirStoresApart() {
        SettingsHelper.putString(context, PrefKey.last_dialycheck_time, "x");
        // PrefUtils does not see what SettingsHelper wrote, and returns an empty string for the
        // key.
        assertEquals("", PrefUtils.getString(context, PrefKey.last_dialycheck_time));
        assertEquals("x", SettingsHelper.getString(context, PrefKey.last_dialycheck_time));
        assertEquals("absent strings read as empty", "", SettingsHelper.getString(context, PrefKey.next_dialycheck_time));
    }
}
