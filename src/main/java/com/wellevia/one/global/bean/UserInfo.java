/*
 * The signed-in account as the game sees it: user id, session token, bound phone number, whether
 * the account was created by this login and the time of the previous login.
 */
package com.wellevia.one.global.bean;

public class UserInfo {
    private String uid;
    private String token;
    private String phoneNumber;
    private boolean newCreated;
    private long prevLoginTime;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public boolean isNewCreated() {
        return newCreated;
    }

    public void setNewCreated(boolean newCreated) {
        this.newCreated = newCreated;
    }

    public long getPrevLoginTime() {
        return prevLoginTime;
    }

    public void setPrevLoginTime(long prevLoginTime) {
        this.prevLoginTime = prevLoginTime;
    }
}
