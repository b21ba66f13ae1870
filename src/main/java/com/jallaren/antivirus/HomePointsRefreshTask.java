package com.jallaren.antivirus;

import android.view.View;

/** Shows the points coin a moment after home shows in points mode. */
class HomePointsRefreshTask implements Runnable {

    final HomeController owner;

    HomePointsRefreshTask(HomeController owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.coinLogoView.setVisibility(View.VISIBLE);
    }
}
