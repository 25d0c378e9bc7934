/*
 * The account and role the game plays now (SdkEnvironment keeps one): user id, token, role id,
 * server id, level and VIP level.
 */
package com.wellevia.one.global.bean;

public class UserRoleInfo {
    private String uid;
    private String token;
    private String roleId;
    private String serverId;
    private String lv;
    private String vip;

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

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getLv() {
        return lv;
    }

    public void setLv(String lv) {
        this.lv = lv;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }
}
