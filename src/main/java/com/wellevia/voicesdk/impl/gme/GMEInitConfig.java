/*
 * Setup config for GME: app id and key, the user's open id, debug mode, channel type and the
 * engine delegate (an ITMGContext.ITMGDelegate, stored untyped and checked at setup). Built with
 * Builder.
 */
package com.wellevia.voicesdk.impl.gme;

import com.wellevia.voicesdk.interfaces.IInitConfig;

/**
 * Only carries values: each field is written by the nested Builder and read back unchanged through
 * a getter. A field never set keeps its Java default (null, false or 0).
 */
public class GMEInitConfig implements IInitConfig {

    private String appId;
    private String appKey;
    private String appOpenId;
    private boolean debugMode;
    private int channelType;
    /**
     * Whatever object setInitCb was given, handed back as is by getiInitCallback; nothing in this
     * class checks its type.
     */
    private Object iInitCallback;

    public String getAppId() {
        return appId;
    }

    public String getAppKey() {
        return appKey;
    }

    public String getAppOpenId() {
        return appOpenId;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public int getChannelType() {
        return channelType;
    }

    public Object getiInitCallback() {
        return iInitCallback;
    }

    /**
     * Creates its one config up front. Every setter writes straight into it and returns the
     * builder, so calls chain.
     */
    public static class Builder {
        private final GMEInitConfig config = new GMEInitConfig();

        public Builder setAppId(String appId) {
            config.appId = appId;
            return this;
        }

        public Builder setAppKey(String appKey) {
            config.appKey = appKey;
            return this;
        }

        public Builder setAppOpenId(String appOpenId) {
            config.appOpenId = appOpenId;
            return this;
        }

        public Builder setDebugMode(boolean debugMode) {
            config.debugMode = debugMode;
            return this;
        }

        public Builder setChannelType(int channelType) {
            config.channelType = channelType;
            return this;
        }

        public Builder setInitCb(Object callback) {
            config.iInitCallback = callback;
            return this;
        }

        /**
         * Returns that same instance, not a copy: building twice gives one object, and a setter
         * called after build still changes it.
         */
        public GMEInitConfig build() {
            return config;
        }
    }
}
