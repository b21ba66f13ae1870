package com.jallaren.antivirus.packagemanager;

import com.jallaren.antivirus.data.AppInfo;
import com.nqmobile.antivirus20.multilang.R;

/** Backs up the selected apps (APK, odex and data) into the backup folder through the root shell. */
class BackupTask extends AppBatchTask {

    BackupTask(PackageInstalledActivity activity) {
        super(activity, R.string.pm_backup_completed, R.string.pm_backup_failed);
    }

    @Override
    int prepare() {
        return PackageBackupUtil.createBackupDirs();
    }

    @Override
    int process(AppInfo app) {
        return PackageBackupUtil.backupPackage(app.getPackageName(), app.getApplicationInfo().sourceDir,
                activity.listType == 1);
    }
}
