/*
 * Checks that the card package screen finds an APK placed in the Download folder of external
 * storage, and lists it as one row with its file name and size text.
 */
package com.jallaren.antivirus.packagemanager;

import static com.jallaren.antivirus.packagemanager.Packages.idle;
import static com.jallaren.antivirus.packagemanager.Packages.row;
import static org.junit.Assert.assertEquals;

import android.os.Environment;
import android.widget.ListView;
import android.widget.TextView;

import com.jallaren.antivirus.TestSupport;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class PackageSDActivityTest {

    @Before
    public void setUp() {
        TestSupport.reset();
        // Paused-looper AsyncTasks run on the calling thread, so the screen's background work
        // finishes inside setupActivity and only its main-looper posts are left for idle().
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void theCardScreenListsItsApkFilesWithNameAndSize() throws Exception {
        Packages.copyApk("notes.apk", new File(Environment.getExternalStorageDirectory(), "Download/notes.apk"));
        PackageSDActivity activity = Robolectric.setupActivity(PackageSDActivity.class);
        idle();
        ListView list = (ListView) activity.findViewById(R.id.package_list);

        assertEquals(1, list.getCount());
        assertEquals("notes.apk", ((TextView) row(list, 0).findViewById(R.id.package_apk_name)).getText().toString());
        // The size text comes from the bundled notes.apk resource, so replacing that file changes
        // this expected value.
        assertEquals("Size: 1.63KB", ((TextView) row(list, 0).findViewById(R.id.apk_path)).getText().toString());
    }
}
