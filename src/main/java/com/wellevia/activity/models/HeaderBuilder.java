/*
 * The device description the pages receive (getDeviceInfo) and that ajax calls send as the
 * X-Client-Data header: app, channel and media ids, device id and model, system, app and SDK
 * versions, language.
 */
package com.wellevia.activity.models;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.open.sub.ConfigAPI;
import com.wellevia.activity.utils.DeviceIdUtils;
import com.wellevia.activity.utils.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Locale;

public class HeaderBuilder {
    /**
     * Sent unchanged as sdkVersion in every header this class builds.
     */
    public static final String SDK_VERSION = "1.52.0";
    /**
     * Created eagerly and holds no state, so every caller shares one instance and each buildHeader
     * call starts from a fresh JSONObject.
     */
    private static final HeaderBuilder INSTANCE = new HeaderBuilder();

    public static HeaderBuilder getInstance() {
        return INSTANCE;
    }

    public JSONObject buildHeader(Context context, String channelId, String mediaId) {
        JSONObject header = new JSONObject();
        try {
            header.put("appId", ActivityManager2.getInstance().getAppId());
            // putOpt skips a null value, so a missing channel or media id leaves its key out of
            // the header rather than writing null.
            header.putOpt("channelId", channelId);
            header.putOpt("mediaId", mediaId);
            header.put("deviceId", DeviceIdUtils.getDeviceId(context));
            header.put("os", ConfigAPI.getInstance().getOSType());
            header.put("osVersion", Build.VERSION.RELEASE);
            header.put("model", Build.MODEL);
            header.put("packageName", context.getPackageName());
            // Has its own try so that a failed package lookup only drops appVersion; every later
            // key is still written.
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
                header.putOpt("appVersion", info.versionName);
            } catch (Exception e) {
                Logger.e("buildHeader no package info: " + e.getMessage());
            }
            header.put("sdkVersion", SDK_VERSION);
            String language = ConfigAPI.getInstance().getLanguage();
            // A configured language wins; a null or empty one falls back to the device locale's
            // tag, for example "en-US".
            header.put("language", language != null && !language.isEmpty() ? language : Locale.getDefault().toLanguageTag());
        } catch (JSONException e) {
            Logger.e("buildHeader " + e.getMessage());
        }
        return header;
    }
}
