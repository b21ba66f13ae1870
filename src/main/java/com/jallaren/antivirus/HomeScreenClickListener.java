package com.jallaren.antivirus;

import android.content.Intent;
import android.view.View;

/** A home button that opens one screen; the Home*ClickListener classes name theirs. */
class HomeScreenClickListener implements View.OnClickListener {

    final HomeController owner;

    private final Class<?> screen;

    HomeScreenClickListener(HomeController owner, Class<?> screen) {
        this.owner = owner;
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        owner.activity.startActivity(new Intent(owner.activity, screen));
    }
}
