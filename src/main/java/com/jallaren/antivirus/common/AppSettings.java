package com.jallaren.antivirus.common;

/** Build constants of this package. */
public class AppSettings {

    /** The version code as text; it matches the manifest. */
    public static String version = "1";

    public static String versionName = "1.0";

    public static String appVersion = versionName;

    public static String channel = "205213";

    public static String partner = "205";

    /** Builds of channels that check in periodically until a card activates them. */
    public static boolean periodConnect = false;
}
