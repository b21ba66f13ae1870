/*
 * Holds process-wide settings as static fields: device and build details, service values fetched
 * from DeviceInfo, the server addresses the client calls, and numeric level, key and status codes.
 * Java runs the field initializers and the static block in source order. So each URL field with an
 * initializer first gets its declared value, and the switch below then overwrites it, while the
 * codes declared after the block are set afterwards. Most fields are public and non-final, so any
 * code can change them at runtime and every reader sees the new value.
 */
package com.jallaren.antivirus.common;

import android.content.Intent;

import com.jallaren.antivirus.common.DeviceInfo;

public class AppConfig {
	
	/**
	 * Null until some caller stores an intent here, so readers must expect null.
	 */
	public static Intent sharedIntent = null;
    
    /**
     * Computed once, when AppConfig is first initialized, so a later change in ChannelHelper or
     * AppSettings is not reflected here.
     */
    public static final String clientInfo = ChannelHelper.getClientInfo();
    public static final String channel = AppSettings.channel;
    /**
     * Read from android.os.Build, so these describe the running device and stay fixed for the life
     * of the process.
     */
    public static final String deviceModel = android.os.Build.MODEL;
    public static final String osVersion = android.os.Build.VERSION.RELEASE;
    public static final String buildDisplay = android.os.Build.DISPLAY;
    
    /**
     * Fetched during class initialization, so an exception thrown by DeviceInfo here makes the
     * whole AppConfig class fail to initialize.
     */
    public static final String serviceId = DeviceInfo.getServiceId();
    public static final String serviceKey = DeviceInfo.getServiceKey();
    public static final String serviceSecret = DeviceInfo.getServiceSecret();
    
    public static String protocolVersion = "2";
    
    /**
     * One fixed object that any class can synchronize on to share a single monitor.
     */
    public static final Object lock = "324234";
    
    /**
     * A default of 30000 that other code may overwrite at runtime; maxPacketSizeKey below holds
     * the name string paired with it.
     */
    public static int maxPacketSize = 30000;

    public static String maxPacketSizeKey = "MaxPacketSize";

    /**
     * Has two %s slots, which String.format fills in order with the name and then the c value;
     * virusInfoUrl below takes the same two arguments.
     */
    public static String virusInfoWapUrl = "http://wap.vendor.example/v2/w2/virusInfo.jsp?name=%s&c=%s";

    public static String virusInfoUrl = "http://mobile.vendor.example/virusInfo.jsp?name=%s&c=%s";

    public static String serverUrl = "http://pbsvc.vendor-cloud.example/BOSS_ComCon/app.htm";

    /**
     * The user name is appended after the trailing equals sign to form the request.
     */
    public static String backupInfoUrl = "http://comcon.vendor-legacy.example/BOSS_ComCon/getBackUpInfo.htm?userName=";

    public static String securityAppUrl = "http://ms.vendor-security.example/BOSS_CS_AV_V4/app.htm";

    /**
     * Has no initializer, so it stays null until the static block assigns it.
     */
    public static String secureDownloadUrl;

    public static String upsUrl = "http://us.vendor-srv.example/BOSS_US/UPSServlet";

    public static String cloudScanUrl = "http://sc.securecheck.example/CloudScan/";

    public static String buyUrl = "http://pay.vendor-legacy.example/m/";

    public static String myUrl = "http://my.vendor.example/m/";

    public static String myCdmaUrl = "http://my.vendor.example/m/cdma/";

    public static String myWcdmaUrl = "http://my.vendor.example/m/wcdma/";

    /**
     * Ends in lang= so that a language code can be appended, and reportUrl below follows the same
     * pattern.
     */
    public static String checkReasonUrl = "http://www.securecheck.example/url/checkReascon?lang=";

    public static String reportUrl = "http://www.securecheck.example/url/report?lang=";
    
    public static String addAccountUrl = "http://ms.vendor-security.example/BOSS_CS_AV_V4/addAccount.htm";
    
    public static String verifyAccountUrl = "http://ms.vendor-security.example/BOSS_CS_AV_V4/verifyAccount.htm";

    public static String changePasswordUrl = "http://ms.vendor-security.example/BOSS_CS_AV_V4/changeAccountPWD.htm";
    
    public static String atClientUrl = "http://ms.vendor-security.example/BOSS_CS_AV_V4/atClient.htm";
    
    /**
     * Ends in a question mark so that query parameters can be appended directly.
     */
    public static String feedbackUrl = "https://m.vendor.example/feedback/report.jsp?";
    
