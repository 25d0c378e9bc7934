/*
 * Server reply of APlusJapan/accessToken: the APJ access token.
 */
package com.wellevia.global.core.bean.apj;

public class ApjTokenResultBean {
    private String apjAccessToken;

    public String getApjAccessToken() {
        return apjAccessToken;
    }
}
