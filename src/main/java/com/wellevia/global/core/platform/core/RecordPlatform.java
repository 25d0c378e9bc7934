/*
 * Validates game event calls and forwards them to the recorders in RecordRegistry. Most methods
 * first check that init was called and return if not. Role events then attach the current session
 * user's uid, read fresh from SdkSessionManager on each call. A missing login only logs a warning,
 * and the event is still sent with an empty uid. Role login also has side effects: it may
 * initialise AI Help, notifies the SDK recorder and stores the server id.
 */
package com.wellevia.global.core.platform.core;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.platform.AIHelpPlatform;
import com.wellevia.global.core.utils.ConfigChecker;
import com.wellevia.global.core.utils.ConvertUtil;

import java.util.HashMap;
import java.util.Map;

public class RecordPlatform {

    private static final String LOG_TAG = "---RecordPlatform---";

    /**
     * Events sent before login are still recorded, with an empty userId and an empty userType.
     */
    public static void trackEventRoleCreate(final Context context, String roleId, String serverId, String vip, String level, String ip, String port) {

        if (!ConfigChecker.checkInitCalled(context, "trackEventRoleCreate")) {
            return;
        }

        String userId = (getCurrentUser() == null) ? "" : getCurrentUser().getUid();
        // The session user's type is a numeric string that is parsed to an int and mapped by
        // ConvertUtil.convertUserType.
        String userType = (getCurrentUser() == null) ? "" : ConvertUtil.toLoginTypeName(Integer.parseInt(getCurrentUser().getType()));
        if (TextUtils.isEmpty(userId)) {
            LogUtil.logWarn(LOG_TAG + "trackEventRoleCreate：SDK not login");
        }
        RecordRegistry.getGameRecorder().trackEventRoleCreate(context, userId, userType, roleId, serverId, vip, level, ip, port);
    }

    public static void trackEventRoleLogin(final Context context, String roleId, String serverId, String vip, String level, String ip, String port) {

        if (!ConfigChecker.checkInitCalled(context, "trackEventRoleLogin")) {
            return;
        }

        String userId = (getCurrentUser() == null) ? "" : getCurrentUser().getUid();
        String userType = (getCurrentUser() == null) ? "" : ConvertUtil.toLoginTypeName(Integer.parseInt(getCurrentUser().getType()));
        if (TextUtils.isEmpty(userId)) {
            LogUtil.logWarn(LOG_TAG + "trackEventRoleLogin：SDK not login");
        }

        // AI Help is initialised with the user only when the session config exists and names
        // AI_HELP as the customer service type. In that case the context is cast to Activity, so
        // it has to be one.
        GetConfigBean getConfigBean = SdkSessionManager.getInstance().getConfigBean();
        if (getConfigBean != null &&
                getConfigBean.getCustomerServiceType() == GetConfigBean.CustomerServiceType.AI_HELP.getCode()) {
            AIHelpPlatform.initWithUser((Activity) context, userId, "");
        }

        RecordRegistry.getGameRecorder().trackEventRoleLogin(context, userId, userType, roleId, serverId, vip, level, ip, port, false);
        // On every role login the SDK recorder is notified, whatever the serverId is.
        RecordRegistry.getSdkRecorder().onRoleLogin();
        // The server id is stored only when it is non-blank. For example, "  " trims to empty and
        // is skipped, while "s1" is stored.
        if (!TextUtils.isEmpty(serverId) && !TextUtils.isEmpty(serverId.trim())) {
            RecordRegistry.getSdkRecorder().setServerId(serverId);
        }
    }

    public static void trackEventRoleLoginError(final Context context, String roleId, String serverId, String vip, String level, String ip, String port) {

        if (!ConfigChecker.checkInitCalled(context, "trackEventRoleLoginError")) {
            return;
        }

        String userId = (getCurrentUser() == null) ? "" : getCurrentUser().getUid();
        if (TextUtils.isEmpty(userId)) {
            LogUtil.logWarn(LOG_TAG + "trackEventRoleLoginError：SDK not login");
        }
        RecordRegistry.getGameRecorder().trackEventRoleLoginError(context, userId, roleId, serverId, vip, level, ip, port);
    }

    public static void trackEventRoleLogout(final Context context, String roleId, String serverId, String vip, String level) {

        if (!ConfigChecker.checkInitCalled(context, "trackEventRoleLogout")) {
            return;
        }

        String userId = (getCurrentUser() == null) ? "" : getCurrentUser().getUid();
        if (TextUtils.isEmpty(userId)) {
            LogUtil.logWarn(LOG_TAG + "trackEventRoleLogout：SDK not login");
        }
        RecordRegistry.getGameRecorder().trackEventRoleLogout(context, userId, roleId, serverId, vip, level);
    }

