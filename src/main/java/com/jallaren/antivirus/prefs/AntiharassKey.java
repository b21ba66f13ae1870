/*
 * Enum of anti-harassment preference key names; LogReporter reads antiharass_block_model and
 * antiharass_reject_way as ints, reporting each plus one, and both block switches as booleans.
 */
package com.jallaren.antivirus.prefs;

public enum AntiharassKey {

    antiharass_enable_blocker,
    antiharass_block_model,
    antiharass_reject_way,
    antiharass_block_spam_sms,
    antiharass_block_prank_call,
    
    trash_sms_version,//垃圾短信库的版本号
    public_blackWhiteList_version,//公共黑白名单库的版本号
    member_spam_db_update_next_time,//下一次更新时间
    member_spam_db_update_last_time,//上一次更新时间
    spam_db_update_current_time,
    is_never_update_spam_db,

}
