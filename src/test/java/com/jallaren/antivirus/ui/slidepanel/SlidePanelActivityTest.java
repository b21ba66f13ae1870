/*
 * Robolectric tests of SlidePanelActivity's three-page pager. The activity is fully set up, and
 * the pager is taken as the root view of its content. Real touch sequences and BACK key events are
 * dispatched, then the displayed page index is checked. The activity opens on page 1: a right
 * swipe goes to page 0, a left swipe to page 2, and BACK returns to page 1.
 */
package com.jallaren.antivirus.ui.slidepanel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import com.jallaren.antivirus.TestSupport;
import com.nqmobile.antivirus20.multilang.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SlidePanelActivityTest {

    private SlidePanelActivity activity;

    private SlidePanelScrollbar pager;

    @Before
    public void setUp() {
        TestSupport.reset();
        activity = Robolectric.buildActivity(SlidePanelActivity.class).setup().get();
        // Assumes the pager is the first child of android.R.id.content; the cast fails if the
        // layout root changes.
        pager = (SlidePanelScrollbar) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Presses and releases BACK, as the system hands the key to the activity. */
    static void pressBack(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        // Runs whatever the key handling posted to the main looper before the test asserts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends a down, move and up gesture over 100 ms. The x distance (200 px in these tests)
     * decides the direction, and y barely changes.
     */
    private void swipe(float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, toX, 105, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, toX, 105, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void opensOnHomeAndSwipesToTheReportAndTheGrid() {
        // The static SlidePanel.instance is expected to point at the activity just set up.
        assertSame(activity, SlidePanel.instance);
        assertEquals(1, pager.getDisplayedChild());
        // Moving from x 50 to 250 is a rightward swipe, which is expected to show page 0.
        swipe(50, 250);
        assertEquals(0, pager.getDisplayedChild());
        pressBack(activity);
        assertEquals(1, pager.getDisplayedChild());
        swipe(250, 50);
        assertEquals(2, pager.getDisplayedChild());
        pressBack(activity);
        assertEquals(1, pager.getDisplayedChild());
        // Back from the grid is not the first press of the exit: no hint, nothing closes.
        assertNull(ShadowToast.getLatestToast());
        // No hint toast and no finishing means BACK from a side page only returns to page 1.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void quickScanShowsTheReport() {
        // A click on quick_scan must switch to page 0 without any swipe.
        activity.findViewById(R.id.quick_scan).performClick();
        assertEquals(0, pager.getDisplayedChild());
    }
}
