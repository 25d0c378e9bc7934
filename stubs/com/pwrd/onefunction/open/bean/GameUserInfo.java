/*
 * Stand-in for the mainland function SDK's player description (the maker's library, not served):
 * account, token, role, server, level and VIP level, made with its Builder.
 */
package com.pwrd.onefunction.open.bean;

public class GameUserInfo {
    private String uid;
    private String token;
    private String roleId;
    private int serverId;
    private String lv;
    private String vip;

    public static class Builder {
        private final GameUserInfo info = new GameUserInfo();

        public Builder setUid(String uid) {
            info.uid = uid;
            return this;
        }

        public Builder setToken(String token) {
            info.token = token;
            return this;
        }

        public Builder setRoleId(String roleId) {
            info.roleId = roleId;
            return this;
        }

        public Builder setServerId(int serverId) {
            info.serverId = serverId;
            return this;
        }

        public Builder setLv(String lv) {
            info.lv = lv;
            return this;
        }

        public Builder setVip(String vip) {
            info.vip = vip;
            return this;
        }

        public GameUserInfo build() {
            return info;
        }
    }
}
