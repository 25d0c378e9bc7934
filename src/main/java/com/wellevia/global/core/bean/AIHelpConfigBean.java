/*
 * AIHelp settings inside the init config: app id, secret and domain.
 */
package com.wellevia.global.core.bean;

public class AIHelpConfigBean {
    private String appId;
    private String appSecret;
    private String domain;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getDomain() {
        return domain;
    }
}
