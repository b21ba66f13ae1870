/*
 * Maps the touched view to its image by identity against the owner's six button fields and mirrors
 * the touch on that image's pressed state.
 */
package com.jallaren.antivirus;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Shows a home feature button's image pressed while the button is touched. It returns false, so
 * the button's click still fires.
 */
class HomeButtonTouchListener implements View.OnTouchListener {

    final HomeController owner;

    HomeButtonTouchListener(HomeController owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView image = imageOf(v);
        if (image != null) {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                image.setPressed(true);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                image.setPressed(false);
            }
        }
        return false;
    }

    private ImageView imageOf(View button) {
        if (button == owner.virusScanButton) {
            return owner.virusScanImage;
        } else if (button == owner.systemOptButton) {
            return owner.systemOptImage;
        } else if (button == owner.antiHarassButton) {
            return owner.antiHarassImage;
        } else if (button == owner.contactBackupButton) {
            return owner.contactBackupImage;
        } else if (button == owner.antiLostButton) {
            return owner.antiLostImage;
        } else if (button == owner.webProtectionButton) {
            return owner.webProtectionImage;
        }
        // A view that is none of the six buttons gets no image change, and the touch still passes
        // on.
        return null;
    }
}
