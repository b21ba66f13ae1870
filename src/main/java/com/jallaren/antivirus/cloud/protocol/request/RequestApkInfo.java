/*
 * Carries the client's identifying strings for the cloud passage request, one package-visible
 * field per value, each with a matching setter. Setters store values as given, null included, and
 * there are no getters, so only code in the same package can read them.
 */
package com.jallaren.antivirus.cloud.protocol.request;

/** Stand-in: the cloud passage request; the cloud service stand-in does not send it. */
public class RequestApkInfo {

    String appId;

    String appVersion;

    String virusDbVersion;

    String cloudVersion;

    String protocolVersion;

    String channelId;

    String userId;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public void setVirusDbVersion(String virusDbVersion) {
        this.virusDbVersion = virusDbVersion;
    }

    public void setCloudVersion(String cloudVersion) {
        this.cloudVersion = cloudVersion;
    }

    public void setProtocolVersion(String protocolVersion) {
        this.protocolVersion = protocolVersion;
    }

    public void setChannelId(String channelId) {
        this.channelId = channelId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
