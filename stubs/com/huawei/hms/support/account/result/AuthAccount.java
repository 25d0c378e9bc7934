/*
 * Stand-in for the signed-in Huawei account (HMS Core not served), filled from the account the
 * example names (see com.wellevia.stubs.login.StandInAccount).
 */
package com.huawei.hms.support.account.result;

public class AuthAccount {
    private final String unionId;
    private final String displayName;
    private final String email;
    private final String authorizationCode;

    public AuthAccount(String unionId, String displayName, String email, String authorizationCode) {
        this.unionId = unionId;
        this.displayName = displayName;
        this.email = email;
        this.authorizationCode = authorizationCode;
    }

    public String getUnionId() {
        return unionId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getEmail() {
        return email;
    }

    /** The stand-in keeps no avatar. */
    public String getAvatarUriString() {
        return "";
    }

    public String getAuthorizationCode() {
        return authorizationCode;
    }
}
