/*
 * Carries out dialog updates for a DialogPanelBase on its handler's looper, switching on msg.what.
 * Codes 1, 3 and 4 show, update and dismiss the wait dialog, codes 6 to 10 drive the progress
 * dialog, and codes 39, 12, 13, 11 and 5 forward to the owner's hooks. Most branches check
 * owner.isActive first.
 */
package com.jallaren.antivirus;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

class DialogMessageHandler extends Handler {

    final DialogPanelBase owner;

    DialogMessageHandler(DialogPanelBase owner) {
        // The no-argument Handler constructor binds to the current thread's looper. The owner
        // creates this handler in a field initializer, so messages run on the thread that
        // constructs the panel.
        super();

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        case 39: {
            // obj carries the status text and arg1 the status code. The text is delivered before
            // the code.
            String message = (String) msg.obj;
            int code = msg.arg1;

            owner.onStatusText(message);
            owner.onStatusCode(code);
            break;
        }

        case 1: {
            if (owner.isActive) {
                // Orientation is pinned before the dialog is shown, so it stays fixed while the
                // dialog is up. Code 4 releases it.
                owner.lockOrientation();
                owner.dialog.show();
            }
            break;
        }

        case 3: {
            if (owner.isActive && owner.dialog != null) {
                // A null obj reuses the last message stored on the owner.
                if (msg.obj != null) {
                    owner.message = (String) msg.obj;
                }
                owner.dialog.setMessage(owner.message);
            }
            break;
        }

        case 12: {
            owner.onDialogMessage(msg);
            break;
        }

        case 4: {
            if (owner.dialog != null && owner.isActive) {
                owner.dialog.cancel();
            }
            // The reference is cleared even when the panel is inactive, so a later code 3 finds no
            // dialog.
            owner.dialog = null;

            if (owner.isActive) {
                owner.restoreOrientation();
            }
            break;
        }

        case 11: {
            owner.onAbortHook();
            break;
        }

        case 5: {
            owner.onShowHook();
            break;
        }

        case 6: {
            if (owner.isActive && owner.progressDialog != null) {
                owner.lockOrientation();
                owner.progressDialog.show();
            }
            break;
        }

        case 8: {
            if (owner.isActive && owner.progressDialog != null) {

                // arg1 becomes the maximum and progress restarts at 0. An empty title or message
                // leaves the current label text in place.
                owner.progressDialog.getProgressBar().setMax(msg.arg1);
                owner.progressDialog.getProgressBar().setProgress(0);

                if (!TextUtils.isEmpty(owner.progressTitle)) {
                    owner.progressDialog.getLeftView().setText(owner.progressTitle);
                }

                if (!TextUtils.isEmpty(owner.progressMessage)) {
                    owner.progressDialog.getRightView().setText(owner.progressMessage);
                }
            }
            break;
        }

        case 9: {
            if (owner.isActive && owner.progressDialog != null) {

                // arg1 is the absolute progress value, not an increment.
                owner.progressDialog.getProgressBar().setProgress(msg.arg1);

                if (!TextUtils.isEmpty(owner.progressTitle)) {
                    owner.progressDialog.getLeftView().setText(owner.progressTitle);
                }

                if (!TextUtils.isEmpty(owner.progressMessage)) {
                    owner.progressDialog.getRightView().setText(owner.progressMessage);
                }
            }
            break;
        }

        case 7: {
            if (owner.isActive && owner.progressDialog != null) {

                // Resets to a 0–100 bar and blanks both labels and the stored strings, so later
                // code 8 or 9 updates show no stale text.
                owner.progressDialog.getProgressBar().setMax(100);
                owner.progressDialog.getProgressBar().setProgress(0);

                owner.progressTitle = "";
                owner.progressDialog.getLeftView().setText(owner.progressTitle);

                owner.progressMessage = "";
                owner.progressDialog.getRightView().setText(owner.progressMessage);
            }
            break;
        }

        case 10: {
            if (owner.progressDialog != null && owner.isActive) {
                owner.progressDialog.cancel();
            }
            owner.progressDialog = null;

            // Unlike code 4, this restores orientation whether or not the panel is active.
            owner.restoreOrientation();
            break;
        }

        case 13: {
            owner.onProgressMessage(msg);
            break;
        }


        default:
            break;
        }

        super.handleMessage(msg);
    }

}
