package com.jallaren.antivirus.packagemanager;

import android.os.AsyncTask;

import com.jallaren.antivirus.data.AppInfo;
import com.nqmobile.antivirus20.multilang.R;

/**
 * Uninstalls the selected apps through the root shell without asking (ROM apps are removed
 * from the system partition), then reloads the list; it stops at the first failure.
 */
class UninstallTask extends AsyncTask<Void, String, Integer> {
    final PackageInstalledActivity activity;
    private int count;

    UninstallTask(PackageInstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = 0;
        for (int i = 0; result == 0 && i < activity.selectedApps.size(); i++) {
            AppInfo app = (AppInfo) activity.selectedApps.get(i);
            publishProgress(app.getLabel());
            if (activity.listType == 1) {
                result = PackageBackupUtil.removeSystemApp(app.getApplicationInfo().sourceDir,
                        app.getPackageName());
            } else {
                result = PackageBackupUtil.uninstallPackage(app.getPackageName());
            }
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
        activity.showResult(result, R.string.pm_uninstall_completed, R.string.pm_uninstall_failed, count);
        activity.handler.sendEmptyMessage(1);
    }
}
