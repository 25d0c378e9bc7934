/*
 * Stand-in for the mainland function SDK's role list answer (the maker's library, not served):
 * the roles of the account.
 */
package com.pwrd.fatigue.redeem.net.bean;

/**
 * Nothing here sets the role fields, so every getter of a bean returns null.
 */
public class UserRoleInfoResult {
    public static class UserRoleInfoBean {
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
}
