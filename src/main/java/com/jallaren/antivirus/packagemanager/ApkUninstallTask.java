/*
 * Dialog 4 was opened by ConfirmUninstallListener before execute(). onPostExecute dismisses it on
 * the UI thread, then either closes the screen or shows a warning.
 */
package com.jallaren.antivirus.packagemanager;

import android.os.AsyncTask;

import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

/** Uninstalls the details screen's app through the root shell; the screen closes when it is gone. */
class ApkUninstallTask extends AsyncTask<Void, Void, Integer> {
    final ApkInfoActivity activity;

    ApkUninstallTask(ApkInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    protected Integer doInBackground(Void... params) {
        return PackageBackupUtil.uninstallPackage(activity.packageName);
    }

    @Override
    protected void onPostExecute(Integer result) {
        activity.dismissDialogSafely(4);
        // 0 is the shell's success exit code.
        if (result == 0) {
            activity.finish();
        } else {
            // 255 and 127 mean the root shell was denied; any other nonzero code shows the generic
            // failure.
            DialogFactory.createMessageDialog(activity,
                    result == 255 || result == 127 ? R.string.pm_root_permission_deny : R.string.pm_uninstall_failed,
                    R.string.title_warm_reminder, R.string.label_ok).show();
        }
    }
}
