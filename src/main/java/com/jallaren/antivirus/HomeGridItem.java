package com.jallaren.antivirus;

import android.view.View;

/**
 * One entry of the home grid: its title and its icons, pressed and normal. A tap on its cell
 * reaches onClick, which opens the entry's feature.
 */
abstract class HomeGridItem implements View.OnClickListener {

    private final String title;

    private final int pressedIconRes;

    private final int iconRes;

    HomeGridItem(String title, int pressedIconRes, int iconRes) {
        this.title = title;
        this.pressedIconRes = pressedIconRes;
        this.iconRes = iconRes;
    }

    String getTitle() {
        return title;
    }

    int getPressedIconRes() {
        return pressedIconRes;
    }

    int getIconRes() {
        return iconRes;
    }
}
