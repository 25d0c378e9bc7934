/*
 * Implements the tracking and device API for the global build over GlobalSDKPlatform (the UI
 * platform instance): event records, role and resource records, location and IP lookups, the
 * channel, platform and device information. Calls that take no context run on the activity
 * CurrentActivityProvider holds. Game beans are taken apart into the platform's strings
 * (TrackRoleInfo, TrackResState) and platform results copied into the game's beans.
 */
package com.wellevia.one.global.core.global;

import android.app.Activity;
import android.content.Context;

import com.wellevia.global.core.GlobalSDKPlatform;
import com.wellevia.global.core.GlobalSDKUIPlatform;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.api.TrackingApi;
import com.wellevia.one.global.bean.DeviceInfo;
import com.wellevia.one.global.bean.IpLocationInfo;
import com.wellevia.one.global.bean.TrackResState;
import com.wellevia.one.global.bean.TrackRoleInfo;
import com.wellevia.one.global.core.SdkEnvironment;

import java.util.HashMap;
import java.util.Map;

/**
 * Each call looks up the platform again, and the activity too where one is needed. The only thing
 * kept between calls is the last platform name the server reported.
 */
public class DeviceApiImpl implements TrackingApi {
    /** The platform name the server reported last (getChannelPlatform answers it at once). */
    private String channelPlatform = "";

    /**
     * Asks GlobalSDKUIPlatform for its instance on every call instead of caching it, and returns
     * it through the GlobalSDKPlatform type.
     */
    private GlobalSDKPlatform platform() {
        return GlobalSDKUIPlatform.getInstance();
    }

    /**
     * Returns whatever activity CurrentActivityProvider holds. LifecycleApiImpl sets it in
     * onCreate and again in onResume, so after the game switches activities these calls use the
     * activity that was resumed most recently.
     */
    private Activity activity() {
        return CurrentActivityProvider.getInstance().getActivity();
    }

    @Override
    public void getUserLocationInfo(Activity activity, final IOneGlobalSDKCallback.IGetUserLocationInfoCallback callback) {
        // The platform's map reaches the game unchanged, including a null map. Without a game
        // callback the result is dropped.
        platform().getUserLocationInfo(activity, new IGlobalSdkAPICallback.IGetUserLocationInfoCallback() {
            @Override
            public void onFinish(HashMap<String, String> locationInfo) {
                if (callback != null) {
                    callback.onGetLocation(locationInfo);
                }
            }
        });
    }

    @Override
    public void trackEvent(String eventId, HashMap<String, String> params) {
        platform().sdkTrackEvent(activity(), eventId, params);
    }

    @Override
    public void trackEventEnterGameScene(Context context, String descriptor, int descriptorFrom, HashMap<String, String> reservedParams) {
        platform().trackEventEnterGameScene(context, descriptor, descriptorFrom, reservedParams);
    }

    @Override
    public void trackEventExitGameScene() {
        platform().trackEventExitGameScene(activity());
    }

    /**
     * The info must not be null, since its getters are called without a check. sceneId and
     * sceneDescriptor are accepted for the interface but not passed on, because the platform call
     * takes only role fields, ip and port.
     */
    @Override
    public void trackEventRoleCreate(TrackRoleInfo info, String sceneId, String sceneDescriptor) {
        platform().trackEventRoleCreate(activity(), info.getRoleId(), info.getServerId(), info.getVip(),
                info.getLevel(), info.getIp(), info.getPort());
    }

    @Override
    public void trackEventRoleUpdate(TrackRoleInfo info) {
        // Update and logout use the shorter role form, with no ip and no port.
        platform().trackEventRoleUpdate(activity(), info.getRoleId(), info.getServerId(), info.getVip(), info.getLevel());
    }

    @Override
    public void trackEventRoleLogin(TrackRoleInfo info, String sceneId, String sceneDescriptor) {
        platform().trackEventRoleLogin(activity(), info.getRoleId(), info.getServerId(), info.getVip(),
                info.getLevel(), info.getIp(), info.getPort());
    }

    @Override
    public void trackEventRoleLoginError(TrackRoleInfo info, String sceneId, String sceneDescriptor, String errorCode, String errorDesc) {
        // errorCode and errorDesc are not passed on, nor are the scene arguments. The platform
        // gets the same fields as a login, and only the event itself marks it as an error.
        platform().trackEventRoleLoginError(activity(), info.getRoleId(), info.getServerId(), info.getVip(),
                info.getLevel(), info.getIp(), info.getPort());
    }

    @Override
    public void trackEventRoleLogout(TrackRoleInfo info) {
        platform().trackEventRoleLogout(activity(), info.getRoleId(), info.getServerId(), info.getVip(), info.getLevel());
    }

    @Override
    public void trackGameGetServerListEvent(TrackResState reqState, String urlTag, String appVersion, String errorMsg) {
        // reqState must not be null. appVersion is not passed on; only the state, urlTag and
        // errorMsg reach the platform.
        platform().trackGameGetServerListEvent(activity(), reqState.getState(), urlTag, errorMsg);
    }

