/*
 * One privacy text of the init config: content with its privacy and protocol links.
 */
package com.wellevia.global.core.bean;

public class PrivacyContentBean {
    private String content;
    private String privacy;
    private String protocol;

    public String getContent() {
        return content;
    }

    public String getPrivacy() {
        return privacy;
    }

    public String getProtocol() {
        return protocol;
    }
}
