/*
 * Enum of general switch preference key names. LogReporter reads regular_scans from defaultPrefs
 * as a string defaulting to "7", and auto_start_protect and status_bar as booleans defaulting to
 * true.
 */
package com.jallaren.antivirus.prefs;

public enum GeneralSwitchKey {

	status_bar, meter_traffic_alert, meter_traffic_alert2, auto_start_protect, meter_gprs_switcher,
	
	meter_traffic_adjust_auto, meter_traffic_new_month_start_list,
	AutoStart_Preference, // 开机自启动
	OnStatusBar_Preference, // 在状态栏显示
	AutoSetCPU_Preference, // 智能省电
	SetCPUGov_Preference, // CPU优化方案
	SetCPURange_Preference,
	meter_traffic_flow_bar_switch,//通用设置流量开关
	meter_Broken_network_protection,//断网保护开关
	traffic_adjust_auto_ctrl,//校准流量开关控制
	real_time_protection,//实时保护开关
	internet_protection,//联网保护开关
	
	regular_scans,
	
	/** 保存已经设置的流量阈值 */
	meter_traffic_threshold,
	/**小部件状态*/
	widgetstate,
	isSyncDoneInFirst3Days;
}
