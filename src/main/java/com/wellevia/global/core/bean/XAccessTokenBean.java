/*
 * Server reply of order/xsolla/getAccessToken: the store access token.
 */
package com.wellevia.global.core.bean;

public class XAccessTokenBean {
    private String accessToken;

    public String getAccessToken() {
        return accessToken;
    }
}
