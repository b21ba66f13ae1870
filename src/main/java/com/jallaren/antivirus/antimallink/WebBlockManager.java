package com.jallaren.antivirus.antimallink;

import android.content.Context;
import android.content.Intent;

/** Stand-in: the malicious-link blocking. Its list of bad sites is empty, so it blocks nothing. */
public class WebBlockManager {

    public static WebBlockManager getInstance(Context context) {
        return new WebBlockManager();
    }

    public static void handleCommand(Context context, Intent intent) {
    }

    public void start() {
    }
}
