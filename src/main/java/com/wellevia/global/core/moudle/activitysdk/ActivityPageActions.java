/*
 * The core's part in the activity pages it opens (ActivitySdkManager.openUrl): saveUser hands the
 * logged-in user to the pages (GameUserInfoHolder: uid, token, the session's role and server), and
 * the listener answers the page actions the activity SDK hands to its host. getUserMes answers the
 * user saved from the session; share goes to the SDK's share (the page's data.shareType is the SDK's
 * share platform, e.g. 10 Naver; data.url shares a link, else data.img an image file) and answers its
 * result: code 0, -5 cancelled or -7 failed, logged in or not. getUserMes without a logged-in user,
 * or another action, gets error -4 (the game does not serve this action). Logged out, the pages keep
 * no user (saveUser empties GameUserInfoHolder).
 */
package com.wellevia.global.core.moudle.activitysdk;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.callback.ResultCallBack;
import com.wellevia.activity.js.WebViewManager;
import com.wellevia.activity.manager.ErrorManager;
import com.wellevia.activity.models.BaseInfo;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.models.ShareInfo;
import com.wellevia.activity.moment.core.MomentManager;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.GlobalSDKUIPlatform;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.GameInfo;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.share.factory.ShareObj;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ActivityPageActions implements ActivitySDK.OnJsActionListener {
    private static final String TAG = "---ActivityPageActions---";

    /**
     * Saves the logged-in user and the role and server the session holds for the pages (getLoginData,
     * getDeviceInfo); with no user logged in the pages' login data is emptied. Returns whether a user is logged in.
     */
    static boolean saveUser(Context context) {
        UserInfo user = SdkSessionManager.getInstance().getUserInfo();
        if (user == null) {
            MomentManager.getInstance().setGameUserInfo(null);
            GameUserInfoHolder.getInstance().clearGameUserInfo();
            return false;
        }
        GameInfo game = SdkSessionManager.getInstance().getGameInfo();
        GameUserInfo info = new GameUserInfo();
        info.uid = user.getUid();
        info.token = user.getToken();
        info.roleId = game.getRoleId();
        info.serviceId = game.getServerId();
        info.roleLevel = game.getLevel();
        info.roleVip = game.getVip();
        GameUserInfoHolder.getInstance().saveGameUserInfo(context, info);
        return true;
    }

    @Override
    public void onJsAction(String json, ResultCallBack callBack) {
        BaseInfo action = new BaseInfo(json);
        ActivityHost page = WebViewManager.getInstance().getHost();
        LogUtil.logDebug(TAG + "onJsAction " + action.getFuncname());
        if ("share".equals(action.getFuncname()) && page != null) {
            share(page, new ShareInfo(action), callBack);
        } else if ("getUserMes".equals(action.getFuncname()) && page != null && saveUser(page.getCurrentActivity())) {
            callBack.onResult(GameUserInfoHolder.getInstance().getGameUserInfo(page.getCurrentActivity()).toString());
        } else {
            callBack.onResult(ErrorManager.getInstance().getErrorJson(-4));
        }
    }

    private void share(ActivityHost page, ShareInfo info, final ResultCallBack callBack) {
        ShareObj.Builder share = new ShareObj.Builder().setSharePlatform(info.shareType);
        if (!TextUtils.isEmpty(info.getUrl())) {
            share.setShareType(0).setWebLink(info.getUrl());
        } else if (!TextUtils.isEmpty(info.getImg())) {
            share.setShareType(2).setImgUri(Uri.fromFile(new File(info.getImg())));
        } else {
            callBack.onResult(ErrorManager.getInstance().getErrorJson(-2));
            return;
        }
        GlobalSDKUIPlatform.getInstance().shareOtherPlatforms(page.getCurrentActivity(), share.build(), new IGlobalSdkAPICallback.IShareCallback() {
            @Override
            public void onShareSuccess() {
                callBack.onResult(reply(0, "share succeeded"));
            }

            @Override
            public void onShareFail() {
                callBack.onResult(reply(-7, "share failed"));
            }

            @Override
            public void onShareCancel() {
                callBack.onResult(reply(-5, "share cancelled"));
            }
        });
    }

    private static String reply(int code, String message) {
        JSONObject reply = new JSONObject();
        try {
            reply.put("code", code).put("message", message);
        } catch (JSONException e) {
            LogUtil.logError(TAG + "reply " + e.getMessage());
        }
        return reply.toString();
    }
}