    public static void trackEventRoleUpdate(final Context context, String roleId, String serverId, String vip, String level) {

        if (!ConfigChecker.checkInitCalled(context, "trackEventRoleUpdate")) {
            return;
        }

        String userId = (getCurrentUser() == null) ? "" : getCurrentUser().getUid();
        if (TextUtils.isEmpty(userId)) {
            LogUtil.logWarn(LOG_TAG + "trackEventRoleUpdate：SDK not login");
        }

        RecordRegistry.getGameRecorder().trackEventRoleUpdate(context, userId, roleId, serverId, vip, level);
    }

    public static void setRecordEnabled(Activity activity, boolean status) {
        RecordRegistry.getSdkRecorder().setEnabled(activity, status);
    }

    public static void trackGameGetServerListEvent(Context context, String action, String url, String msg) {

        // These three resource events use checkInitialized and also pass the call's arguments,
        // unlike the checkInitCalled methods. All three send an empty string as the recorder's
        // fourth argument.
        if (!ConfigChecker.checkInitialized(context, "trackGameGetServerListEvent", new Object[]{action, url, msg})) {
            return;
        }

        RecordRegistry.getGameRecorder().trackGameGetServerListEvent(context, action, url, "", msg);
    }

    public static void trackGameResReqEvent(Context context, String action, String url, String msg) {

        if (!ConfigChecker.checkInitialized(context, "trackGameResReqEvent", new Object[]{action, url, msg})) {
            return;
        }

        RecordRegistry.getGameRecorder().trackGameResReqEvent(context, action, url, "", msg);
    }

    public static void trackGameUpdateAssetEvent(Context context, String action, String url, String msg) {

        if (!ConfigChecker.checkInitialized(context, "trackGameUpdateAssetEvent", new Object[]{action, url, msg})) {
            return;
        }

        RecordRegistry.getGameRecorder().trackGameUpdateAssetEvent(context, action, url, "", msg);
    }

    public static void trackGameResDecEvent(Context context, String action, String msg) {
        if (!ConfigChecker.checkInitCalled(context, "trackGameResDecEvent")) {
            return;
        }
        RecordRegistry.getGameRecorder().trackGameResDecEvent(context, action, msg);
    }

    /**
     * This check reads isInit directly and logs an error instead of going through ConfigChecker.
     */
    public static void trackEventAD(String eventName, HashMap<String, Object> values) {
        if (!SdkSessionManager.getInstance().isInit()) {
            LogUtil.logError(LOG_TAG + "trackEventAD must call after init callback");
            return;
        }
        RecordRegistry.getSdkRecorder().trackEvent(eventName, values);
    }

    public static void trackEventEnterGameScene(Context context, String sceneCode, int type, Map<String, String> sceneMap) {
        if (!ConfigChecker.checkInitCalled(context, "trackEventEnterGameScene")) {
            return;
        }

        // An empty or null sceneCode is dropped with a debug log, so no enter-scene event is
        // recorded.
        if (TextUtils.isEmpty(sceneCode)) {
            LogUtil.logDebug(LOG_TAG + "scene is null");
            return;
        }
        RecordRegistry.getGameRecorder().trackEventEnterGameScene(context, sceneCode, type, sceneMap);
    }

    public static void trackEventExitGameScene(Context context) {
        if (!ConfigChecker.checkInitCalled(context, "trackEventExitGameScene")) {
            return;
        }
        RecordRegistry.getGameRecorder().trackEventExitGameScene(context);
    }

    public static void trackEventAddExtraDeviceInfo(Context context, Map<String, String> extraDevice) {
        if (!ConfigChecker.checkInitCalled(context, "trackEventAddExtraDeviceInfo")) {
            return;
        }

        // A null or empty map is dropped, and nothing is recorded.
        if (extraDevice == null || extraDevice.isEmpty()) {
            LogUtil.logDebug(LOG_TAG + "extraDevice is null or isEmpty");
            return;
        }
        RecordRegistry.getGameRecorder().trackEventAddExtraDeviceInfo(context, extraDevice);
    }

    public static void sdkTrackEvent(Context context, String trackEvent, Map<String, String> sdkMap) {
        if (!ConfigChecker.checkInitCalled(context, "sdkTrackEvent")) {
            return;
        }
        RecordRegistry.getGameRecorder().sdkTrackEvent(context, trackEvent, sdkMap);
    }

    /**
     * The value is read from the session each time, so a login or logout between calls is
     * reflected at once.
     */
    static UserInfo getCurrentUser() {
        return SdkSessionManager.getInstance().getUserInfo();
    }
}
