/*
 * One privacy text of the init config, for one language: content with its privacy and protocol links.
 */
package com.wellevia.global.core.bean;

public class PrivacyContentBean {
    private String content;
    private String privacy;
    private String protocol;
    private String language;

    public String getContent() {
        return content;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getLanguage() {
        return language;
    }
}
