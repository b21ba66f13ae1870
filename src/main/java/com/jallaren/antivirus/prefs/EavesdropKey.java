package com.jallaren.antivirus.prefs;

/**
 * 防窃听全局变量
 *
 */
public enum EavesdropKey {
	/** 防窃听保护开始时间 */
	eavesdropping_protection_start_time;
}
