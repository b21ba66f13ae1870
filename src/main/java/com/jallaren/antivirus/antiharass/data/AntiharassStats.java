package com.jallaren.antivirus.antiharass.data;

import android.content.Context;

/**
 * Stand-in: the block counters of the anti-harassment module. That module is a stand-in that
 * blocks no call or message, so every counter is 0.
 */
public class AntiharassStats {

    public static AntiharassStats getInstance(Context context) {
        return new AntiharassStats();
    }

    public int getInterceptCount(int type) {
        return 0;
    }

    public int getRejectedCallCount() {
        return 0;
    }

    public int getBlockedSmsCount() {
        return 0;
    }
}
