/*
 * Passes the home controller and SystemOptimizeActivity to HomeScreenClickListener and adds no
 * behaviour of its own.
 */
package com.jallaren.antivirus;

import com.jallaren.antivirus.optimize.SystemOptimizeActivity;

/** Opens the system optimize screen. */
class HomeSystemOptClickListener extends HomeScreenClickListener {

    HomeSystemOptClickListener(HomeController owner) {
        super(owner, SystemOptimizeActivity.class);
    }
}
