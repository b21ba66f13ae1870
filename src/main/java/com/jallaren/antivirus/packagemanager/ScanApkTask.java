/*
 * Walks a folder tree on a background thread and publishes one AppItem for each .apk file found.
 * The UI thread appends each item to the SD screen's adapter as it arrives, so the list fills
 * while the scan goes on.
 */
package com.jallaren.antivirus.packagemanager;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.jallaren.util.PackageInfoUtil;

import java.io.File;

/** Finds the .apk files in a folder and all folders below it, and adds each to the SD screen's list. */
class ScanApkTask extends AsyncTask<File, AppItem, Void> {
    final PackageSDActivity activity;

    ScanApkTask(PackageSDActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Void doInBackground(File... folders) {
        // Only the first folder passed to execute is scanned.
        scan(folders[0]);
        return null;
    }

    private void scan(File folder) {
        File[] files = folder.listFiles();
        // listFiles gives null for an unreadable folder, so that branch is skipped without ending
        // the whole scan.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isDirectory()) {
                scan(file);
            } else if (file.getName().endsWith(".apk")) {
                // A null info falls back to the file name as label and leaves no icon; otherwise
                // slot 0 is the label and slot 1 the icon.
                Object[] info = PackageBackupUtil.loadAppInfo(file.getAbsolutePath(), activity);
                AppItem item = new AppItem(file.getName(), file.getAbsolutePath(),
                        PackageInfoUtil.formatSize(file.length()), info == null ? file.getName() : (String) info[0]);
                if (info != null) {
                    item.setIcon((Drawable) info[1]);
                }
                publishProgress(item);
            }
        }
    }

    @Override
    protected void onProgressUpdate(AppItem... items) {
        activity.adapter.addItem(items[0]);
    }
}
