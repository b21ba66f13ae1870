/*
 * Holds the fields of a rating or comment request, each with its own setter. There are no getters,
 * so only code in this package can read the values. CloudApkCache keeps one of these in its static
 * ratingRequest field.
 */
package com.jallaren.antivirus.cloud.net.request;

/** Stand-in: a rating or comment for the cloud service; the service stand-in refuses it. */
public class CloudRatingRequest {

    String packageName;

    String requestType;

    String serverId;

    String apkName;

    /**
     * Version code, rating and first-rate flag are held as strings like the other fields. Each
     * setter stores what it is given, null included, without checks.
     */
    String versionCode;

    String versionName;

    String rating;

    String comment;

    String firstRate;

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setRequestType(String requestType) {
        this.requestType = requestType;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public void setApkName(String apkName) {
        this.apkName = apkName;
    }

    public void setVersionCode(String versionCode) {
        this.versionCode = versionCode;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setFirstRate(String firstRate) {
        this.firstRate = firstRate;
    }
}
