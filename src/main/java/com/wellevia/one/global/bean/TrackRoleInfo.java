/*
 * The role an event record is about, as the game sends it (JSON from the engine): role id, server
 * id, VIP level, level, and the game server's address and port.
 */
package com.wellevia.one.global.bean;

public class TrackRoleInfo {
    private String roleId;
    private String serverId;
    private String vip;
    private String level;
    private String ip;
    private String port;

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

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public String getPort() {
        return port;
    }

    public void setPort(String port) {
        this.port = port;
    }
}
