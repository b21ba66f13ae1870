/*
 * Handles the user cancelling the update dialog. It stops any running update task and cloud task,
 * marks loading and scanning as finished, closes the dialog, sets the cancelled flag and shows a
 * toast.
 */
package com.jallaren.antivirus.packagemanager;

import android.content.DialogInterface;
import android.widget.Toast;

import com.nqmobile.antivirus20.multilang.R;

class CancelOperationListener implements DialogInterface.OnCancelListener {
    final PackageInstalledActivity activity;

    CancelOperationListener(PackageInstalledActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        if (activity.updateTask != null) {
            activity.updateTask.cancel(true);
        }

        // Both flags are set so that a later scan-finished broadcast finds them true together
        // instead of waiting on work that was stopped.
        activity.loadFinished = true;
        activity.scanFinished = true;
        activity.updateDialog.dismiss();
        activity.actionButton.setEnabled(false);
        activity.cancelled = true;
        if (activity.cloudTask != null) {
            activity.cloudTask.stop();
            activity.cloudTask = null;
        }
        Toast.makeText(activity.getApplicationContext(),
                R.string.general_operation_cancel, Toast.LENGTH_LONG)
                .show();
        activity.actionButton.setEnabled(true);
    }
}
