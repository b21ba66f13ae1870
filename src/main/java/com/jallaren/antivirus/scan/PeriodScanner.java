package com.jallaren.antivirus.scan;

import android.content.Context;
import android.os.Handler;

/** Stand-in: the scheduled full scan of the scan engine, which finds nothing. */
public class PeriodScanner {

    public PeriodScanner(Context context, Handler handler) {
    }

    public void startScan() {
    }
}
