/*
 * Stand-in for AIHelp's UserConfig (net.aihelp, see AIHelpSupport): the player shown to support.
 */
package net.aihelp.config;

public class UserConfig {
    private final String userId;
    private final String userName;
    private final String serverId;
    private final String customData;

    private UserConfig(Builder b) {
        userId = b.userId;
        userName = b.userName;
        serverId = b.serverId;
        customData = b.customData;
    }

    public String getUserId() { return userId; }
    public String getUserName() { return userName; }
    public String getServerId() { return serverId; }
    public String getCustomData() { return customData; }

    public static class Builder {
        private String userId;
        private String userName;
        private String serverId;
        private String customData;

        public Builder setUserId(String v) { userId = v; return this; }
        public Builder setUserName(String v) { userName = v; return this; }
        public Builder setServerId(String v) { serverId = v; return this; }
        public Builder setCustomData(String v) { customData = v; return this; }

        public UserConfig build() {
            return new UserConfig(this);
        }
    }
}
