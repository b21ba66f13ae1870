/*
 * Passes the home controller and WebProtectionActivity to HomeScreenClickListener and adds no
 * behaviour of its own.
 */
package com.jallaren.antivirus;

import com.jallaren.antivirus.antimallink.WebProtectionActivity;

/** Opens the web protection screen. */
class HomeWebProtectionClickListener extends HomeScreenClickListener {

    HomeWebProtectionClickListener(HomeController owner) {
        super(owner, WebProtectionActivity.class);
    }
}
