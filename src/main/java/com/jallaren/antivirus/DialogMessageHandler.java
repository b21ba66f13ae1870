package com.jallaren.antivirus;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

/**
 * Runs dialog updates for a DialogPanelBase on the thread that created it. Most cases check
 * owner.isActive so that a destroyed panel's dialogs are left alone.
 */
class DialogMessageHandler extends Handler {

    final DialogPanelBase owner;

    DialogMessageHandler(DialogPanelBase owner) {
        super();

        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
        // Code 39 carries the text in obj and the code in arg1. The text hook runs before the code
        // hook.
        case 39: {
            String message = (String) msg.obj;
            int code = msg.arg1;

            owner.onStatusText(message);
            owner.onStatusCode(code);
            break;
        }

        case 1: {
            if (owner.isActive) {
                owner.lockOrientation();
                // There is no null check on dialog here, so the owner must set dialog before
                // posting code 1.
                DialogMessageHandler.this.owner.dialog.show();
            }
            break;
        }

        case 3: {
            if (owner.isActive && DialogMessageHandler.this.owner.dialog != null) {
                // A null obj shows the last message again, as kept in owner.message.
                if (msg.obj != null) {
                    DialogMessageHandler.this.owner.message = (String) msg.obj;
                }
                DialogMessageHandler.this.owner.dialog.setMessage(DialogMessageHandler.this.owner.message);
            }
            break;
        }

        case 12: {
            DialogMessageHandler.this.owner.onDialogMessage(msg);
            break;
        }

        case 4: {
            if (DialogMessageHandler.this.owner.dialog != null && owner.isActive) {
                DialogMessageHandler.this.owner.dialog.cancel();
            }
            // The reference is dropped even when inactive, so a later show needs a new dialog
            // assigned.
            DialogMessageHandler.this.owner.dialog = null;

            if (owner.isActive) {
                owner.restoreOrientation();
            }
            break;
        }

        case 11: {
            DialogMessageHandler.this.owner.onAbortHook();
            break;
        }

        case 5: {
            DialogMessageHandler.this.owner.onShowHook();
            break;
        }

        case 6: {
            if (owner.isActive && DialogMessageHandler.this.owner.progressDialog != null) {
                owner.lockOrientation();
                DialogMessageHandler.this.owner.progressDialog.show();
            }
            break;
        }

        case 8: {
            if (owner.isActive && DialogMessageHandler.this.owner.progressDialog != null) {

                // Code 8 starts a run: arg1 becomes the maximum and progress resets to 0. Title
                // and message are applied only when non-empty, so earlier text stays otherwise.
                DialogMessageHandler.this.owner.progressDialog.getProgressBar().setMax(msg.arg1);
                DialogMessageHandler.this.owner.progressDialog.getProgressBar().setProgress(0);

                if (!TextUtils.isEmpty(DialogMessageHandler.this.owner.progressTitle)) {
                    DialogMessageHandler.this.owner.progressDialog.getLeftView().setText(DialogMessageHandler.this.owner.progressTitle);
                }

                if (!TextUtils.isEmpty(DialogMessageHandler.this.owner.progressMessage)) {
                    DialogMessageHandler.this.owner.progressDialog.getRightView().setText(DialogMessageHandler.this.owner.progressMessage);
                }
            }
            break;
        }

        case 9: {
            if (owner.isActive && DialogMessageHandler.this.owner.progressDialog != null) {

                DialogMessageHandler.this.owner.progressDialog.getProgressBar().setProgress(msg.arg1);

                if (!TextUtils.isEmpty(DialogMessageHandler.this.owner.progressTitle)) {
                    DialogMessageHandler.this.owner.progressDialog.getLeftView().setText(DialogMessageHandler.this.owner.progressTitle);
                }

                if (!TextUtils.isEmpty(DialogMessageHandler.this.owner.progressMessage)) {
                    DialogMessageHandler.this.owner.progressDialog.getRightView().setText(DialogMessageHandler.this.owner.progressMessage);
                }
            }
            break;
        }

        case 7: {
            if (owner.isActive && DialogMessageHandler.this.owner.progressDialog != null) {

                // Code 7 resets to a 0..100 bar and clears both texts and their stored values.
                DialogMessageHandler.this.owner.progressDialog.getProgressBar().setMax(100);
                DialogMessageHandler.this.owner.progressDialog.getProgressBar().setProgress(0);

                DialogMessageHandler.this.owner.progressTitle = "";
                DialogMessageHandler.this.owner.progressDialog.getLeftView().setText(DialogMessageHandler.this.owner.progressTitle);

                DialogMessageHandler.this.owner.progressMessage = "";
                DialogMessageHandler.this.owner.progressDialog.getRightView().setText(DialogMessageHandler.this.owner.progressMessage);
            }
            break;
        }

        case 10: {
            if (DialogMessageHandler.this.owner.progressDialog != null && owner.isActive) {
                DialogMessageHandler.this.owner.progressDialog.cancel();
            }
            DialogMessageHandler.this.owner.progressDialog = null;

            // Unlike code 4, this restores orientation even when the owner is inactive.
            owner.restoreOrientation();
            break;
        }

        case 13: {
            DialogMessageHandler.this.owner.onProgressMessage(msg);
            break;
        }


        default:
            break;
        }

        // Every message still reaches Handler.handleMessage, which does nothing unless overridden.
        super.handleMessage(msg);
    }

}
