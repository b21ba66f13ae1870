package com.jallaren.antivirus.prefs;

/**
 * The two refresh-time constants are distinct keys, so each addresses its own value.
 */
public enum PointsMallKey {
    /*** Entry refresh time. */
    list_last_refresh_time,

    /*** Entry refresh time. */
    pointsmall_list_last_refresh_time,

    /*** The time to clear dynamic information. */
    record_clear_time,

    /*** The version name of the pointsmall list file. */
    templete_name,

    /*** The theme of entry view. */
    theme_name,

    /*** Whether the NqPointsMall is enable. */
    is_nqpointsmall_enable,

    /*** A simple describe of pointsmall. */
    pointsmall_description,

    /*** Entry title of pointsmall. */
    pointsmall_entrance_message;
}
