package com.jallaren.antivirus.securityreport;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/** Message 0: scrolls down to the anti-lost section, the last one, once it has opened. */
class RefreshHandler extends Handler {

    final SecurityReportPanel panel;

    RefreshHandler(SecurityReportPanel panel) {
        super(Looper.getMainLooper());
        this.panel = panel;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 0) {
            panel.scrollView.smoothScrollTo(0, panel.antiLostSubPart.getBottom());
        }
    }
}
