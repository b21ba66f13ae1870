package com.jallaren.antivirus.store.points.data;

/** Stand-in: the points mall's configuration, which the vendor's store would send. */
public class PointsConfig {

    /** Without the store the points mall is off, and home shows the member entry instead. */
    public static boolean isPointsEnabled() {
        return false;
    }
}
