/*
 * Sends a forum request after adding device and player details to the caller's parameters, then
 * hands everything to ForumService. buildForumParams adds the activity id, a JSON device-info
 * string from buildDeviceInfo, and each non-empty field of the stored game user info.
 * sendForumRequest passes the resulting map together with the unchanged timestamp, signing, key,
 * notifyUrl and callback arguments. A map supplied by the caller is modified in place.
 */
package com.wellevia.activity.manager;

import android.content.Context;
import android.text.TextUtils;

import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.models.GameUserInfo;
import com.wellevia.activity.models.GameUserInfoHolder;
import com.wellevia.activity.open.sub.ConfigAPI;
import com.wellevia.activity.utils.ChannelUtils;
import com.wellevia.activity.utils.DeviceIdUtils;
import com.wellevia.activity.utils.DeviceUtils2;
import com.wellevia.activity.utils.Logger;

import java.util.HashMap;

import org.json.JSONObject;

public class ForumManager {

    private static class InstanceHolder {
        private static final ForumManager INSTANCE = new ForumManager();
    }

    public static ForumManager getInstance() {
        return ForumManager.InstanceHolder.INSTANCE;
    }

    public void sendForumRequest(Context context, String activityType, String activityId, String actType, HashMap<String, String> parmas, boolean isCreateTimeStamp,
                                 boolean isCreateSign, String notifyUrl, String key, ActivitySDK.OnActivityDataListener callback) {
        // The params are built before the call, so ForumService receives the map with all added
        // entries.
        ForumService.getInstance().sendRequest(context, activityType, activityId, actType, buildForumParams(context, activityId, notifyUrl, parmas), isCreateTimeStamp, isCreateSign, notifyUrl, key, callback);
    }

    private static HashMap<String, String> buildForumParams(Context context, String activityId, String notifyUrl, HashMap<String, String> parmas) {
        String deviceInfo = buildDeviceInfo(context, activityId, notifyUrl);

        Logger.d("generateForumParams deviceInfo=" + deviceInfo);

        // 追加参数
        if (null == parmas) {
            parmas = new HashMap<String, String>();
        }
        // put overwrites, so caller entries named oneAppId or deviceInfo are always replaced,
        // while user-info keys are replaced only when the stored value is non-empty.
        parmas.put("oneAppId", activityId);
        parmas.put("deviceInfo", deviceInfo);
        // 添加gameUserInfo信息
        final GameUserInfo gameUserInfo = GameUserInfoHolder.getInstance().getGameUserInfoBean(context);
        // With no stored user info, only oneAppId and deviceInfo are added.
        if (gameUserInfo != null) {
            Logger.d("generateForumParams gameUserInfo=" + gameUserInfo.toString());
            try {
                if (!TextUtils.isEmpty(gameUserInfo.getToken())) {
                    parmas.put("token", gameUserInfo.getToken());
                }
                if (!TextUtils.isEmpty(gameUserInfo.getUid())) {
                    parmas.put("userId", gameUserInfo.getUid());
                }
                if (!TextUtils.isEmpty(gameUserInfo.getRoleId())) {
                    parmas.put("roleId", gameUserInfo.getRoleId());
                }

                if (!TextUtils.isEmpty(gameUserInfo.getRoleLevel())) {
                    parmas.put("roleLevel", gameUserInfo.getRoleLevel());
                }
                if (!TextUtils.isEmpty(gameUserInfo.getRoleName())) {
                    parmas.put("roleName", gameUserInfo.getRoleName());
                }
                if (!TextUtils.isEmpty(gameUserInfo.getServiceId())) {
                    parmas.put("serverId", gameUserInfo.getServiceId());
                }

                if (!TextUtils.isEmpty(gameUserInfo.serviceName)) {
                    parmas.put("serverName", gameUserInfo.serviceName);
                }
            } catch (Exception e) {
                Logger.e("generateForumParams Exception e =" + e.getMessage());
            }
        }
        return parmas;
    }

    /**
     * All fields are put in order inside one try, so a failure midway keeps the earlier keys and
     * still returns the JSON text of what was added, "{}" if nothing was.
     */
    private static String buildDeviceInfo(Context context, String activityId, String notifyUrl) {
        JSONObject object = new JSONObject();
        try {
            object.put("version", DeviceUtils2.getVersionName(context));
            object.put("buildVersion", String.valueOf(DeviceUtils2.getVersionCode(context)));
            object.put("osType", ConfigAPI.getInstance().getOSTypeNum());
            object.put("deviceId", DeviceIdUtils.getDeviceId(context));
            object.put("appId", activityId);
            object.put("packageName", context.getPackageName());
            object.put("phoneSystemVersion", DeviceUtils2.getOsVersion());
            // An empty notifyUrl falls back to the channel id from ChannelUtils; otherwise
            // notifyUrl itself is sent as channelId.
            object.put("channelId", TextUtils.isEmpty(notifyUrl) ? ChannelUtils.getChannelId() : notifyUrl);
            // adm carries the same device id value as deviceId.
            object.put("adm", DeviceIdUtils.getDeviceId(context));
            // 机型和机型型号
            object.put("device_type", DeviceUtils2.getDeviceType());
            object.put("device_model", DeviceUtils2.getDeviceModel());
        } catch (Exception e) {
            Logger.e("generateDeviceInfo Exception e =" + e.getMessage());
        }
        return object.toString();
    }
}
