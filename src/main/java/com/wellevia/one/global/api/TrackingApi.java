/*
 * Declares analytics and device-query calls. Event tracking covers custom events, game scenes, the
 * role lifecycle, server-list, asset and resource steps, and ads. Lookups cover location, IP,
 * channel and device details. Tracking methods return void with no callback, so the caller never
 * learns whether an event was recorded. Lookups either return directly or report through a
 * callback.
 */
package com.wellevia.one.global.api;

import android.app.Activity;
import android.content.Context;

import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.bean.DeviceInfo;
import com.wellevia.one.global.bean.IpLocationInfo;
import com.wellevia.one.global.bean.TrackResState;
import com.wellevia.one.global.bean.TrackRoleInfo;

import java.util.HashMap;
import java.util.Map;

public interface TrackingApi {

    /**
     * get user location info
     */
    void getUserLocationInfo(Activity activity, IOneGlobalSDKCallback.IGetUserLocationInfoCallback getUserLocationInfoCallback);

    /**
     * Parameters are a String-to-String map, so numeric values must be formatted by the caller.
     */
    void trackEvent(String eventId, HashMap<String, String> params);

    void trackEventEnterGameScene(Context context, String descriptor, int descriptorFrom, HashMap<String, String> reservedParams);

    void trackEventExitGameScene();

    void trackEventRoleCreate(TrackRoleInfo info, String sceneId, String sceneDescriptor);

    void trackEventRoleUpdate(TrackRoleInfo info);

    void trackEventRoleLogin(TrackRoleInfo info, String sceneId, String sceneDescriptor);

    /**
     * errorCode is passed as a String, not the int codes used by the callbacks.
     */
    void trackEventRoleLoginError(TrackRoleInfo info, String sceneId, String sceneDescriptor, String errorCode, String errorDesc);

    void trackEventRoleLogout(TrackRoleInfo info);

    void trackGameGetServerListEvent(TrackResState reqState, String urlTag, String appVersion, String errorMsg);

    void trackGameUpdateAssetEvent(TrackResState reqState, String appVersion, String resVersion, String errorMsg);

    /**
     * size and cost are Strings, so the caller chooses their units and formatting.
     */
    void trackGameResReqEvent(TrackResState resState, String resName, String size, String cost);

    void trackGameResDecEvent(TrackResState resState, String resName);

    void trackEventAD(String eventName, Map<String,String> param);

    /**
     * Reports through ValueCallBack, while the synchronous getters below return immediately.
     */
    void getIpInfo(Context context, String type, IOneGlobalSDKCallback.ValueCallBack<IpLocationInfo> callBack);
    int getChannelId();

    /**
     * get channel media id
     */
    String getChannelMediaId();

    /**
     * get channel platform
     */
    String getChannelPlatform(IOneGlobalSDKCallback.ValueCallBack<String> callback);

    DeviceInfo getDeviceInfo(Context context);

    int getPlatformOs();

    /**
     * Takes a map of extra device fields and returns nothing.
     */
    void trackEventAddExtraDeviceInfo(HashMap<String, String> extraInfoMaps);

}
