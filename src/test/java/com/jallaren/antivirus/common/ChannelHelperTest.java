/*
 * Robolectric tests for two things: how ChannelHelper filters its stored danger lists against what
 * is actually present, and the round trip of CommonUtils' contact export and restore. Each test
 * first clears the singletons and takes the application as context. As a result, SettingsManager
 * preferences are bound to that test's application.
 */
package com.jallaren.antivirus.common;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.jallaren.antivirus.TestSupport;
import com.jallaren.antivirus.prefs.SettingsManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ChannelHelperTest {

    private Context context;

    @Before
    public void setUp() {
        // Runs before SettingsManager.getInstance, so the settings object is built for this test's
        // application and not for one left over from an earlier test.
        TestSupport.reset();
        context = RuntimeEnvironment.getApplication();
    }

    @Test
    public void dangerListsHoldOnlyWhatIsStillOnThePhone() throws Exception {
        PackageInfo infected = new PackageInfo();
        infected.packageName = "com.example.infected";
        // Only com.example.infected is installed through the shadow package manager.
        // com.example.removed stays unknown to the system.
        shadowOf(context.getPackageManager()).installPackage(infected);
        File kept = new File(context.getFilesDir(), "bad.apk");
        assertTrue(kept.createNewFile());
        SettingsManager settings = SettingsManager.getInstance(context);
        // The lists are stored as comma-separated strings. Of the two packages and two files
        // written here, one of each exists, and only that one is expected back.
        settings.dangerPackagePrefs.putString(ChannelHelper.DangerKey.dangerpackage, "com.example.infected,com.example.removed");
        settings.dangerPackagePrefs.putString(ChannelHelper.DangerKey.dangerfile, kept.getPath() + "," + kept.getPath() + ".gone");

        assertEquals(Arrays.asList("com.example.infected"), ChannelHelper.getVirusAppList(context, 10));
        // Of the two stored paths, only the one created above exists on disk. The ".gone" path
        // does not, so the list shrinks to one entry.
        assertEquals(Arrays.asList(kept.getPath()), ChannelHelper.getVirusFileList(context));
        assertTrue(ChannelHelper.hasDangerPackage(context));

        // The flag is cleared by its key name as a string. The assertions that follow show that
        // only the package flag drops and the file flag stays set.
        ChannelHelper.clearDangerFlag(context, "dangerpackage");
        assertFalse(ChannelHelper.hasDangerPackage(context));
        assertTrue(ChannelHelper.hasDangerFile(context));
    }

    @Test
    public void backupFilesArePackedAndUnpacked() throws Exception {
        File vcard = new File(context.getFilesDir(), "c.vcf");
        try (FileOutputStream out = new FileOutputStream(vcard)) {
            out.write("BEGIN:VCARD\nFN:Ann\nEND:VCARD\n".getBytes("UTF-8"));
        }
        String packed = vcard.getPath() + "_final";
        // null means success for both export and restore. The packed copy goes to the same path
        // with "_final" appended.
        assertNull(CommonUtils.exportContacts(vcard.getPath(), packed));
        File back = new File(context.getFilesDir(), "back.vcf");
        assertNull(CommonUtils.restoreContacts(packed, back.getPath()));
        // The restored file only has to match the original vCard in length.
        assertEquals(vcard.length(), back.length());

        // Both failure paths return a non-null result: restoring a plain vCard that was never
        // packed, and exporting from a source file that does not exist.
        assertNotNull("a file that is not a packed backup is refused",
                CommonUtils.restoreContacts(vcard.getPath(), back.getPath()));
        assertNotNull(CommonUtils.exportContacts(vcard.getPath() + ".missing", packed));
    }
}
