package com.jallaren.antivirus.widget;

import android.content.Context;

/** Stand-in: the home-screen widget; none is placed, so there is nothing to update. */
public class AvWidget {

    public static void update(Context context) {
    }
}
