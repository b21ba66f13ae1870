/*
 * Enum with a single constant, packagelist, used as a key name.
 */
package com.jallaren.antivirus.prefs;

public enum PackageListKey {

    packagelist
}
