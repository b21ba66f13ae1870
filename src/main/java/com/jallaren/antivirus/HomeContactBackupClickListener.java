/*
 * Hands ContactGuide to HomeScreenClickListener; a click starts that screen from the owner's
 * activity.
 */
package com.jallaren.antivirus;

import com.jallaren.antivirus.contact.ContactGuide;

/** Opens the contact backup screen. */
class HomeContactBackupClickListener extends HomeScreenClickListener {

    HomeContactBackupClickListener(HomeController owner) {
        super(owner, ContactGuide.class);
    }
}
