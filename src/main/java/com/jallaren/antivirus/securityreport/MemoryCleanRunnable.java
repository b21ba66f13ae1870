/*
 * One instance runs twice. The worker pass kills other apps' background processes, sets cleaned
 * and posts itself to the UI thread. The second pass sees the flag, resets it and calls finish.
 * OptimizeTask overrides kill and finish as hooks.
 */
package com.jallaren.antivirus.securityreport;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Handler;

import java.util.List;

/**
 * Clears memory: first on a worker thread it stops the background processes of the other apps,
 * then it runs again on the UI thread to show the result and close the section shortly after.
 */
class MemoryCleanRunnable implements Runnable {

    final SecurityReportPanel panel;

    /**
     * Tells the two passes apart; it is reset before finish, so the instance can be run again.
     */
    private boolean cleaned = false;

    MemoryCleanRunnable(SecurityReportPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (cleaned) {
            cleaned = false;
            finish();
            return;
        }
        ActivityManager am = (ActivityManager) panel.activity.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // Processes whose name starts with this app's package name are kept, including
                // names such as "pkg:remote".
                if (process.pkgList != null && !process.processName.startsWith(panel.activity.getPackageName())) {
                    kill(am, process);
                }
            }
        }
        cleaned = true;
        panel.activity.runOnUiThread(this);
    }

    void kill(ActivityManager am, ActivityManager.RunningAppProcessInfo process) {
        for (String packageName : process.pkgList) {
            am.killBackgroundProcesses(packageName);
        }
    }

    void finish() {
        panel.progressDialog.dismiss();
        panel.lastOptimizeTime = System.currentTimeMillis();
        panel.securityModel.refreshPerformance();
        panel.updateSystemPerformance();
        panel.updateSummary();
        panel.animateScore(panel.currentScore, panel.getScore(), 800);
        panel.updateMaskAnimation();
        // The handler is stored on the panel, and CollapseRunnable clears it when it runs 2000 ms
        // later.
        panel.collapseHandler = new Handler();
        panel.collapseHandler.postDelayed(panel.collapseRunnable, 2000L);
    }
}
