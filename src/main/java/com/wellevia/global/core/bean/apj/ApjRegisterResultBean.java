/*
 * APJ register/login data: user id, status, e-mail, access token, whether a new-device code
 * is needed; realEmail is the e-mail the user typed.
 */
package com.wellevia.global.core.bean.apj;

public class ApjRegisterResultBean {
    private String userId;
    private int userStatus;
    private String userEmail;
    private String accessToken;
    private int isNeedVerifyCode;
    private String realEmail;

    public String getUserId() {
        return userId;
    }

    public int getUserStatus() {
        return userStatus;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getAccessToken() {
        return accessToken;
    }

    public int getIsNeedVerifyCode() {
        return isNeedVerifyCode;
    }

    public String getRealEmail() {
        return realEmail;
    }

    public void setRealEmail(String realEmail) {
        this.realEmail = realEmail;
    }
}
