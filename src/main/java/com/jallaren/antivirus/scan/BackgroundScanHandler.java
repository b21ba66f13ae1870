package com.jallaren.antivirus.scan;

import android.content.Context;

import com.jallaren.antivirus.services.MainService;

/**
 * Stand-in: the background scan of newly installed APKs. The engine finds nothing, so a scan of
 * the queued packages ends at once and reports the end of the scan to the service (command 8).
 */
public class BackgroundScanHandler {

    private final Context context;

    public BackgroundScanHandler(Context context) {
        this.context = context;
    }

    public static void addBGScanApk(Context context, String packageName) {
    }

    public void scan(int step) {
        context.startService(MainService.createIntent(context, 8));
    }

    public void stopScan() {
    }
}
