package com.jallaren.antivirus.common;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/** Runs the dialog updates of a ProgDlgActivity on its main thread. */
class ProgDlgMessageHandler extends Handler {
    final ProgDlgActivity owner;

    ProgDlgMessageHandler(ProgDlgActivity owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        ProgressTextDialog dialog = owner.progressDialog;
        switch (msg.what) {
            case 6:
                if (owner.isActive && owner.backEnabled && dialog != null) {
                    dialog.show();
                } else if (dialog != null) {
                    // Not shown once the screen is left, but its views are made: the progress
                    // runnables that the export posts after this message write to them.
                    dialog.create();
                }
                break;
            case 7:
            case 8:
            case 9:
                // The dialog's views exist once it was shown.
                if (owner.isActive && dialog != null && dialog.getProgressBar() != null) {
                    if (msg.what == 9) {
                        dialog.getProgressBar().setProgress(msg.arg1);
                    } else {
                        dialog.getProgressBar().setMax(msg.what == 7 ? 100 : msg.arg1);
                        dialog.getProgressBar().setProgress(0);
                    }
                    if (msg.what == 7) {
                        owner.progressText = "";
                        dialog.getLeftView().setText("");
                        dialog.getRightView().setText("");
                    } else if (!TextUtils.isEmpty(owner.progressText)) {
                        dialog.getLeftView().setText(owner.progressText);
                    }
                }
                break;
            case 10:
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                break;
            case 12:
                owner.handleMessage(msg);
                break;
            default:
                // 4 closes a wait dialog, which these screens never open; 11: the progress dialog
                // closed, and the screens act on the messages that closed it.
                break;
        }
    }
}
