/*
 * Handles the activity's update messages. A message of 0 means the update failed: the updating
 * flag is cleared, the progress dialog closes, and the warning dialog is shown. A message of 1
 * shows the progress dialog and starts an UpdateAppInfoTask unless one is already set. Other
 * values are ignored.
 */
package com.jallaren.antivirus.packagemanager;

import android.os.Handler;
import android.os.Message;

import com.jallaren.dialog.DialogFactory;
import com.nqmobile.antivirus20.multilang.R;

class UpdateMessageHandler extends Handler {
    final PackageInstalledActivity activity;

    UpdateMessageHandler(PackageInstalledActivity packageinstallAct) {
        activity = packageinstallAct;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // On failure, the updating flag is cleared first so that other code stops treating an
        // update as running.
        case 0:
            activity.updating = false;
            activity.updateDialog.dismiss();
            // The warning dialog is created once and kept on the activity. Later failures reset
            // its title and message and show it again. If the factory returns null, nothing is
            // shown.
            if (activity.warningDialog == null) {
                activity.warningDialog = DialogFactory
                        .createMessageDialog(activity, R.string.pm_update_appinfo_failed,
                                R.string.title_warm_reminder,
                                R.string.label_ok);
                if (activity.warningDialog != null)
                    activity.warningDialog.show();
            } else {
                activity.warningDialog.setTitle(R.string.title_warm_reminder);
                activity.warningDialog
                        .setMessage(activity
                                .getString(R.string.pm_update_appinfo_failed));
                activity.warningDialog.show();
            }
            break;
        // The dialog is shown each time, but the updateTask field being non-null blocks a second
        // task, so only one update runs at a time.
        case 1:
            activity.updateDialog.setMessage(activity
                    .getString(R.string.package_manager_updating_app_info));
            activity.updateDialog.show();
            if (activity.updateTask == null) {
                activity.updateTask = new UpdateAppInfoTask(
                        activity);
                activity.updateTask.execute();
            }
            break;
        }
    }
}
