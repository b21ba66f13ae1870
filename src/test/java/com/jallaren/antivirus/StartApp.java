/*
 * Launches the app's own launcher activity under Robolectric while a local BackupServer runs, then
 * walks from screen to screen. For each screen it prints the visible texts and presses at most one
 * button named in the clicks property. It then runs the main looper until that screen starts
 * another activity. The walk stops when no new activity starts within about ten seconds, or after
 * five follow-up screens, so at most six screens are shown. The server is pointed into the app
 * config before the walk and is stopped afterwards.
 */
package com.jallaren.antivirus;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.jallaren.server.BackupServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way the launcher would, under Robolectric, and prints each screen it
 * shows, with the backup server replacement on this machine. Run with:
 * mvn -B -q test -Dtest=StartApp
 * and, to press buttons on the way, -Dclicks=Accept,Start (button texts, tried on each screen).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // The server is started and pointed into the app config before any activity exists, so the
        // screens reach this server from their first request.
        BackupServer server = BackupServer.start();
        server.pointAppConfigAtIt();
        System.out.println("Backup server replacement at " + server.url());
        try {
            run();
        } finally {
            // Runs in finally, so the server also stops when a screen fails to load or a click
            // throws.
            server.stop();
        }
    }

    private void run() throws Exception {
        // Asks the package manager for the app's own launch intent. show reads its component class
        // name, so the app must declare a launcher activity.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity shown = show(launch);
        // Counts follow-up screens only. The first screen is shown before the loop, so five rounds
        // can print up to six screens.
        for (int screens = 0; screens < 5; screens++) {
            // With no clicks property the split yields one empty string, and click refuses empty
            // text, so nothing is pressed. The break stops at the first text that presses
            // something: with Accept,Start on a screen showing both buttons, only Accept is
            // pressed.
            for (String text : System.getProperty("clicks", "").split(",")) {
                if (click(shown.getWindow().getDecorView(), text.trim())) {
                    System.out.println("-> pressed " + text.trim());
                    break;
                }
            }
            // A null result means no activity was started within the wait, which ends the walk.
            Intent next = waitForNextScreen(shown);
            if (next == null) {
                break;
            }
            shown = show(next);
        }
    }

    /** Starts an activity as the system would and prints its texts and buttons. */
    private static Activity show(Intent intent) throws ClassNotFoundException {
        // asSubclass throws ClassCastException if the named class is not an Activity.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() drives the activity through create, start and resume, so its views are laid out
        // before they are printed.
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(type, intent).setup();
        Activity activity = controller.get();
        System.out.println("== " + type.getName());
        print(activity.getWindow().getDecorView());
        return activity;
    }

    /** Runs the main looper until the screen asks for another one (or 10 seconds pass). */
    private static Intent waitForNextScreen(Activity activity) throws InterruptedException {
        // 100 rounds with a 100 ms sleep each give roughly ten seconds. Each round runs the queued
        // main-looper tasks, so results that background work posts back can start the next screen.
        for (int i = 0; i < 100; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            // getNextStartedActivity removes the intent from the recorded queue, so each started
            // screen is returned once.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(100);
        }
        return null;
    }

    /**
     * Depth-first search for a visible Button whose text exactly equals text, case-sensitive. A
     * hidden view is skipped together with its whole subtree. The search returns performClick's
     * result, so a matching button without a click listener gives false and the search goes on to
     * later views.
     */
    private static boolean click(View view, String text) {
        if (view.getVisibility() != View.VISIBLE || text.isEmpty()) {
            return false;
        }
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) {
            return view.performClick();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (click(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Prints in depth-first order, skipping hidden views and everything under them. Button is a
     * TextView, so it shares the text branch and gets brackets: a button "Start" prints as "
     * [Start]" and a label "Hello" as "  Hello". Views with empty text print nothing, but their
     * children are still visited.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println((view instanceof Button ? "  [" : "  ") + ((TextView) view).getText()
                    + (view instanceof Button ? "]" : ""));
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
