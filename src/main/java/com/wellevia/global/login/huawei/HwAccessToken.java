/*
 * Gson data holder for the JSON reply of the Huawei OAuth token endpoint. Each field is bound to
 * its snake_case key through @SerializedName. Unlike the Honor reply, it has no expires_in or
 * refresh_token field. HwLoginPlatform reads only the access token from it.
 */
package com.wellevia.global.login.huawei;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * 华为AccessToken
 */
public final class HwAccessToken {
    /**
     * 用于访问所请求权限的访问令牌。
     */
    @Expose
    @SerializedName("access_token")
    private String accessToken;

    /**
     * 记录用户信息的JSON WEB令牌，又称JWT(JSON Web Token)。
     */
    @Expose
    @SerializedName("id_token")
    private String idToken;

    /**
     * 用于访问所请求的权限的列表。
     */
    @Expose
    @SerializedName("scope")
    private String scope;

    /**
     * 令牌类型。
     */
    @Expose
    @SerializedName("token_type")
    private String tokenType;


    /**
     * This is the only getter HwLoginPlatform calls.
     */
    public String getAccessToken() {
        return accessToken;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getScope() {
        return scope;
    }

    public String getTokenType() {
        return tokenType;
    }

    public void setAccessToken(String accessToken) {
        this.accessToken = accessToken;
    }

    public void setIdToken(String idToken) {
        this.idToken = idToken;
    }

    public void setScope(String scope) {
        this.scope = scope;
    }

    public void setTokenType(String tokenType) {
        this.tokenType = tokenType;
    }

    /**
     * Lists every field, including the raw tokens, in declaration order.
     */
    @Override
    public String toString() {
        return "HwAccessToken{" +
            "accessToken='" + accessToken + '\'' +
            ", idToken='" + idToken + '\'' +
            ", scope='" + scope + '\'' +
            ", tokenType='" + tokenType + '\'' +
            '}';
    }
}
