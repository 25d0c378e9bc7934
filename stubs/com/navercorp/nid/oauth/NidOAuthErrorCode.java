/*
 * Stand-in for the Naver ID login error codes (Naver ID SDK not served): the ones the stand-in
 * answers.
 */
package com.navercorp.nid.oauth;

public enum NidOAuthErrorCode {
    NONE("none"),
    CLIENT_USER_CANCEL("user_cancel");

    private final String code;

    NidOAuthErrorCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
