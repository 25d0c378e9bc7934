/*
 * The game player's account and role as the pages receive them (GameUserInfoHolder keeps it):
 * ids, token, server, role, and extra values of the game.
 */
package com.wellevia.activity.models;

import java.util.HashMap;

/**
 * Holds plain public fields with no parsing or checks; callers fill and read them directly, so the
 * getters and setToken are only one way in.
 */
public class GameUserInfo {
    public String appId;
    public String uid;
    public String token;
    public String serviceId;
    public String serviceName;
    public String roleId;
    public String roleName;
    public String roleLevel;
    public String roleVip;
    public String gender;
    public String occupation;
    public String userCharge;
    public String offlineDuration;
    public String sect;
    public String avatar;
    /**
     * Starts null, and nothing in this class creates the map.
     */
    public HashMap<String, String> extendMap;

    public String getUid() {
        return uid;
    }

    public String getToken() {
        return token;
    }

    public String getServiceId() {
        return serviceId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    /**
     * setToken is the only setter here; it replaces the token while every other field stays as it
     * is.
     */
    public void setToken(String token) {
        this.token = token;
    }

    @Override
    public String toString() {
        // Leaves out token, extendMap and the profile fields, so a logged GameUserInfo shows the
        // ids, role name and level but never the token.
        return "GameUserInfo{appId=" + appId + ", uid=" + uid + ", serviceId=" + serviceId + ", roleId=" + roleId
                + ", roleName=" + roleName + ", roleLevel=" + roleLevel + "}";
    }
}
