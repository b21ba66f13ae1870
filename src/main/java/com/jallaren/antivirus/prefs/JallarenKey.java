/*
 * Preference keys. Renaming a constant changes its stored key, since PrefStore uses name().
 */
package com.jallaren.antivirus.prefs;

public enum JallarenKey {
    appsize, auto_backupContect_under_wifi, guidetomember, neverscan, softwaredisplaytype, softwareupdatetype
}
