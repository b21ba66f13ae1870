/*
 * Preference keys looked up through name(). Renaming or respelling any constant makes the value
 * stored under the old name unreachable.
 */
package com.jallaren.antivirus.prefs;

public enum PrefKey {
    auto_update_virus_DB_time, cloud_report_apk_need_retry, last_cloud_passage_time, schedule_scan_need_retry, last_dialycheck_time, next_dialycheck_time, last_freedatacheck_time, next_freedatacheck_time, last_freeuserinfocheck_time, next_freeuserinfocheck_time, last_softupdate_dialycheck_time, next_softupdate_dialycheck_time
}
