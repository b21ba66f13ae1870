/*
 * Runs as a started service that turns an integer "ga_key" extra into one analytics page view, and
 * for the install key also sends an install report first. Each start command cancels the previous
 * Timer and schedules a GaStopTask one minute later, so a burst of starts leaves only the last
 * task pending. createIntent builds the start intent, and onDestroy cancels any timer and stops
 * the tracker taken in onCreate.
 */
package com.jallaren.antivirus.services;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.google.android.apps.analytics.GoogleAnalyticsTracker;
import com.jallaren.antivirus.network.RequestManager;
import com.jallaren.antivirus.prefs.DebugLog;

import java.util.Timer;

public class GAService extends Service {

    private Timer timer = null;
    /**
     * Static, and overwritten with 60000 ms on every start command before it is used as the delay.
     */
    private static int sessionTimeout = 0;
    private GoogleAnalyticsTracker analytics = null;
    private static final String ACCOUNT_ID = "UA-XXXXXXXX-X";

    @Override
    public IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        analytics = GoogleAnalyticsTracker.getInstance();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        DebugLog.log("CustomReceiver", "GAService onDestroy()");
        // The timer is null if the service is destroyed before any start command arrives.
        if (timer != null) {
            timer.cancel();
        }
        timer = null;
        analytics.stop();
        analytics = null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);
        // Cancelling here is what replaces the pending task, pushing its delay to a full minute
        // after this start.
        if (timer != null) {
            timer.cancel();
        }

        timer = new Timer();
        sessionTimeout = 60 * 1000;
        timer.schedule(new GaStopTask(this), sessionTimeout);
        // A sticky restart delivers a null intent; the timer above is still rescheduled, but
        // nothing is reported.
        if (intent == null) {
            return START_STICKY;
        }

        // Keys other than 1 and 2, including the default 0 for a missing extra, only reschedule
        // the timer.
        switch (intent.getIntExtra("ga_key", 0)) {

            // report launch event
            case 1:
                trackEvent("launch_event17");
                break;

            // install report event
            case 2:
                RequestManager.sendInstallReport(null, getApplicationContext());
                trackEvent("install_event17");
                break;
        }
        return START_STICKY;
    }

    public static Intent createIntent(Context context, int ga_key) {
        Intent it = new Intent(context, GAService.class);
        it.putExtra("ga_key", ga_key);
        return it;
    }

    /**
     * Fetches the shared tracker instance, starts it with the account id on each call, records the
     * action as a page view and dispatches straight away instead of waiting for a batch.
     */
    private void trackEvent(String action) {
        GoogleAnalyticsTracker tracker = GoogleAnalyticsTracker.getInstance();
        tracker.start(ACCOUNT_ID, GAService.this);
        tracker.trackPageView(action);
        tracker.dispatch();
    }
}
