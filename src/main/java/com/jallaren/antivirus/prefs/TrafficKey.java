/*
 * Seven key names for the traffic settings and switches.
 */
package com.jallaren.antivirus.prefs;

public enum TrafficKey {
    switch_on, show_bar, traffic_limit, auto_adjust_traffic, traffic_adjust_content_set_by_user, over_notify, over_protection
}
