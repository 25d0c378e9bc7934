/*
 * Stand-in for the mainland function SDK's settings (the maker's library, not served): app id and
 * key, app version, channel, anti-fatigue and extension settings.
 */
package com.pwrd.onefunction.open.config;

/**
 * The Builder writes into one FunctionConfig and build returns that same object each time, so
 * setters called after build still change it.
 */
public class FunctionConfig {
    private int appId;
    private String appKey;
    private String appVersion;
    private int channelId;
    private FunFatigueConfig fatigueConfig;
    private FunExtensionConfig extensionConfig;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final FunctionConfig config = new FunctionConfig();

        public Builder setAppId(int appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppVersion(String appVersion) {
            config.appVersion = appVersion;
            return this;
        }

        public Builder setChannelId(int channelId) {
            config.channelId = channelId;
            return this;
        }

        public Builder setFatigueConfig(FunFatigueConfig fatigueConfig) {
            config.fatigueConfig = fatigueConfig;
            return this;
        }

        public Builder setExtensionConfig(FunExtensionConfig extensionConfig) {
            config.extensionConfig = extensionConfig;
            return this;
        }

        public FunctionConfig build() {
            return config;
        }
    }
}
