/*
 * Holds the usage event codes as strings and three static calls that write only to DebugLog under
 * the tag LogEvents. startSession and endSession each write one fixed line and do not use their
 * context. log writes the event code and its values; nothing checks that the code is one of the
 * constants here.
 */
package com.jallaren.antivirus.log;

import android.content.Context;

import com.jallaren.antivirus.prefs.DebugLog;

import java.util.Arrays;

/**
 * The event codes of the usage log, and the session and event calls that record them in the
 * debug log.
 */
public class LogEvents {

    /** Intent extra naming where a launch came from. */
    public static final String EXTRA_TAG = "tag";

    /**
     * Codes are compared as strings, and their order here is not numeric: HOME_EXIT 1133 comes
     * after MENU_RECOMMEND 1138.
     */
    public static final String EVENT_CATEGORY = "1000";
    public static final String EVENT_SPLASH_TAG = "1001";
    public static final String HOME_OPEN = "1100";
    public static final String DAILY_TAG = "1106";
    public static final String MENU_ACCOUNT_MANAGER = "1134";
    public static final String ACCOUNT_MANAGER = "1135";
    public static final String PAY_CENTER = "1136";
    public static final String MENU_UPDATE = "1137";
    public static final String MENU_RECOMMEND = "1138";
    public static final String HOME_EXIT = "1133";
    public static final String paymentConfirmEvent = "1906";
    public static final String dialogCategory = "2000";
    public static final String dialogStatusThree = "2001";
    public static final String dialogStatusFour = "2002";
    public static final String dialogScore = "2003";
    public static final String dialogChoice = "2004";
    public static final String CONTACT_GUIDE = "2100";
    public static final String CARD_BACKUP = "2101";
    /**
     * An alias sharing 2101 with CARD_BACKUP, so the log cannot tell which name was used;
     * contactRestore does the same with 2102.
     */
    public static final String contactBackup = CARD_BACKUP;
    public static final String CARD_RESTORE = "2102";
    public static final String contactRestore = CARD_RESTORE;
    public static final String ACCOUNT_ADMIN = "2103";
    public static final String AUTO_BACKUP_SIGNUP = "2104";
    public static final String PRIVACY_PROMISE = "2108";
    public static final String AUTO_BACKUP_ON = "2109";
    public static final String PRIVACY_CALL = "2400";
    public static final String REPORT_FINISHED = "2600";
    public static final String ANTIVIRUS_EXPANDED = "2601";
    public static final String PROTECTION_EXPANDED = "2604";
    public static final String PERFORMANCE_EXPANDED = "2608";
    public static final String MOBILE_PAYMENT_EXPANDED = "2610";
    public static final String ANTILOST_EXPANDED = "2613";
    public static final String SECRET_BOX_EXPANDED = "2617";
    public static final String ADDRESS_LIST_EXPANDED = "2620";
    public static final String SOFTWARE_MANAGE = "2700";
    public static final String REPORT_APK = "2701";
    public static final String SD_PACKAGE_MANAGER = "2800";
    public static final String SECRET_BOX = "2900";
    public static final String secretBoxDialog = "2901";
    public static final String MOBILE_PAYMENT = "3000";

    public static void startSession(Context context) {
        DebugLog.log("LogEvents", "session start");
    }

    public static void endSession(Context context) {
        DebugLog.log("LogEvents", "session end");
    }

    public static void log(String event, String... values) {
        // Arrays.toString formats the values: log("2101", "ok", "3") writes 2101 [ok, 3], and a
        // call with no values writes 2101 [].
        DebugLog.log("LogEvents", event + " " + Arrays.toString(values));
    }
}
