/*
 * Who the chat requests (ChatApi2) act for: the app (oneAppId and sign secret from the SDK's
 * settings appId and game_key), the device, the region whose chat host is used, the logged-in
 * player and role, and the IM token the chat server issued for them. init reads the settings and
 * points ChatApi2 at the chat_domain setting (the region's host when it is absent); login sets the
 * player and role and forgets the token of the one before.
 */
package com.wellevia.chat.core;

import android.content.Context;
import android.provider.Settings;

import com.wellevia.chat.bean.ChatToken;
import com.wellevia.global.base.update.config.ConfigReader;

public class ChatAccount {

    /** Where the chat server stands; each has its default host in ChatApi2.resetHost. */
    public enum Region {
        Mainland, HongKongMacauTaiwan, Global
    }

    /** The game role that chats: id, name, avatar, server and the game's extra data. */
    public static class Role {
        private final String roleId;
        private final String roleName;
        private final String avatar;
        private final String serverId;
        private final String gameExt;

        public Role(String roleId, String roleName, String avatar, String serverId, String gameExt) {
            this.roleId = roleId;
            this.roleName = roleName;
            this.avatar = avatar;
            this.serverId = serverId;
            this.gameExt = gameExt;
        }

        public String getRoleId() {
            return roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getServerId() {
            return serverId;
        }

        public String getGameExt() {
            return gameExt;
        }
    }

    private static final ChatAccount INSTANCE = new ChatAccount();

    private Context context;
    private Region region = Region.Global;
    private String channelId = "";
    private String oneAppId;
    private String signSecret;
    private String userId;
    private Role role;
    private ChatToken token;

    public static ChatAccount getInstance() {
        return INSTANCE;
    }

    public void init(Context context, Region region, String channelId) {
        this.context = context.getApplicationContext();
        this.region = region;
        this.channelId = channelId;
        oneAppId = ConfigReader.getDecryptedString(context, "appId");
        signSecret = ConfigReader.getDecryptedString(context, "game_key");
        ChatApi2.resetHost(ConfigReader.getDecryptedString(context, "chat_domain"));
    }

    public void login(String userId, Role role) {
        this.userId = userId;
        this.role = role;
        token = null;
    }

    public String getDeviceId() {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public String getPackageName() {
        return context.getPackageName();
    }

    public String getDeviceType() {
        return "android";
    }

    public String getChannelId() {
        return channelId;
    }

    public Region getRegion() {
        return region;
    }

    public String getOneAppId() {
        return oneAppId;
    }

    public String getSignSecret() {
        return signSecret;
    }

    public String getUserId() {
        return userId;
    }

    public Role getRole() {
        return role;
    }

    public String getServerId() {
        return role == null ? "" : role.getServerId();
    }

    public void saveToken(ChatToken token) {
        this.token = token;
    }

    /** The IM token for the token header, "" before getImTokenV2 succeeded. */
    public String getToken() {
        return token == null || token.getToken() == null ? "" : token.getToken();
    }
}
