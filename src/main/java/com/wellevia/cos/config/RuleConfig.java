/*
 * The download rules of a business as the server hands them out: the CDN host objects are read
 * from, the default cut rule, and the pictures shown instead of a refused (spam) or failed one.
 */
package com.wellevia.cos.config;

public class RuleConfig {
    private String cndHost;
    private String cutRule;
    private String spamPicture;
    private String defaultPicture;

    public String getCndHost() {
        return cndHost;
    }

    public String getCutRule() {
        return cutRule;
    }

    public String getSpamPicture() {
        return spamPicture;
    }

    public String getDefaultPicture() {
        return defaultPicture;
    }
}