    @Override
    public void trackGameUpdateAssetEvent(TrackResState reqState, String url, String errorCode, String errorMsg) {
        // errorCode is not passed on; the platform gets the state, url and errorMsg.
        platform().trackGameUpdateAssetEvent(activity(), reqState.getState(), url, errorMsg);
    }

    @Override
    public void trackGameResReqEvent(TrackResState resState, String resName, String size, String cost) {
        // cost goes to the platform and size does not. With size "2048" and cost "35", only "35"
        // and the name are recorded.
        platform().trackGameResReqEvent(activity(), resState.getState(), resName, cost);
    }

    @Override
    public void trackGameResDecEvent(TrackResState resState, String resName) {
        platform().trackGameResDecEvent(activity(), resState.getState(), resName);
    }

    @Override
    public void trackEventAD(String eventName, Map<String, String> param) {
        // The platform takes Object values, so the strings are copied into a new HashMap<String,
        // Object>, and a null map becomes an empty one. For example, {"k":"v"} goes out as a fresh
        // map holding the same pair.
        platform().trackEventAD(activity(), eventName, param == null ? new HashMap<String, Object>() : new HashMap<String, Object>(param));
    }

    @Override
    public void getIpInfo(Context context, String type, final IOneGlobalSDKCallback.ValueCallBack<IpLocationInfo> callBack) {
        // Uses the platform overload that also takes a type, unlike getUserLocationInfo above, and
        // converts the map into an IpLocationInfo.
        platform().getUserLocationInfo(context, type, new IGlobalSdkAPICallback.IGetUserLocationInfoCallback() {
            @Override
            public void onFinish(HashMap<String, String> location) {
                // With no callback there is no one to tell, so the result is dropped before any
                // parsing.
                if (callBack == null) {
                    return;
                }
                // A null map is the only failure case. It reports code -1 with the requested type
                // in the message, so type "ip" gives "no location for ip".
                if (location == null) {
                    callBack.onFail(-1, "no location for " + type);
                    return;
                }
                // Each field is looked up by its UserLocationInfo key, and a key missing from the
                // map leaves that field null. A map with only IP and COUNTRY therefore still
                // succeeds, with four null fields.
                IpLocationInfo info = new IpLocationInfo();
                info.setIp(location.get(GlobalSDKPlatform.UserLocationInfo.IP));
                info.setCountry(location.get(GlobalSDKPlatform.UserLocationInfo.COUNTRY));
                info.setCountryCode(location.get(GlobalSDKPlatform.UserLocationInfo.COUNTRY_CODE));
                info.setCountryAbbr(location.get(GlobalSDKPlatform.UserLocationInfo.COUNTRY_ABBR));
                info.setProvince(location.get(GlobalSDKPlatform.UserLocationInfo.PROVINCE));
                info.setCity(location.get(GlobalSDKPlatform.UserLocationInfo.CITY));
                callBack.onSuccess(info);
            }
        });
    }

    /** The channel the game gave to init. */
    @Override
    public int getChannelId() {
        return SdkEnvironment.getInstance().getChannelId();
    }

    /** The media id of the app's manifest (GLB_WP_CHANNEL_ID). */
    @Override
    public String getChannelMediaId() {
        // String.valueOf turns whatever getMediaId returns into text for the interface's String
        // result.
        return String.valueOf(platform().getMediaId(activity()));
    }

    /**
     * Asks the server for the platform name (the callback hears it) and answers the one known
     * from the last answer, "" before the first.
     */
    @Override
    public String getChannelPlatform(final IOneGlobalSDKCallback.ValueCallBack<String> callback) {
        platform().getPlatForm(activity(), new IGlobalSdkAPICallback.ICommonCallBack<String>() {
            @Override
            public void onSuccess(String data) {
                // Only a success updates the stored name. A failure keeps the earlier one, and
                // later calls keep returning it.
                channelPlatform = data;
                if (callback != null) {
                    callback.onSuccess(data);
                }
            }

            @Override
            public void onFail(int code, String msg) {
                if (callback != null) {
                    callback.onFail(code, msg);
                }
            }
        });
        // This is read after the request starts. It holds this request's answer only if the
        // platform called onSuccess before returning; otherwise it is the name from an earlier
        // success.
        return channelPlatform;
    }

    @Override
    public DeviceInfo getDeviceInfo(Context context) {
        // Each of the three values comes from its own platform call with the caller's context; any
        // other DeviceInfo fields keep their defaults.
        DeviceInfo info = new DeviceInfo();
        info.setDeviceModel(platform().getDeviceModel(context));
        info.setDeviceSystem(platform().getDeviceSystem(context));
        info.setDeviceRam(platform().getDeviceRam(context));
        return info;
    }

    @Override
    public int getPlatformOs() {
        // The platform's OS type is passed through unchanged.
        return platform().getOsType();
    }

    @Override
    public void trackEventAddExtraDeviceInfo(HashMap<String, String> extraInfoMaps) {
        // The game's map object itself is handed on, unlike trackEventAD, which copies it.
        platform().trackEventAddExtraDeviceInfo(activity(), extraInfoMaps);
    }
}
