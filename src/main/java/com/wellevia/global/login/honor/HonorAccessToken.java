/*
 * Gson data holder for the JSON reply of the Honor OAuth token endpoint. Each field is bound to
 * its snake_case key through @SerializedName. HonorLoginPlatform reads only the access token and
 * the id_token from it; the id_token is decoded there for profile claims. The setters let the
 * holder be filled in by hand.
 */
package com.wellevia.global.login.honor;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 荣耀AccessToken
 */
public final class HonorAccessToken {

    /**
     * 所请求权限的列表。
     */
    @Expose
    @SerializedName("scope")
    private String scope;

    /**
     *	用于访问所请求的权限的访问令牌
     */
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    /**
     *	令牌类型
     */
    @Expose
    @SerializedName("token_type")
    private String tokenType;

    /**
     *	访问令牌的有效期
     */
    @Expose
    @SerializedName("expires_in")
    private int expiresIn;

    /**
     *	用户身份标识，JWT 形式。
     */
    @Expose
    @SerializedName("id_token")
    private String idToken;

    /**
     * 刷新令牌。
     */
    @Expose
    @SerializedName("refresh_token")
    private String refreshToken;

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * The value is returned as parsed. No expiry time is computed from it in the code shown.
     */
    public int getExpiresIn() {
        return expiresIn;
    }

    public void setRefreshToken(String refreshToken) {
        this.refreshToken = refreshToken;
    }

    public String getRefreshToken() {
        return refreshToken;
    }

    public String getScope() {
        return scope;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    public void setExpiresIn(int expiresIn) {
        this.expiresIn = expiresIn;
    }

    public String getTokenType() {
        return tokenType;
    }

    /**
     * Lists every field, including the raw token strings, in an order different from the
     * declarations.
     */
    @Override
    public String toString() {
        return "HonorAccessToken{" +
            "accessToken='" + accessToken + '\'' +
            ", refreshToken='" + refreshToken + '\'' +
            ", scope='" + scope + '\'' +
            ", tokenType='" + tokenType + '\'' +
            ", expiresIn=" + expiresIn +
            ", idToken='" + idToken + '\'' +
            '}';
    }
}
