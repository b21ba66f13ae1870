package com.jallaren.antivirus.prefs;

/**
 * 通话相关设置
 */
public enum CallSettingKey {

     /**
     * 远程接听震动提示
     */
    remote_answer_vibrate	,	
    
    /**
     * 首次通过系统拨号放拨出震动
     */
    isFirstUseCallOutVibrate,
}
