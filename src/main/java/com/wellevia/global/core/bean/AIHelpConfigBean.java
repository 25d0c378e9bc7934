/*
 * AIHelp settings inside the init config: app id, secret, domain and the VIP flag shown to support.
 */
package com.wellevia.global.core.bean;

public class AIHelpConfigBean {
    private String appId;
    private String appSecret;
    private String domain;
    private String showVip;

    public String getAppId() {
        return appId;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public String getDomain() {
        return domain;
    }

    public String getShowVip() {
        return showVip;
    }
}
