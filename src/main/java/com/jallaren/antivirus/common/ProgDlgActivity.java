package com.jallaren.antivirus.common;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

/**
 * Base of the screens that show only dialogs while a backup or restore runs. Its handler drives
 * the progress dialog from coded messages (see ProgDlgMessageHandler) and hands message 12 to
 * handleMessage. Subclasses set the window features after super.onCreate, so no content is set
 * here.
 */
public class ProgDlgActivity extends Activity {
    public final Handler handler = new ProgDlgMessageHandler(this);
    public ProgressTextDialog progressDialog = null;
    protected Dialog waitDialog = null;
    protected Dialog loadingDialog = null;
    /** Shown in the progress dialog's left text with each progress step, when not empty. */
    protected String progressText = "";
    /** True while the screen is alive; dialogs are shown only then. */
    public boolean isActive = false;
    /** Set once the screen finishes; onCreateDialog then builds nothing. */
    protected boolean dialogsDisabled = false;
    /** Cleared by back: the progress dialog is no longer shown. */
    protected boolean backEnabled = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        isActive = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isActive = true;
    }

    @Override
    public void finish() {
        dialogsDisabled = true;
        releaseResources();
        super.finish();
    }

    @Override
    protected void onDestroy() {
        isActive = false;
        dialogsDisabled = true;
        releaseResources();
        super.onDestroy();
    }

    /** Message 12: the outcome of a step, by arg1. */
    protected void handleMessage(Message message) {
    }

    /** Closes the dialogs and drops pending messages; subclasses stop their tasks first. */
    protected void releaseResources() {
        handler.removeCallbacksAndMessages(null);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
