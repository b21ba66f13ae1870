package com.jallaren.antivirus.ui.slidepanel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewAnimator;

/**
 * The host's pager: its children are the screens side by side, one shown at a time. A sideways
 * swipe moves one screen over; every change is reported to the host, which shows and hides the
 * panels.
 */
public class SlidePanelScrollbar extends ViewAnimator {

    SlidePanelActivity host;

    private final int touchSlop;

    private float downX;

    private float downY;

    public SlidePanelScrollbar(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Slides to the given screen; one outside the row or the shown one is left alone. */
    public void showPanel(int screen) {
        int shown = getDisplayedChild();
        if (screen < 0 || screen >= getChildCount() || screen == shown) {
            return;
        }
        int direction = screen > shown ? 1 : -1;
        setInAnimation(slide(direction, 0));
        setOutAnimation(slide(0, -direction));
        setDisplayedChild(screen);
        if (host != null) {
            host.onScreenChanged(screen);
        }
    }

    private static Animation slide(float fromWidths, float toWidths) {
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_PARENT, fromWidths,
                Animation.RELATIVE_TO_PARENT, toWidths, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0);
        animation.setDuration(300);
        return animation;
    }

    /** Takes the touch from the screen's views once it moves more sideways than up or down. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            return false;
        }
        float dx = Math.abs(event.getX() - downX);
        return event.getAction() == MotionEvent.ACTION_MOVE && dx > touchSlop
                && dx > Math.abs(event.getY() - downY);
    }

    /** A swipe to the left shows the next screen, one to the right the previous. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            float dx = event.getX() - downX;
            if (Math.abs(dx) > touchSlop) {
                showPanel(getDisplayedChild() + (dx < 0 ? 1 : -1));
            }
        }
        return true;
    }
}
