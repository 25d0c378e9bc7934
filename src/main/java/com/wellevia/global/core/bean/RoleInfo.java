/*
 * The role the game registered for push (role and server id), built through Builder.
 */
package com.wellevia.global.core.bean;

public class RoleInfo {
    private String roleId;
    private String serverId;

    public String getRoleId() {
        return roleId;
    }

    public String getServerId() {
        return serverId;
    }

    /** Builds a RoleInfo from the role and server id. */
    public static class Builder {
        private final RoleInfo roleInfo = new RoleInfo();

        public Builder setRoleId(String roleId) {
            roleInfo.roleId = roleId;
            return this;
        }

        public Builder setServerId(String serverId) {
            roleInfo.serverId = serverId;
            return this;
        }

        public RoleInfo build() {
            return roleInfo;
        }
    }
}
