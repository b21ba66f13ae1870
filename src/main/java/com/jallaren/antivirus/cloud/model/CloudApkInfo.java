package com.jallaren.antivirus.cloud.model;

import java.util.List;

/**
 * Stand-in: one app's verdict from the cloud scan service. Only the package, its label, the
 * level code ("10" virus, "20" and "30" risk, "50" safe) and the virus name are known locally;
 * the service's other answers (ratings, comments, texts) are not available and read as null.
 */
public class CloudApkInfo {

    private final String packageName;

    private final String label;

    private final String levelCode;

    private final String virusName;

    CloudApkInfo(String packageName, String label, String levelCode, String virusName) {
        this.packageName = packageName;
        this.label = label;
        this.levelCode = levelCode;
        this.virusName = virusName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getLabel() {
        return label;
    }

    public String getLevelCode() {
        return levelCode;
    }

    public String getVirusName() {
        return virusName;
    }

    public String getSecurityLevel() {
        return null;
    }

    public byte[] getRawData() {
        return null;
    }

    public String getDescription() {
        return null;
    }

    public String getDealSuggestion() {
        return null;
    }

    public String getThreatDescription() {
        return null;
    }

    public String getRating() {
        return null;
    }

    public String getRatingCount() {
        return null;
    }

    public String getCommentCount() {
        return null;
    }

    public String getServerId() {
        return null;
    }

    public String getFirstRateFlag() {
        return null;
    }

    public String getUserRating() {
        return null;
    }

    public List getComments() {
        return null;
    }

    /** A finding of the phone's own virus scan, which knows the app or file by its name only. */
    public static CloudApkInfo ofLocalFinding(String packageName, String label) {
        return new CloudApkInfo(packageName, label, "10", label);
    }
}
