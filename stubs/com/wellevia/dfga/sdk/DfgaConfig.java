/*
 * Stand-in for the DFGA event-record library (the maker's own, not served): the settings an app
 * registers with initAppInfo (task, app, attribution ids, log domains, channel, platform, media,
 * version, access type, debug, the one-app id and the callback that receives the device UUID),
 * built through Builder and kept as given.
 */
package com.wellevia.dfga.sdk;

public class DfgaConfig {

    private int taskId;
    private int appId;
    private String adId;
    private String afId;
    private String clientLogDomain;
    private String[] logxDomain;
    private int channelId;
    private String platform;
    private int mediaId;
    private String taskVersion;
    private AccessType accessType;
    private boolean debugMode;
    private int oneAppId;
    private IDfgaCommonCallback<String> onGetUUID;

    public int getTaskId() {
        return taskId;
    }

    IDfgaCommonCallback<String> getOnGetUUID() {
        return onGetUUID;
    }

    @Override
    public String toString() {
        return "DfgaConfig{taskId=" + taskId + ", appId=" + appId + ", adId=" + adId + ", afId=" + afId
                + ", clientLogDomain=" + clientLogDomain + ", logxDomain=" + java.util.Arrays.toString(logxDomain)
                + ", channelId=" + channelId + ", platform=" + platform + ", mediaId=" + mediaId
                + ", taskVersion=" + taskVersion + ", accessType=" + accessType + ", debugMode=" + debugMode + "}";
    }

    public static class Builder {
        private final DfgaConfig config = new DfgaConfig();

        public Builder setTaskId(int taskId) {
            config.taskId = taskId;
            return this;
        }

        public Builder setAppId(int appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAdId(String adId) {
            config.adId = adId;
            return this;
        }

        public Builder setAfId(String afId) {
            config.afId = afId;
            return this;
        }

        public Builder setClientLogDomain(String clientLogDomain) {
            config.clientLogDomain = clientLogDomain;
            return this;
        }

        public Builder setLogxDomain(String[] logxDomain) {
            config.logxDomain = logxDomain;
            return this;
        }

        public Builder setChannelId(int channelId) {
            config.channelId = channelId;
            return this;
        }

        public Builder setPlatform(String platform) {
            config.platform = platform;
            return this;
        }

        public Builder setMediaId(int mediaId) {
            config.mediaId = mediaId;
            return this;
        }

        public Builder setTaskVersion(String taskVersion) {
            config.taskVersion = taskVersion;
            return this;
        }

        public Builder setAccessType(AccessType accessType) {
            config.accessType = accessType;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            config.debugMode = debugMode;
            return this;
        }

        public Builder setOneAppId(int oneAppId) {
            config.oneAppId = oneAppId;
            return this;
        }

        public Builder setOnGetUUID(IDfgaCommonCallback<String> onGetUUID) {
            config.onGetUUID = onGetUUID;
            return this;
        }

        public DfgaConfig build() {
            return config;
        }
    }
}
