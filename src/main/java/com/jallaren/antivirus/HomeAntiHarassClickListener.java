/*
 * Hands AntiHarassActivity to HomeScreenClickListener, whose onClick starts it from the owner's
 * activity.
 */
package com.jallaren.antivirus;

import com.jallaren.antivirus.antiharass.AntiHarassActivity;

/** Opens the anti-harassment screen. */
class HomeAntiHarassClickListener extends HomeScreenClickListener {

    HomeAntiHarassClickListener(HomeController owner) {
        super(owner, AntiHarassActivity.class);
    }
}
