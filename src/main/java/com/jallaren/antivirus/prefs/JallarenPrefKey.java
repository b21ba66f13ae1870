/*
 * A preference key looked up by name(), so renaming it orphans the saved value.
 */
package com.jallaren.antivirus.prefs;

public enum JallarenPrefKey {
    first_active_time
}
