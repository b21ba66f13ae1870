package com.jallaren.antivirus.packagemanager;

import com.jallaren.antivirus.data.AppInfo;
import com.nqmobile.antivirus20.multilang.R;

/**
 * Uninstalls the selected apps through the root shell without asking (ROM apps are removed
 * from the system partition), then reloads the list.
 */
class UninstallTask extends AppBatchTask {

    UninstallTask(PackageInstalledActivity activity) {
        super(activity, R.string.pm_uninstall_completed, R.string.pm_uninstall_failed);
    }

    @Override
    int process(AppInfo app) {
        if (activity.listType == 1) {
            return PackageBackupUtil.removeSystemApp(app.getApplicationInfo().sourceDir, app.getPackageName());
        }
        return PackageBackupUtil.uninstallPackage(app.getPackageName());
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        activity.handler.sendEmptyMessage(1);
    }
}
