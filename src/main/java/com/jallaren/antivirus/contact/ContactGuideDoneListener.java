package com.jallaren.antivirus.contact;

import android.view.View;

/**
 * Forwards a click on the done control to the guide's onDoneClick.
 */
class ContactGuideDoneListener implements View.OnClickListener {

    @Override
    public void onClick(View view) {
        guide.onDoneClick();
    }

    final ContactGuide guide;

    ContactGuideDoneListener(ContactGuide contactGuide) {
        guide = contactGuide;
    }

}
