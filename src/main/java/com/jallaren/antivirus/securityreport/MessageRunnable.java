package com.jallaren.antivirus.securityreport;

/** Puts a progress message on the status line. */
class MessageRunnable implements Runnable {

    final SecurityReportPanel panel;

    final String message;

    MessageRunnable(SecurityReportPanel panel, String message) {
        this.panel = panel;
        this.message = message;
    }

    @Override
    public void run() {
        panel.updateSecRptChecking(0, message);
    }
}
