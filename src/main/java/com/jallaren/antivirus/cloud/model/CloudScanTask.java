package com.jallaren.antivirus.cloud.model;

import android.content.Context;
import android.os.Handler;

/** Stand-in: a cloud scan of the installed apps, run through the cloud service stand-in. */
public class CloudScanTask {

    private final Context context;

    private final Handler callback;

    public CloudScanTask(Context context, Handler callback) {
        this.context = context;
        this.callback = callback;
    }

    public void start() {
        CloudApkCache.getInstance(context).execute(null, 11, callback);
    }
}
