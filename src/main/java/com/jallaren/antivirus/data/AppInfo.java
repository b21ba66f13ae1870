package com.jallaren.antivirus.data;

import android.content.pm.ApplicationInfo;

import com.jallaren.antivirus.cloud.model.CloudApkInfo;

/** An installed app in the package manager's list, with what the cloud and the scan say of it. */
public class AppInfo {

    /** Checked in the list's selection modes. */
    public boolean checked;

    /** The cloud has given a verdict on this app. */
    public boolean hasCloudInfo;

    private final ApplicationInfo applicationInfo;

    private final String label;

    private String rating;

    private String securityLevel;

    private String securityDesc;

    private String dangerDesc;

    private RomInfo romInfo;

    public AppInfo(ApplicationInfo applicationInfo, String label) {
        this.applicationInfo = applicationInfo;
        this.label = label;
    }

    /** Takes the cloud's verdict: its rating, level code and texts, also as ROM app info. */
    public void setCloudInfo(CloudApkInfo info) {
        hasCloudInfo = true;
        rating = info.getRating();
        securityLevel = info.getLevelCode();
        securityDesc = info.getSecurityLevel();
        romInfo = new RomInfo(info.getSecurityLevel(), info.getDealSuggestion(), info.getLevelCode());
    }

    public String getPackageName() {
        return applicationInfo.packageName;
    }

    public ApplicationInfo getApplicationInfo() {
        return applicationInfo;
    }

    public String getLabel() {
        return label;
    }

    public String getRating() {
        return rating;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    /** "10" danger, "20" risk, "30" unknown, "50" safe. */
    public String getSecurityLevel() {
        return securityLevel;
    }

    public String getSecurityDesc() {
        return securityDesc;
    }

    /** What the virus scan found in this app; null when it found nothing. */
    public String getDangerDesc() {
        return dangerDesc;
    }

    public void setDangerDesc(String dangerDesc) {
        this.dangerDesc = dangerDesc;
    }

    public RomInfo getRomInfo() {
        return romInfo;
    }

    /** The cloud's verdict on a ROM app: its security text, the suggestion and the level ("110" danger). */
    public static class RomInfo {

        private final String security;

        private final String suggestion;

        private final String level;

        RomInfo(String security, String suggestion, String level) {
            this.security = security;
            this.suggestion = suggestion;
            this.level = level;
        }

        public String getSecurity() {
            return security;
        }

        public String getSuggestion() {
            return suggestion;
        }

        public String getLevel() {
            return level;
        }
    }
}
