/*
 * Hands PointsMallActivity to HomeScreenClickListener, whose onClick starts it from the owner's
 * activity.
 */
package com.jallaren.antivirus;

import com.jallaren.antivirus.store.points.PointsMallActivity;

/** Opens the points mall. */
class HomePointsClickListener extends HomeScreenClickListener {

    HomePointsClickListener(HomeController owner) {
        super(owner, PointsMallActivity.class);
    }
}
