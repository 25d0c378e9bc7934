/*
 * One saved account as the game sees it (token login list): uid, token, name, avatar, login time
 * and count, "ge" or "third" with the third type name.
 */
package com.wellevia.global.core.bean;

/**
 * A mutable holder for one saved account, filled through setters when the account list is built
 * for the game. Any field not set stays null or 0.
 */
public class DeviceToken {
    private String uid;
    /**
     * The token is kept exactly as set. Nothing here checks that it belongs to the uid.
     */
    private String token;
    private String username;
    private String avatar;
    private long lastLoginTime;
    /**
     * Stays 0 until it is set. The count and the last login time are separate setters, so a writer
     * has to update both itself.
     */
    private int loginCount;
    /**
     * thirdType goes with a type of "third". For a "ge" account nothing here fills it, so it stays
     * null unless set.
     */
    private String type;
    private String thirdType;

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

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getLoginCount() {
        return loginCount;
    }

    public void setLoginCount(int loginCount) {
        this.loginCount = loginCount;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getThirdType() {
        return thirdType;
    }

    public void setThirdType(String thirdType) {
        this.thirdType = thirdType;
    }
}
