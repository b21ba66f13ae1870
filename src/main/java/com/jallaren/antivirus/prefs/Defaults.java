/*
 * Holds one public, mutable static int, defaultValue, starting at 1.
 */
package com.jallaren.antivirus.prefs;

public final class Defaults {
    public static int defaultValue = 1;
}
