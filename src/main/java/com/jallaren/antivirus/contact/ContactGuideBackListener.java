package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * Forwards a click on the back control to the guide's onBackClick.
 */
class ContactGuideBackListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        guide.onBackClick();
    }

    final ContactGuide guide;

    ContactGuideBackListener(ContactGuide contactGuide) {
        guide = contactGuide;
    }

}
