/*
 * The storage settings the game gives at init (the storage server's host, its media and channel
 * ids) and the download rules fetched per business (rule key), kept for the process.
 */
package com.wellevia.cos.core;

import com.wellevia.cos.config.RuleConfig;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CosSdkSettings {

    /** The storage server (host, e.g. https://storage.example) and the ids the game has there. */
    public static class InitConfig {
        private final String host;
        private final String mediaId;
        private final String channelId;

        public InitConfig(String host, String mediaId, String channelId) {
            this.host = host;
            this.mediaId = mediaId;
            this.channelId = channelId;
        }

        public String getHost() {
            return host;
        }

        public String getMediaId() {
            return mediaId;
        }

        public String getChannelId() {
            return channelId;
        }
    }

    private static final CosSdkSettings INSTANCE = new CosSdkSettings();

    private final Map<String, RuleConfig> rules = new ConcurrentHashMap<>();
    private InitConfig initConfig;

    public static CosSdkSettings getInstance() {
        return INSTANCE;
    }

    public void init(InitConfig initConfig) {
        this.initConfig = initConfig;
    }

    public InitConfig getInitConfig() {
        return initConfig;
    }

    public RuleConfig getRuleConfig(String ruleKey) {
        return rules.get(ruleKey);
    }

    public void putRuleConfig(String ruleKey, RuleConfig config) {
        rules.put(ruleKey, config);
    }
}
