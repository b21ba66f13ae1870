package com.jallaren.antivirus.scan;

import android.content.Context;

import com.jallaren.antivirus.services.MainService;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in: the background scan of newly installed APKs. The engine finds nothing, so a scan
 * takes the queue and reports the end of the scan to the service (command 8).
 */
public class BackgroundScanHandler {

    private static final List<String> queue = new ArrayList<String>();

    private final Context context;

    public BackgroundScanHandler(Context context) {
        this.context = context;
    }

    public static synchronized void addBGScanApk(Context context, String packageName) {
        queue.add(packageName);
    }

    public void scan(int step) {
        stopScan();
        context.startService(MainService.createIntent(context, 8));
    }

    public void stopScan() {
        synchronized (BackgroundScanHandler.class) {
            queue.clear();
        }
    }
}
