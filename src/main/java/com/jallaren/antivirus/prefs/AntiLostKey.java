/*
 * Enum of preference key names; LogReporter reads running from antiLostPrefs as a boolean, default
 * false.
 */
package com.jallaren.antivirus.prefs;

public enum AntiLostKey {

    running, changesim_sendsms, emergency_contact_info, securitynum, replace_simcard_sms_data, imsi, version, defenderrunning, antilost_message_name
    , is_exit_setting, is_in_cycle_connection_process, is_in_locate_process, is_locked;
}