    static{
        // selects the server set; set 0 is the one in use
        switch(0){
            // The switch expression is the constant 0, so only this case runs and its values
            // replace the defaults declared above.
            case 0:
                serverUrl = "https://pbsvc.vendor.example/BOSS_ComCon/app.htm";
                backupInfoUrl = "https://pbsvc.vendor.example/BOSS_ComCon/getBackUpInfo.htm?username=";
                securityAppUrl = "https://security.vendor.example/BOSS_CS_AV_V4/app.htm";
                secureDownloadUrl = "https://security.vendor.example/BOSS_CS_AV_V4/secureDownload.htm";
                upsUrl =  "https://moduleupgrade.vendor.example/BOSS_US/UPSServlet";
                cloudScanUrl = "https://scan.vendor.example/CloudScan/";
                buyUrl = "https://mpay.vendor.example/vip/buy/buy_av5.jsp?";
                myUrl = "https://my.vendor.example/m/";
                myCdmaUrl = "https://my.vendor.example/m/cdma/";
                myWcdmaUrl = "https://my.vendor.example/m/wcdma/";
                checkReasonUrl = "https://securecheck.vendor.example/url/checkReascon?lang=";
                reportUrl = "https://securecheck.vendor.example/url/report?lang=";
                addAccountUrl = "https://security.vendor.example/BOSS_CS_AV_V4/addAccount.htm";
                verifyAccountUrl = "https://security.vendor.example/BOSS_CS_AV_V4/verifyAccount.htm";
                changePasswordUrl = "https://security.vendor.example/BOSS_CS_AV_V4/changeAccountPWD.htm";
                atClientUrl = "https://security.vendor.example/BOSS_CS_AV_V4/atClient.htm";
                feedbackUrl = "https://m.vendor.example/feedback/report.jsp?";
            break;
            
            // Cases 1 and 2 are alternate server sets that run only if the switch constant is
            // changed to 1 or 2.
            case 1:
                serverUrl = "http://release.vendor-legacy.example:8297/CommonContacts/app.htm";
                backupInfoUrl = "http://release.vendor-legacy.example:8297/CommonContacts/getBackUpInfo.htm?userName=";
                securityAppUrl = "http://release.vendor-legacy.example:8297/BOSS_CS_AV_V4_01/app.htm";
                secureDownloadUrl = "http://release.vendor-legacy.example:8297/BOSS_CS_AV_V4_01/secureDownload.htm";
                upsUrl = "http://release.vendor-legacy.example:8297/BOSS_USServlet";
                cloudScanUrl = "http://203.0.113.81:8082/CloudScan/";
                buyUrl = "http://203.0.113.99:1318/vip/buy/buy_av5.jsp";
                myUrl = "http://203.0.113.99:1318/m/index.jsp";
                myCdmaUrl = "http://203.0.113.99:1318/m/cdma/index.jsp";
                myWcdmaUrl = "http://203.0.113.99:1318/m/wcdma/index.jsp";
                checkReasonUrl = "http://www.securecheck.example/url/checkReascon?lang=";
                reportUrl = "http://www.securecheck.example/url/report?lang=";
                addAccountUrl = "http://release.vendor-legacy.example:8297/BOSS_CS_AV_V4_01/addAccount.htm";
                verifyAccountUrl = "http://release.vendor-legacy.example:8297/BOSS_CS_AV_V4_01/verifyAccount.htm";
                changePasswordUrl = "http://release.vendor-legacy.example:8297/BOSS_CS_AV_V4_01/changeAccountPWD.htm";
                atClientUrl = "http://release.vendor-legacy.example:8297/BOSS_CS_AV_V4_03/atClient.htm";
                feedbackUrl = "https://m.vendor.example/feedback/report.jsp?";
            break;
            
            case 2:
                serverUrl = "http://203.0.113.110:8297/BOSS_ComCon/app.htm";
                backupInfoUrl = "http://203.0.113.110:8297/BOSS_ComCon/getBackUpInfo.htm?username=";
                securityAppUrl = "http://verify.vendor-legacy.example:8297/BOSS_CS_AV_V4/app.htm";
                secureDownloadUrl = "http://verify.vendor-legacy.example:8297/BOSS_CS_AV_V4/secureDownload.htm";
                upsUrl = "http://verify.vendor-legacy.example:8297/BOSS_USServlet";
                cloudScanUrl = "http://203.0.113.81:8082/CloudScan/";
                buyUrl = "http://my.vendor-legacy.example/vip/buy/buy_av5.jsp";
                myUrl = "http://my.vendor.example/m/";
                myCdmaUrl = "http://my.vendor.example/m/cdma/";
                myWcdmaUrl = "http://my.vendor.example/m/wcdma/";
                checkReasonUrl = "http://www.securecheck.example/url/checkReascon?lang=";
                reportUrl = "http://www.securecheck.example/url/report?lang=";
                addAccountUrl = "http://verify.vendor-legacy.example:8297/BOSS_CS_AV_V4/addAccount.htm";
                verifyAccountUrl = "http://verify.vendor-legacy.example:8297/BOSS_CS_AV_V4/verifyAccount.htm";
                changePasswordUrl = "http://verify.vendor-legacy.example:8297/BOSS_CS_AV_V4/changeAccountPWD.htm";
                atClientUrl = "http://verify.vendor-legacy.example:8297/BOSS_CS_AV_V4/atClient.htm";
                feedbackUrl = "https://m.vendor.example/feedback/report.jsp?";
            break;
        }
    }

    /**
     * levelOne and levelTwo are both 1, so code cannot tell them apart by value.
     */
    public static int levelOne = 1;

    public static int levelTwo = 1;

    public static int levelThree = 2;

    public static int levelFour = 3;

    /**
     * keyOne and keyThree are both "1", while keyZero is "0".
     */
    public static String keyOne = "1";

    public static String keyTwo = "2";

    public static String keyThree = "1";

    public static String keyZero = "0";

    public static int statusNone = 0;

    public static int statusFour = 4;

    public static int statusThree = 3;

    public static int statusOne = 1;

    public static int statusTwo = 2;

    /**
     * statusSix is 3, the same as statusThree, and statusFive is 4, the same as statusFour, so a
     * check against one of each pair also matches the other.
     */
    public static int statusSix = 3;

    public static int statusFive = 4;

    /**
     * The value 5 is also held by statusRate below, and statusEight continues the sequence with 6.
     */
    public static int statusSeven = 5;

    public static int statusEight = 6;

    /**
     * A long literal of 7, not a clock reading.
     */
    public static long startTime = 7l;

    /** The client's platform, edition and partner, as the backup requests name them. */
    public static String platformID = "Android";

    /**
     * Copied from AppSettings when AppConfig initializes, so later changes to AppSettings.version
     * or AppSettings.partner are not seen here.
     */
    public static String editionID = AppSettings.version;

    public static String corporationId = AppSettings.partner;

    /** The dialog type of a request to rate the app. */
    public static int statusRate = 5;
}
