package com.jallaren.antivirus;

/**
 * Runs the splash's start-up steps off the main thread, keeps the splash up for at least
 * MIN_SHOW_TIME, then tells the splash's handler to open the next screen.
 */
class SplashThread extends Thread {

    static final long MIN_SHOW_TIME = 1500;

    private final AntiVirusSplash splash;

    SplashThread(AntiVirusSplash splash) {
        this.splash = splash;
    }

    @Override
    public void run() {
        splash.loadCertBytes();
        splash.setVirusForecastDefaults();
        splash.saveTrafficLimit();
        splash.cleanOldUpdateApk();
        splash.saveChannelId();
        splash.startServiceIfNeeded();
        // After the service check, so a fresh install's stored version code is still 0 there.
        splash.checkVersionUpgrade(splash.appContext);
        long wait = MIN_SHOW_TIME - (System.currentTimeMillis() - splash.startTime);
        if (wait > 0) {
            try {
                Thread.sleep(wait);
            } catch (InterruptedException e) {
                // open the next screen now
            }
        }
        splash.handler.sendEmptyMessage(0);
    }
}
