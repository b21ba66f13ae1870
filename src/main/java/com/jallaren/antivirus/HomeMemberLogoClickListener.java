package com.jallaren.antivirus;

import com.jallaren.antivirus.payment.MultiChargesActivity;

/** The member logo beside the points: opens the member purchase screen. */
class HomeMemberLogoClickListener extends HomeScreenClickListener {

    HomeMemberLogoClickListener(HomeController owner) {
        super(owner, MultiChargesActivity.class);
    }
}
