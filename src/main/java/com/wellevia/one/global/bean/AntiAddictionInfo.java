/*
 * The anti-addiction state of the account: whether it is real-name verified (realUser) and its
 * account type.
 */
package com.wellevia.one.global.bean;

public class AntiAddictionInfo {
    private int realUser;
    private int accountType;

    public int getRealUser() {
        return realUser;
    }

    public void setRealUser(int realUser) {
        this.realUser = realUser;
    }

    public int getAccountType() {
        return accountType;
    }

    public void setAccountType(int accountType) {
        this.accountType = accountType;
    }
}
