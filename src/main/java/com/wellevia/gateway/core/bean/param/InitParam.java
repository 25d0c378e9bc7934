/*
 * Carries the settings for SDK initialization, assembled through the nested Builder: app id, key,
 * device id, domain, debug flag, an optional DfgaParam bundle and an init callback. InitParam
 * itself exposes only getters, so its fields are filled solely by Builder.build, which copies the
 * builder's values into a fresh instance. Nothing is checked on build, so unset fields stay 0,
 * false or null.
 */
package com.wellevia.gateway.core.bean.param;

import com.wellevia.gateway.core.IGWSdkAPICallback;

/**
 * SDK 初始化入参实体类
 */
public class InitParam {

    private int appId;
    private String privateKey;
    private String deviceId;
    private String domain;
    private boolean debug;
    private DfgaParam dfgaParam;
    private IGWSdkAPICallback.ISdkInitCallback initCallback;

    /**
     * SDK 初始化入参构建器
     */
    public static final class Builder {
        private int appId;
        private String privateKey;
        private String deviceId;
        private String domain;
        private boolean debug;
        private String debugTagPrefix;
        private DfgaParam dfgaParam;
        private IGWSdkAPICallback.ISdkInitCallback initCallback;

        public Builder() {
        }

        /**
         * No validation happens here, so anything not set reaches the consumer as 0, false or
         * null. Each call returns a separate InitParam, so later builder changes do not alter ones
         * already built.
         */
        public InitParam build() {
            InitParam initParam = new InitParam();
            initParam.appId = this.appId;
            initParam.privateKey = this.privateKey;
            initParam.deviceId = this.deviceId;
            initParam.domain = this.domain;
            initParam.debug = this.debug;
            initParam.dfgaParam = this.dfgaParam;
            initParam.initCallback = this.initCallback;
            return initParam;
        }

        public Builder setAppId(int appId) {
            this.appId = appId;
            return this;
        }

        public Builder setDebug(boolean debug) {
            this.debug = debug;
            return this;
        }

        public Builder setDebugTagPrefix(String debugTagPrefix) {
            this.debugTagPrefix = debugTagPrefix;
            return this;
        }

        public Builder setDeviceId(String deviceId) {
            this.deviceId = deviceId;
            return this;
        }

        public Builder setDfgaParam(DfgaParam dfgaParam) {
            this.dfgaParam = dfgaParam;
            return this;
        }

        public Builder setDomain(String domain) {
            this.domain = domain;
            return this;
        }

        public Builder setInitCallback(IGWSdkAPICallback.ISdkInitCallback initCallback) {
            this.initCallback = initCallback;
            return this;
        }

        public Builder setPrivateKey(String privateKey) {
            this.privateKey = privateKey;
            return this;
        }
    }

    public int getAppId() {
        return appId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public DfgaParam getDfgaParam() {
        return dfgaParam;
    }

    public String getDomain() {
        return domain;
    }

    public IGWSdkAPICallback.ISdkInitCallback getInitCallback() {
        return initCallback;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    @Override
    public String toString() {
        // Reports initCallback only as true or false for whether one is set, rather than printing
        // the callback object. dfgaParam is printed through its own toString, which DfgaParam does
        // not override, so it shows in the default Object form.
        return "InitParam{" +
                "appId=" + appId +
                ", privateKey='" + privateKey + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", domain='" + domain + '\'' +
                ", debug=" + debug +
                ", dfgaParam=" + dfgaParam +
                ", initCallback=" + (initCallback != null) +
                '}';
    }

    public boolean isDebug() {
        return debug;
    }

    /**
     * Groups attribution and log-domain settings that travel as one unit through
     * Builder.setDfgaParam; all fields are fixed at construction and read only through getters.
     */
    public static class DfgaParam {
        private String afId;
        private String adId;
        private int channelId;
        private String platform;
        private int mediaId;
        private String clientLogDomain;
        private String[] logXDomains;

        /**
         * Parameters come as adId then afId, the reverse of the field declaration order, so
         * callers must pass them in this order. The logXDomains array is stored as the same
         * reference, not copied.
         */
        public DfgaParam(String adId, String afId, int channelId, String platform, int mediaId,
                         String clientLogDomain, String[] logXDomains) {
            this.adId = adId;
            this.afId = afId;
            this.channelId = channelId;
            this.platform = platform;
            this.mediaId = mediaId;
            this.clientLogDomain = clientLogDomain;
            this.logXDomains = logXDomains;
        }

        public String getAdId() {
            return adId;
        }

        public String getAfId() {
            return afId;
        }

        public int getChannelId() {
            return channelId;
        }

        public String getClientLogDomain() {
            return clientLogDomain;
        }

        /**
         * Returns the stored array itself, so changes a caller makes to it are seen by every other
         * holder.
         */
        public String[] getLogXDomains() {
            return logXDomains;
        }

        public int getMediaId() {
            return mediaId;
        }

        public String getPlatform() {
            return platform;
        }
    }
}
