package com.jallaren.antivirus.packagemanager;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/** Puts apps on the phone and APK files on the card for the package manager's tests. */
class Packages {

    static Context context() {
        return RuntimeEnvironment.getApplication();
    }

    static PackageInfo install(String packageName, String label, boolean system) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.versionName = "1.2";
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        info.applicationInfo.nonLocalizedLabel = label;
        info.applicationInfo.flags = system ? ApplicationInfo.FLAG_SYSTEM : 0;
        shadowOf(context().getPackageManager()).installPackage(info);
        return info;
    }

    /** Copies one of the test APKs (notes.apk: "Notes", alarm.apk: "Alarm") to the file. */
    static File copyApk(String apk, File dest) throws IOException {
        dest.getParentFile().mkdirs();
        Files.copy(Packages.class.getResourceAsStream(apk), dest.toPath(), StandardCopyOption.REPLACE_EXISTING);
        return dest;
    }

    /** The folder of the user apps' backups, emptied. */
    static File backupFolder() {
        File folder = new File(PackageBackupUtil.backupDir, "nonromapp");
        File[] files = folder.listFiles();
        for (int i = 0; files != null && i < files.length; i++) {
            files[i].delete();
        }
        folder.mkdirs();
        return folder;
    }

    /** A button of the row popup that is open. */
    static android.view.View popupButton(int id) {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(id);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The shown row of a list, laid out. */
    static android.view.View row(ListView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        return list.getChildAt(position);
    }
}
