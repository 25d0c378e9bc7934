/*
 * The player the pages act for: GameUserInfoHolder hands it the saved account and role, and the
 * page's getLoginData reads it back (uid, token, app, server and role).
 */
package com.wellevia.activity.moment.core;

import android.content.Context;

import com.wellevia.activity.models.GameUserInfo;

import java.util.HashMap;
import java.util.Map;

public class MomentManager {
    private static final MomentManager INSTANCE = new MomentManager();
    private volatile GameUserInfo gameUserInfo;

    public static MomentManager getInstance() {
        return INSTANCE;
    }

    public void setGameUserInfo(GameUserInfo info) {
        this.gameUserInfo = info;
    }

    /** The login data of the saved player; empty before the game saved one. */
    public Map<String, String> getLoginData(Context context) {
        Map<String, String> data = new HashMap<>();
        GameUserInfo info = gameUserInfo;
        if (info != null) {
            data.put("appId", info.appId);
            data.put("uid", info.uid);
            data.put("token", info.token);
            data.put("serviceId", info.serviceId);
            data.put("roleId", info.roleId);
            data.put("roleName", info.roleName);
        }
        return data;
    }
}
