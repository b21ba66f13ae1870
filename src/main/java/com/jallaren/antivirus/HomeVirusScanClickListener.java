/*
 * Passes the home controller and VirusScanActivity to HomeScreenClickListener and adds no
 * behaviour of its own.
 */
package com.jallaren.antivirus;

import com.jallaren.antivirus.scan.VirusScanActivity;

/** Opens the virus scan screen. */
class HomeVirusScanClickListener extends HomeScreenClickListener {

    HomeVirusScanClickListener(HomeController owner) {
        super(owner, VirusScanActivity.class);
    }
}
