package com.jallaren.antivirus.securityreport;

import android.app.ActivityManager;

/** One-key optimisation: clears memory, naming each process on the status line as it goes. */
class OptimizeTask extends MemoryCleanRunnable {

    OptimizeTask(SecurityReportPanel panel) {
        super(panel);
    }

    @Override
    void kill(ActivityManager am, ActivityManager.RunningAppProcessInfo process) {
        panel.postMessage(process.processName);
        super.kill(am, process);
    }

    @Override
    void finish() {
        panel.optimizing = false;
        super.finish();
    }
}
