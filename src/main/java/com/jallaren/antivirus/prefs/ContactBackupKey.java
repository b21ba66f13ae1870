/*
 * Enum of contact backup preference key names. LogReporter reads contacts_network_num as a string,
 * treating "0" in any case as none backed up, and need_auto_backup as a boolean, default false.
 */
package com.jallaren.antivirus.prefs;

public enum ContactBackupKey {
    /**
     * 存在SDCard上的联系人文件
     */
    contacts_storagecard,

    bpfile_card,

    user,

    password,

    /**
     * 备份至网络空间的联系人数量
     */
    contacts_network_num,

    /**
     * 联系人上一次备份的时间
     */
    contacts_backup_time,

    user_state,

    /**
     * 是否记住帐号
     */
    remember,

    version,

    is_first_backup,

    need_auto_backup,

    contactChanged,
    
    need_backup_remind,
    
    next_remind_time,
    
    contact_num,
    
    is_auto_backup,
    
    /**
     * 用于记录备份默认用户名
     */
    user_bak;

}
