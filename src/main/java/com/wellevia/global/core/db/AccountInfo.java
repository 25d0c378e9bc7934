/*
 * One saved account of an app, as DbManager stores it: uid, token, name, avatar, server login
 * type, last login time (seconds) and how many times it logged in on this device.
 */
package com.wellevia.global.core.db;

public class AccountInfo {
    private String appId;
    private String uid;
    private String token;
    private String name;
    private String avatar;
    private int type;
    private long lastLoginTime;
    private int loginCount;

    public AccountInfo(String appId, String uid, String token, String name, String avatar, int type,
                       long lastLoginTime, int loginCount) {
        this.appId = appId;
        this.uid = uid;
        this.token = token;
        this.name = name;
        this.avatar = avatar;
        this.type = type;
        this.lastLoginTime = lastLoginTime;
        this.loginCount = loginCount;
    }

    public String getAppId() {
        return appId;
    }

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getType() {
        return type;
    }

    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public int getLoginCount() {
        return loginCount;
    }
}
