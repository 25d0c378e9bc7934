/*
 * One role of the user on a server (gc/api/get/roles): the role, its server and the role data the
 * game receives (the facade copies it by these JSON names).
 */
package com.wellevia.global.core.bean;

public class RoleBean {
    private String userId;
    private String roleId;
    private String roleName;
    private String gender;
    private String lev;
    private String occupation;
    private String lastLogin;
    private String serverId;
    private String serverName;

    public String getUserId() {
        return userId;
    }

    public String getRoleId() {
        return roleId;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getGender() {
        return gender;
    }

    public String getLev() {
        return lev;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getLastLogin() {
        return lastLogin;
    }

    public String getServerId() {
        return serverId;
    }

    public String getServerName() {
        return serverName;
    }
}
