package com.jallaren.antivirus.cloud.model.config;

import com.jallaren.antivirus.common.AppSettings;

/** Stand-in: the cloud service's client settings, taken from this build. */
public class CloudConfig {

    public static String APP_ID = AppSettings.channel;

    public static String APP_VERSION = AppSettings.version;
}
