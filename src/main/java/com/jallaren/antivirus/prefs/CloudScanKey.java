/*
 * Enum of cloud scan key names, used as named keys; it has no fields or methods of its own.
 */
package com.jallaren.antivirus.prefs;

public enum CloudScanKey {

    scan_id,
    apn,
    cloud_start_time,
    local_scanning_usetime,
    chain_establish_conn_usetime,
    convey_post_usetime,
    wait_reply_usetime,
    reply_xml_receive_usetime,
    cloud_status_code,
    scan_type,
    cloud_cancel_tag,
    cloud_end_time;
}
