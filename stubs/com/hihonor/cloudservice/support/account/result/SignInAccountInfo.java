/*
 * Stand-in for the signed-in Honor account (not served), filled from the account the example
 * names (see com.wellevia.stubs.login.StandInAccount).
 */
package com.hihonor.cloudservice.support.account.result;

public class SignInAccountInfo {
    private final String openId;
    private final String authorizationCode;

    public SignInAccountInfo(String openId, String authorizationCode) {
        this.openId = openId;
        this.authorizationCode = authorizationCode;
    }

    public String getOpenId() {
        return openId;
    }

    /** The stand-in keeps no avatar. */
    public String getAvatarUriString() {
        return "";
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
