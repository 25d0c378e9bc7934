/*
 * Whether an account may play during a limited test: app id, user id, activation status, whitelist
 * flag and the devices used against the devices allowed.
 */
package com.wellevia.one.global.bean;

public class UserActiveInfo {
    private String appId;
    private String userId;
    private int status;
    private int whitelist;
    private int deviceLogged;
    private int deviceTotal;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getWhitelist() {
        return whitelist;
    }

    public void setWhitelist(int whitelist) {
        this.whitelist = whitelist;
    }

    public int getDeviceLogged() {
        return deviceLogged;
    }

    public void setDeviceLogged(int deviceLogged) {
        this.deviceLogged = deviceLogged;
    }

    public int getDeviceTotal() {
        return deviceTotal;
    }

    public void setDeviceTotal(int deviceTotal) {
        this.deviceTotal = deviceTotal;
    }
}
