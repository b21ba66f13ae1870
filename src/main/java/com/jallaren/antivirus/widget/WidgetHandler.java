package com.jallaren.antivirus.widget;

import android.content.Context;
import android.content.Intent;

/** Stand-in: the widget's button commands; no widget is placed. */
public class WidgetHandler {

    public static void handleCommand(Context context, Intent intent) {
    }
}
