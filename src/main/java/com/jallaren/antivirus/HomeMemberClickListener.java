/*
 * Hands MultiChargesActivity to HomeScreenClickListener; HomeMemberLogoClickListener opens the
 * same screen the same way.
 */
package com.jallaren.antivirus;

import com.jallaren.antivirus.payment.MultiChargesActivity;

/** Opens the member purchase screen. */
class HomeMemberClickListener extends HomeScreenClickListener {

    HomeMemberClickListener(HomeController owner) {
        super(owner, MultiChargesActivity.class);
    }
}
