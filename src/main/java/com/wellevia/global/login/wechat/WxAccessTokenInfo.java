/*
 * Holds the JSON reply of the oauth2/access_token call, with Gson mapping fields through the
 * @SerializedName keys. WeChatLoginPlatform reads only accessToken and openId from it. An absent
 * access_token leaves accessToken null, and the caller takes that as an error reply. @Expose
 * matters only to a Gson instance built to require it.
 */
package com.wellevia.global.login.wechat;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class WxAccessTokenInfo {
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    @Expose
    @SerializedName("expires_in")
    private long expiresIn;

    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;

    @Expose
    @SerializedName("openid")
    private String openId;

    @Expose
    @SerializedName("scope")
    private String scope;


    public String getAccessToken() {
        return this.accessToken;
    }

    public long getExpiresIn() {
        return this.expiresIn;
    }

    public void setRefreshToken(String refresh_token) {
        this.refreshToken = refresh_token;
    }

    public String getRefreshToken() {
        return this.refreshToken;
    }

    public void setAccessToken(String access_token) {
        this.accessToken = access_token;
    }

    public void setOpenId(String openid) {
        this.openId = openid;
    }

    public String getOpenId() {
        return this.openId;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setExpiresIn(long expires_in) {
        this.expiresIn = expires_in;
    }

    public String getScope() {
        return this.scope;
    }

    @Override
    public String toString() {
        return "AccessTokenInfo{access_token='" + this.accessToken + '\'' + ", expires_in=" + this.expiresIn + ", refresh_token='" + this.refreshToken + '\'' + ", openid='" + this.openId + '\'' + ", scope='" + this.scope + '\'' + '}';
    }
}
