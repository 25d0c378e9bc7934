/*
 * Collects device, app and channel details into one object and returns them as a JSON string
 * through getHeaderJson. Each call builds a new header from current preferences, device data and
 * configuration, so nothing is cached between calls.
 */
package com.wellevia.global.core.bean;

import android.content.Context;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.utils.DeviceUtil;

public class WebPayUrlHeader {
    private String androidAdId;
    private String pcAdid;
    private String app_language;
    private String channelId;
    private String client_device_id;
    private String device_id;
    private String deviceTimeZone;
    private String device_type;
    private String devicesys;
    private String game_id;
    private String mediaId;
    private String ndid;
    private String ostype;

    /**
     * Reads everything through the context held by AppContextHolder, so that holder must be set
     * before the call.
     */
    public static String getHeaderJson() {
        Context context = AppContextHolder.getContext();
        WebPayUrlHeader header = new WebPayUrlHeader();
        header.androidAdId = SpUtil.getStringOrEmpty(context, "preference_param_advertising_id");
        header.app_language = SpUtil.getStringOrEmpty(context, "preference_param_current_language");
        header.channelId = String.valueOf(Constant.resolveChannelId(context));
        // device_id, client_device_id and ndid all take the same getCurrentDeviceId value, and
        // channelId and mediaId both take resolveChannelId as a string.
        header.device_id = DeviceUtil.getCurrentDeviceId(context);
        header.client_device_id = DeviceUtil.getCurrentDeviceId(context);
        header.deviceTimeZone = DeviceUtil.getTimeZoneOffset();
        header.device_type = DeviceUtil.getBrand();
        header.devicesys = DeviceUtil.getOsVersion();
        header.game_id = ConfigReader.getDecryptedString(context, "appId");
        header.mediaId = String.valueOf(Constant.resolveChannelId(context));
        header.ndid = DeviceUtil.getCurrentDeviceId(context);
        // The platform type number is turned into text, so every field is a String.
        header.ostype = String.valueOf(DeviceUtil.getPlatformType());

        return JsonUtil.toJson(header);
    }
}
