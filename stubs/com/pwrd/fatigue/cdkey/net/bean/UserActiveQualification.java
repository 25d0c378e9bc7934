/*
 * Stand-in for the mainland function SDK's test-qualification answer (the maker's library, not
 * served); the stand-in never produces one, as it has no qualification service.
 */
package com.pwrd.fatigue.cdkey.net.bean;

public class UserActiveQualification {
    private String appId;
    private String userId;
    private int status;
    private int whitelist;
    private int deviceLogged;
    private int deviceTotal;

    public String getAppId() {
        return appId;
    }

    public String getUserId() {
        return userId;
    }

    public int getStatus() {
        return status;
    }

    public int getWhitelist() {
        return whitelist;
    }

    public int getDeviceLogged() {
        return deviceLogged;
    }

    public int getDeviceTotal() {
        return deviceTotal;
    }
}
