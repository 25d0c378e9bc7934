/*
 * A game role of the account, as the account service lists it: user, role id and name, gender,
 * level, occupation, last login and server.
 */
package com.wellevia.one.global.bean;

public class RoleInfo {
    /**
     * Every field, lev and serverId included, is a String that stays null until set; the setters
     * store values as given.
     */
    private String userId;
    private String roleId;
    private String roleName;
    private String gender;
    /**
     * getLev returns the text as stored, so ordering roles by lev needs parsing; compared as
     * strings, "10" sorts before "9".
     */
    private String lev;
    private String occupation;
    /**
     * lastLogin is a String rather than a timestamp, so its format is whatever the filling code
     * wrote, and nothing here parses it.
     */
    private String lastLogin;
    /**
     * serverId is a String here but an int in OrderInfo; Integer.parseInt("12") gives 12 for an
     * order, while a non-numeric id throws NumberFormatException.
     */
    private String serverId;
    private String serverName;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public void setRoleId(String roleId) {
        this.roleId = roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getLev() {
        return lev;
    }

    public void setLev(String lev) {
        this.lev = lev;
    }

    public String getOccupation() {
        return occupation;
    }

    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public void setLastLogin(String lastLogin) {
        this.lastLogin = lastLogin;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }
}
