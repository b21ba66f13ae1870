/*
 * Enum of key names for the SMS registration flow and the quick register prompt. The constants
 * have no fields or methods; only their names and declaration order are defined here. Renaming a
 * constant changes its name(), and reordering changes its ordinal(), so either can affect anything
 * that keys on those values.
 */
package com.jallaren.antivirus.prefs;

public enum SmsRegisterKey {
    /** 快速提示用户注册的提示弹窗中的提示内容 */
    guide_register_dig_prompt,

    /** 快速提示用户注册的发送短信内容 */
    guide_register_sms_content,

    /** 快速提示用户注册的发送短信的目标号码 */
    guide_register_sms_number,

    /** 是否需要发短信注册 */
    sms_register_is_need_to_register,

    /** 记录已经发送注册短信的次数 */
    sms_register_sms_send_time,

    /** 上一次启动时sim卡的信息 */
    sms_register_is_sim_changed,

    sms_register_prompt,

    sms_register_reconfirm_prompt,

    /** 短信注册wizard步骤一，是否显示发送注册短信的点击item */
    sms_register_is_send_visible,

    /** 注册短信发送的服务号码 */
    sms_register_number,

    /** 注册短信的内容 */
    sms_register_content,

    /** 记录当前状态来显示wizard的step. */
    sms_register_count,

    /** step2需要填写两次校验码，此种情况下对应的boolean值 */
    sms_register_is_need_reconfirm,

    /** 步骤二中是否显示接收注册信息的提示 */
    sms_register_is_receive_reconfirm_visible,

    /** 步骤二中是否显示发送注册信息的点击item */
    sms_register_is_send_reconfirm_visible,

    sms_register_reconfirm_wait_time,

    sms_register_reconfirm_content,

    sms_register_reconfirm_match,

    sms_register_next_cmd_yes,

    sms_register_next_cmd_no,

    /** 短信发送次数，累计的记录 */
    sms_register_times,

    /** 是否已写入系统短信 */
    sms_register_is_write_to_system_db,

    sms_register_is_send
}
