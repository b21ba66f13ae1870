/*
 * Click listener for the waiting dialog. It logs the click, cancels the activity's billing helper
 * when one exists, and always shows the operation-cancelled toast, whichever button was pressed.
 */
package com.jallaren.antivirus;

import android.content.DialogInterface;

import com.jallaren.antivirus.prefs.DebugLog;
import com.nqmobile.antivirus20.multilang.R;

class WaitingDialogCancelListener implements DialogInterface.OnClickListener {
    WaitingDialogCancelListener(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DebugLog.log("InAppBilling", "WaitingDialog Button cancel！");
        if (activity.billingHelper != null)
        {
            activity.billingHelper.cancel();
        }

        activity.showToast(R.string.general_operation_cancel);
    }

    final BaseActivity activity;
}
