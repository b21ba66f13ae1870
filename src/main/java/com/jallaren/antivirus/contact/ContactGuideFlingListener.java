/*
 * Treats a mostly horizontal left-to-right fling as a back gesture on the contact guide.
 */
package com.jallaren.antivirus.contact;

import android.view.GestureDetector;
import android.view.MotionEvent;

class ContactGuideFlingListener extends GestureDetector.SimpleOnGestureListener {

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
            float velocityY) {
        try {
            // A vertical travel of more than 250 pixels means the gesture is not a sideways swipe.
            if (Math.abs(e1.getY() - e2.getY()) > 250) {
                return false;
            }
            // left to right swipe
            if (e2.getX() - e1.getX() > 120 && Math.abs(velocityX) > 200) {
                ContactUtils.goBack(guide);
            }
        } catch (Exception e) {
        }
        // Always returns false, so the fling is never reported as consumed; any exception is
        // ignored.
        return false;
    }

    final ContactGuide guide;

    ContactGuideFlingListener(ContactGuide contactguide) {
        guide = contactguide;
    }

}
