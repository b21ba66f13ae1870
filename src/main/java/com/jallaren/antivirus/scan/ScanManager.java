package com.jallaren.antivirus.scan;

/** Stand-in: the scan engine's state; no scan is running (0). */
public class ScanManager {

    public static int getScanState() {
        return 0;
    }
}
