package com.jallaren.antivirus.common;

import android.app.ProgressDialog;
import android.content.Context;

/** A spinner with a message. */
public class WaitDialog extends ProgressDialog {

    public WaitDialog(Context context) {
        super(context);
    }
}
