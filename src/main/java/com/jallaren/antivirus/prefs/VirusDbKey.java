/*
 * Two key names for automatic virus database updates; SettingKey has constants with the same
 * names.
 */
package com.jallaren.antivirus.prefs;

public enum VirusDbKey {
    auto_update_virusdb_only_wifi, auto_update_virusdb_status
}
