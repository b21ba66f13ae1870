package com.jallaren.antivirus.packagemanager;

import android.os.AsyncTask;

import com.jallaren.antivirus.data.AppInfo;
import com.nqmobile.antivirus20.multilang.R;

/**
 * Backs up the selected apps (APK, odex and data) into the backup folder through the root
 * shell, naming each in the progress dialog; it stops at the first failure.
 */
class BackupTask extends AsyncTask<Void, String, Integer> {
    final PackageInstalledActivity activity;
    private int count;

    BackupTask(PackageInstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = PackageBackupUtil.createBackupDirs();
        for (int i = 0; result == 0 && i < activity.selectedApps.size(); i++) {
            AppInfo app = (AppInfo) activity.selectedApps.get(i);
            publishProgress(app.getLabel());
            result = PackageBackupUtil.backupPackage(app.getPackageName(),
                    app.getApplicationInfo().sourceDir, activity.listType == 1);
            if (result == 0) {
                count++;
            }
        }
        return result;
    }

    @Override
    protected void onProgressUpdate(String... labels) {
        activity.progressDialog.setMessage(labels[0]);
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.progressDialog.dismiss();
        activity.showResult(result, R.string.pm_backup_completed, R.string.pm_backup_failed, count);
    }
}
