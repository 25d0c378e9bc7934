/*
 * Adds a roleSign query parameter to a URL, computed as the MD5 of the player's role id, server id
 * and uid followed by the given secret. The URL comes back unchanged when the secret is empty or
 * no game user info is stored.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.utils.Logger;
import com.wellevia.activity.utils.FileHelper;

public class RoleSignAppender {
    private static class InstanceHolder {
        private static final RoleSignAppender INSTANCE = new RoleSignAppender();
    }

    private RoleSignAppender() {
    }

    public static RoleSignAppender getInstance() {
        return RoleSignAppender.InstanceHolder.INSTANCE;
    }

    public String appendRoleSign(Context context, String targetUrl, String surveySecret) {
        //如果密钥为空不进行操作
        if (TextUtils.isEmpty(surveySecret)) {
            Logger.d("appendRoleSign surveySecret null");
            return targetUrl;
        }
        GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        if (gameUserInfo == null) {
            Logger.d("appendRoleSign gameUserInfo null");
            return targetUrl;
        }
        // String concatenation turns a null field into the text "null"; role 7, server 3, uid 42
        // gives roleid=7&serverid=3&uid=42, and the secret is appended before hashing.
        String srcStr = "roleid=" + gameUserInfo.getRoleId()
                + "&serverid=" + gameUserInfo.getServiceId()
                + "&uid=" + gameUserInfo.getUid();
        Logger.d("appendRoleSign srcStr = " + srcStr);
        final String roleSign = FileHelper.md5(srcStr + surveySecret);
        Logger.d("appendRoleSign roleSign = " + roleSign);
        final String ROLE_SIGN_KEY = "roleSign=";

        Logger.d("appendRoleSign url = " + targetUrl);
        //如果url里面包含?并且不是以?或&结尾的，后面追加参数的时候需要加上&，否则不需要
        if (targetUrl.contains("?")) {
            if (targetUrl.endsWith("?") || targetUrl.endsWith("&")) {
                targetUrl = targetUrl + ROLE_SIGN_KEY + roleSign;
            } else {
                targetUrl = targetUrl + "&" + ROLE_SIGN_KEY + roleSign;
            }
        } else {//如果url不含有?直接加上?roleSign=
            targetUrl = targetUrl + "?" + ROLE_SIGN_KEY + roleSign;
        }
        Logger.d("appendRoleSign url = " + targetUrl);
        return targetUrl;
    }
}
