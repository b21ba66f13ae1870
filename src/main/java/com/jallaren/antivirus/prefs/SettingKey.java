/*
 * Key names for the settings store; getPreviousVersionCode also uses oldversionCode from here, but
 * reads it from the main jallaren store.
 */
package com.jallaren.antivirus.prefs;

public enum SettingKey {
    account_protection, financial_security_protection, auto_update_virusdb_status, auto_update_virusdb_only_wifi, auto_update_virusdb_success_notify, isuninstallprotectstrengthenon, prevent_eavesdropping_protection, region_show_state, cardactivate, cardcharge_vippammenturl, cardchargenumber, cardchargesuccess, oldversionCode, oldversionName, virusforecastname, virusforecastalias, virusforecastlevel, virusforecastdesc, virusforecastwapurl
}
