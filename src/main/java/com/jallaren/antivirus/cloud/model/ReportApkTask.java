package com.jallaren.antivirus.cloud.model;

import android.content.Context;
import android.os.Handler;

/** Stand-in: uploads the APK reports to the cloud; none are pending here, so nothing is sent. */
public class ReportApkTask {

    public ReportApkTask(Context context, Handler handler) {
    }

    public void report() {
    }
}
