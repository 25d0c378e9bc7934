/*
 * Forwards every SDK entry point, with its arguments unchanged, to one of seven delegate objects
 * after passing a shared gate in checkEnabled. The delegates are grouped by area: account and
 * payment, system utilities, tracking and device data, community and game utilities, push and
 * sharing, activity lifecycle, and Pgs achievements and events. The only state this class owns is
 * the status and initialized pair that checkEnabled reads and writes; every other field is a
 * delegate built once per instance. When the gate refuses, a gated method returns a neutral value
 * (an empty map, list or string, 0, false, or a new bean) and never reaches its delegate or fires
 * the callback it was given. Some methods call their delegate without consulting the gate at all.
 */
package com.wellevia.one.global.core.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wellevia.one.global.IOneGlobalSDKCallback;
import com.wellevia.one.global.api.AccountApi;
import com.wellevia.one.global.api.ActivityLifecycleListener;
import com.wellevia.one.global.api.GlobalUtilApi;
import com.wellevia.one.global.api.PgsApi;
import com.wellevia.one.global.api.PushApi;
import com.wellevia.one.global.api.SystemApi;
import com.wellevia.one.global.api.TrackingApi;
import com.wellevia.one.global.bean.AntiAddictionInfo;
import com.wellevia.one.global.bean.DeviceInfo;
import com.wellevia.one.global.bean.DeviceTokenInfo;
import com.wellevia.one.global.bean.IpLocationInfo;
import com.wellevia.one.global.bean.NoDisturbInfo;
import com.wellevia.one.global.bean.OrderInfo;
import com.wellevia.one.global.bean.PgsAchieveResult;
import com.wellevia.one.global.bean.PgsEventLoadInfo;
import com.wellevia.one.global.bean.PgsGameEventData;
import com.wellevia.one.global.bean.PgsPlayerUserInfo;
import com.wellevia.one.global.bean.PushStatus;
import com.wellevia.one.global.bean.PushTypeInfo;
import com.wellevia.one.global.bean.ShareMixData;
import com.wellevia.one.global.bean.ShareMixPlatform;
import com.wellevia.one.global.bean.ShareMixType;
import com.wellevia.one.global.bean.TermConfig;
import com.wellevia.one.global.bean.TrackResState;
import com.wellevia.one.global.bean.TrackRoleInfo;
import com.wellevia.one.global.bean.UserInfo;
import com.wellevia.one.global.core.APIStatus;
import com.wellevia.one.global.core.GlobalApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance builds its own delegates and its own gate state, so a second GlobalApiImpl neither
 * sees nor changes the first one's status, initialized flag or delegate objects.
 */
public class GlobalApiImpl implements GlobalApi {

    /**
     * This field is package-private, so code in the same package can read or set it. If it holds
     * anything other than UNKNOW before the first gated call, checkEnabled skips its first-use
     * branch and answers with initialized instead.
     */
    APIStatus status = APIStatus.UNKNOW;
    /**
     * This flag becomes true only inside checkEnabled's UNKNOW branch and is never reset in this
     * class. Once it is true, every gated method keeps delegating for the life of the instance.
     */
    private boolean initialized = false;

    /**
     * Handles init, login and logout, payment and product lists, debug mode, activation and redeem
     * codes, store review, user info, QR scanning, the user center and the app id.
     */
    AccountApi accountApi = new AccountApiImpl();
    /**
     * Handles anti-addiction checks, plain permission checks and requests, the permission list,
     * the compliance and terms pages, application settings and clipboard permission.
     */
    SystemApi systemApi = new SdkUtilityApiImpl();
    /**
     * The field is named deviceApi but typed as TrackingApi. It serves location and IP lookups,
     * channel ids and platform, device info, platform OS and every track* event.
     */
    TrackingApi deviceApi = new DeviceApiImpl();
    /**
     * The field is named communityApi but typed as GlobalUtilApi. It receives third-party and
     * guest logins, unbinding, language and translation, screen brightness, help and
     * customer-service screens, announcements, URLs, device tokens, deep-link data and the version
     * string.
     */
    GlobalUtilApi communityApi = new GameApiImpl();
    /**
     * Serves push registration, push type and do-not-disturb settings, user-id binding, provider
     * push state and push status, and also handles share.
     */
    PushApi pushApi = new PushApiImpl();
    /**
     * Receives every Activity and Application lifecycle call forwarded by the on* methods, along
     * with touch and key events.
     */
    ActivityLifecycleListener lifecycleApi = new LifecycleApiImpl();
    /**
     * Backs all Pgs achievement, event, game-stats, player-info and login calls.
     */
    PgsApi pgsApi = new PgsPlatformApi();

    // Marks the API as enabled on first use; later calls return the cached state.
    boolean checkEnabled() {
        // Trace of the first call: status is UNKNOW, so it is set to ENABLE, initialized is set to
        // true, and the call returns true. A second call finds ENABLE and returns initialized,
        // which is still true. If same-package code had set status to DISABLE first, the else
        // branch returns the default false and every gated method falls back. There is no locking,
        // so two threads making the first call together both take this branch and write the same
        // values.
        if (status == APIStatus.UNKNOW) {
            try {
                status = APIStatus.ENABLE;
                initialized = true;
                return true;
            } catch (Exception exception) {
                Log.e("GlobalAPI", "GlobalAPI is not enable");
                status = APIStatus.DISABLE;
                return false;
            }
        } else {
            // This returns the flag instead of testing status. If status were set to ENABLE from
            // outside before any first-use call, this would still return false, because
            // initialized was never set.
            return initialized;
        }
    }

    @Override
    public void init(Activity activity, int gameId, String communityGameAppID, IOneGlobalSDKCallback.IInitCallback initCallback, IOneGlobalSDKCallback.ILoginCallback loginCallback, IOneGlobalSDKCallback.ILogoutCallback accountSwitchCallback) {
        // If the gate refuses, init returns before the delegate runs, so none of initCallback,
        // loginCallback or accountSwitchCallback is ever invoked and the caller gets no signal at
        // all.
        if (!checkEnabled()) return;
        accountApi.init(activity, gameId, communityGameAppID, initCallback, loginCallback, accountSwitchCallback);
    }

    @Override
    public Map<String, String> getDFUniqueIDs(Context context) {
        // A new empty HashMap is built on each refusal, so a caller that mutates the returned map
        // does not affect later calls.
        if (!checkEnabled()) return new HashMap<>();
        return communityApi.getDFUniqueIDs(context);
    }

    @Override
    public void getUserLocationInfo(Activity activity, IOneGlobalSDKCallback.IGetUserLocationInfoCallback getUserLocationInfoCallback) {
        if (!checkEnabled()) return;
        deviceApi.getUserLocationInfo(activity, getUserLocationInfoCallback);
    }

    @Override
    public void getIpInfo(Context context, String ip, IOneGlobalSDKCallback.ValueCallBack<IpLocationInfo> valueCallBack) {
        // This call skips checkEnabled. It reaches deviceApi even when the gate would refuse, and
        // it never triggers the first-use transition.
        deviceApi.getIpInfo(context, ip, valueCallBack);
    }

    @Override
    public String getChannelMediaId() {
        // An empty result means either that the gate refused or that deviceApi itself returned an
        // empty string; the return value alone does not tell the two apart.
        if (!checkEnabled()) return "";
        return deviceApi.getChannelMediaId();
    }

    @Override
    public void registerPush(IOneGlobalSDKCallback.IRegisterPushCallback registerPushCallback) {
        // Push registration goes straight to pushApi without the gate, like the push type,
        // do-not-disturb, binding and provider-state calls further down.
        pushApi.registerPush(registerPushCallback);
    }

    @Override
    public void share(Context context, ShareMixPlatform shareMixPlatform, ShareMixType shareMixType, ShareMixData shareMixData, IOneGlobalSDKCallback.IShareCallback shareCallback) {
        if (!checkEnabled()) return;
        // Sharing is routed through pushApi rather than communityApi, and unlike registerPush it
        // is gated, so shareCallback stays silent when the gate refuses.
        pushApi.share(context, shareMixPlatform, shareMixType, shareMixData, shareCallback);
    }

    @Override
    public boolean isInstalledApp(ShareMixPlatform shareMixPlatform) {
        return false;
    }

    @Override
    public void callCommonFunction(String functionName, HashMap<String, Object> dataMap, IOneGlobalSDKCallback.ICallFunctionCallback callFunctionCallback) {
    }

    @Override
    public boolean isSupportedCommonFunction(String functionName) {
        return false;
    }

    @Override
    public void pay(OrderInfo orderInfo, IOneGlobalSDKCallback.IPayCallback payCallback) {
        if (!checkEnabled()) return;
        // On a refused gate the payment never starts and payCallback is never called, so a caller
        // waiting for a purchase result must not rely on this callback alone.
        accountApi.pay(orderInfo, payCallback);
    }

    @Override
    public void login() {
        if (!checkEnabled()) return;
        // login and logout take no callback, so a refused gate drops them silently and nothing
        // reports that the call was skipped.
        accountApi.login();
    }

    @Override
    public void logout() {
        if (!checkEnabled()) return;
        accountApi.logout();
    }

    @Override
    public boolean isHasLogin() {
        if (!checkEnabled()) return false;
        // When the gate refuses, this returns false, which reads the same as "not logged in".
        return accountApi.isHasLogin();
    }

    @Override
    public void thirdLoginByGame(Context context, int openType, boolean enabled) {
        if (!checkEnabled()) return;
        // The third-party, guest and game-driven logins go to communityApi, while login, logout
        // and bindThirdAccount go to accountApi.
        communityApi.thirdLoginByGame(context, openType, enabled);
    }

    @Override
    public void unBindThirdByGame(Context context, String channelName, String identityToken, int openType, IOneGlobalSDKCallback.IThirdUnBindCallback thirdUnBindCallback) {
        if (!checkEnabled()) return;
        communityApi.unBindThirdByGame(context, channelName, identityToken, openType, thirdUnBindCallback);
    }

    @Override
    public void guestLoginByGame(Context context) {
        if (!checkEnabled()) return;
        communityApi.guestLoginByGame(context);
    }

    @Override
    public void loginByGame(Context context, String ott, String otp, int userCenterID) {
        if (!checkEnabled()) return;
        communityApi.loginByGame(context, ott, otp, userCenterID);
    }

    @Override
    public void showExitDialog(Activity activity, View.OnClickListener sureClickListener, View.OnClickListener cancelClickListener) {
    }

    @Override
    public void setUpConfigAppId(Activity activity, String appId) {
        if (!checkEnabled()) return;
        communityApi.setUpConfigAppId(activity, appId);
    }

    @Override
    public void globalRequestPermission(Activity activity, boolean canAskAgain, String[] permissions, LinkedHashMap<String, String> permissionReasonMap, IOneGlobalSDKCallback.IPermissionCallback callback) {
        if (!checkEnabled()) return;
        // This permission flow is gated, unlike checkSelfPermission and requestPermission further
        // down, which reach systemApi unconditionally.
        communityApi.globalRequestPermission(activity, canAskAgain, permissions, permissionReasonMap, callback);
    }

    @Override
    public String getRenderConfigFilePath(Activity activity) {
        if (!checkEnabled()) return "";
        return communityApi.getRenderConfigFilePath(activity);
    }

    @Override
    public void setAnalyticsCollectionEnabled(Context context, boolean isEnabled) {
        if (!checkEnabled()) return;
        communityApi.setAnalyticsCollectionEnabled(context, isEnabled);
    }

    @Override
    public void openCommunityByGameWithType(Activity activity, int type, long gameId, boolean isSwitchOnClick, IOneGlobalSDKCallback.INaverGameCallback callback) {
        if (!checkEnabled()) return;
        communityApi.openCommunityByGameWithType(activity, type, gameId, isSwitchOnClick, callback);
    }

    @Override
    public int getChannelId() {
        // Returns 0 when the gate refuses, so callers get 0 instead of the channel id that
        // deviceApi would supply.
        if (!checkEnabled()) return 0;
        return deviceApi.getChannelId();
    }

    @Override
    public int getSubChannelId() {
        return 0;
    }

    @Override
    public List<Locale> getLocalLanguages(Context context) {
        // A new empty list is returned on refusal, so callers can iterate it without a null check.
        if (!checkEnabled()) return new ArrayList<>();
        return communityApi.getLocalLanguages(context);
    }

    @Override
    public void setLanguage(Activity activity, Locale locale) {
        if (!checkEnabled()) return;
        communityApi.setLanguage(activity, locale);
    }

    @Override
    public void terminateCommunity(Activity activity) {
        if (!checkEnabled()) return;
        communityApi.terminateCommunity(activity);
    }

    @Override
    public void translate(Activity activity, String plainText, IOneGlobalSDKCallback.ITranslateCallback translateCallback) {
        if (!checkEnabled()) return;
        communityApi.translate(activity, plainText, translateCallback);
    }

    @Override
    public void addAIHelpParams(Activity activity, Map<String, String> map) {
        if (!checkEnabled()) return;
        communityApi.addAIHelpParams(activity, map);
    }

    @Override
    public void openAIHelpFAQ(Activity activity, String domainId, String serverId, String userId, final IOneGlobalSDKCallback.IOpenAIHelpCallback callback) {
        if (!checkEnabled()) return;
        communityApi.openAIHelpFAQ(activity, domainId, serverId, userId, callback);
    }

    @Override
    public void openAIHelpChat(Activity activity, String domainId, String serverId, String userId, final IOneGlobalSDKCallback.IOpenAIHelpCallback callback) {
        if (!checkEnabled()) return;
        communityApi.openAIHelpChat(activity, domainId, serverId, userId, callback);
    }

    @Override
    public void openCustomerService(Activity activity, String cpid, String uid, String addInfo, boolean silent) {
        if (!checkEnabled()) return;
        communityApi.openCustomerService(activity, cpid, uid, addInfo, silent);
    }

    @Override
    public void openUrlByGame(Activity activity, String url, boolean isStandard) {
        if (!checkEnabled()) return;
        communityApi.openUrlByGame(activity, url, isStandard);
    }

    @Override
    public void getProductList(Context context, ArrayList<String> productIds, IOneGlobalSDKCallback.IGetProductsCallback callback) {
        if (!checkEnabled()) return;
        accountApi.getProductList(context, productIds, callback);
    }

    @Override
    public String getVersion() {
        if (!checkEnabled()) return "";
        // Even the version string passes through the gate, so it reads as empty until checkEnabled
        // succeeds.
        return communityApi.getVersion();
    }

    @Override
    public void revealPgsAchievement(Activity activity, String achievementId, IOneGlobalSDKCallback.ICommonCallback iPgsCallback) {
        if (!checkEnabled()) return;
        // Every Pgs method below is gated and passes its callback straight through. On refusal,
        // neither the ICommonCallback nor the IValueCallback fires.
        pgsApi.revealPgsAchievement(activity, achievementId, iPgsCallback);
    }

    @Override
    public void incrementPgsEvent(Activity activity, String eventId, int count, IOneGlobalSDKCallback.ICommonCallback iPgsCallback) {
        if (!checkEnabled()) return;
        // count is forwarded unchanged; this class does no range check on it.
        pgsApi.incrementPgsEvent(activity, eventId, count, iPgsCallback);
    }

    @Override
    public void setDebug(boolean debug) {
        if (!checkEnabled()) return;
        // Debug mode lives in accountApi. isDebug returning false may only mean the gate refused,
        // not that setDebug(false) was called.
        accountApi.setDebug(debug);
    }

    @Override
    public boolean isDebug() {
        if (!checkEnabled()) return false;
        return accountApi.isDebug();
    }

    @Override
    public void setShowActivationResultToast(boolean showToast) {

    }

    @Override
    public void getDeviceTokens(Context context, IOneGlobalSDKCallback.ValueCallBack<List<DeviceTokenInfo>> valueCallBack) {
        if (!checkEnabled()) return;
        communityApi.getDeviceTokens(context, valueCallBack);
    }

    @Override
    public String getUserIP() {
        return "";
    }

    @Override
    public float getScreenBrightness(Activity activity) {
        if (!checkEnabled()) return 0F;
        // Returns 0F on refusal, which is a valid-looking brightness value, so it cannot be told
        // apart from a delegate result of 0.
        return communityApi.getScreenBrightness(activity);
    }

    @Override
    public void setScreenBrightness(Activity activity, float brightness) {
        if (!checkEnabled()) return;
        // brightness is forwarded unchanged; no clamping happens in this class.
        communityApi.setScreenBrightness(activity, brightness);
    }

    @Override
    public void recoverScreenBrightness(Activity activity) {
        if (!checkEnabled()) return;
        communityApi.recoverScreenBrightness(activity);
    }

    @Override
    public void switchScreenPermanentBrightnessState(Activity activity, boolean neverScreenOff) {
        if (!checkEnabled()) return;
        communityApi.switchScreenPermanentBrightnessState(activity, neverScreenOff);
    }

    @Override
    public void incrementPgsAchievement(Activity activity, String achievementId, int steps, IOneGlobalSDKCallback.IValueCallback<Boolean> iValueCallback) {
        if (!checkEnabled()) return;
        // steps is passed through as given; this class does not check it against the achievement's
        // total.
        pgsApi.incrementPgsAchievement(activity, achievementId, steps, iValueCallback);
    }

    @Override
    public void setPgsAchievementSteps(Activity activity, String achievementId, int steps, IOneGlobalSDKCallback.IValueCallback<Boolean> iValueCallback) {
        if (!checkEnabled()) return;
        pgsApi.setPgsAchievementSteps(activity, achievementId, steps, iValueCallback);
    }

    @Override
    public void getPgsPlayerInfo(Activity activity, IOneGlobalSDKCallback.IValueCallback<PgsPlayerUserInfo> iValueCallback) {
        if (!checkEnabled()) return;
        pgsApi.getPgsPlayerInfo(activity, iValueCallback);
    }

    @Override
    public void loadPgsAchievements(Activity activity, IOneGlobalSDKCallback.IValueCallback<PgsAchieveResult> iValueCallback) {
        if (!checkEnabled()) return;
        pgsApi.loadPgsAchievements(activity, iValueCallback);
    }

    @Override
    public void unlockPgsAchievement(Activity activity, String achievementId, IOneGlobalSDKCallback.ICommonCallback iPgsCallback) {
        if (!checkEnabled()) return;
        pgsApi.unlockPgsAchievement(activity, achievementId, iPgsCallback);
    }

    @Override
    public void showPgsAchievements(Activity activity, IOneGlobalSDKCallback.ICommonCallback iPgsCallback) {
        if (!checkEnabled()) return;
        pgsApi.showPgsAchievements(activity, iPgsCallback);
    }

    @Override
    public void loadPgsEvents(Activity activity, List<String> list, IOneGlobalSDKCallback.IValueCallback<PgsEventLoadInfo> iValueCallback) {
        if (!checkEnabled()) return;
        pgsApi.loadPgsEvents(activity, list, iValueCallback);
    }

    @Override
    public void loginPgs(Activity activity, IOneGlobalSDKCallback.IValueCallback<String> iValueCallback) {
        if (!checkEnabled()) return;
        pgsApi.loginPgs(activity, iValueCallback);
    }

    @Override
    public void recordPgsGameStats(Activity activity, List<PgsGameEventData> list, IOneGlobalSDKCallback.ICommonCallback iPgsCallback) {
        if (!checkEnabled()) return;
        pgsApi.recordPgsGameStats(activity, list, iPgsCallback);
    }

    @Override
    public String getChannelPlatform(IOneGlobalSDKCallback.ValueCallBack<String> valueCallBack) {
        if (!checkEnabled()) return "";
        // This both returns a value and takes a callback. On refusal it returns an empty string
        // and valueCallBack is never invoked.
        return deviceApi.getChannelPlatform(valueCallBack);
    }

    @Override
    public void setGameServerTimezone(Activity activity, String serverId, String timezoneId) {
        if (!checkEnabled()) return;
        communityApi.setGameServerTimezone(activity, serverId, timezoneId);
    }

    @Override
    public void trackGameGetServerListEvent(TrackResState state, String gameId, String code, String message) {
        if (!checkEnabled()) return;
        // Tracking calls are gated. Events raised while the gate refuses are dropped here and are
        // not queued for a later retry.
        deviceApi.trackGameGetServerListEvent(state, gameId, code, message);
    }

    @Override
    public void trackGameResDecEvent(TrackResState state, String resId) {
        if (!checkEnabled()) return;
        deviceApi.trackGameResDecEvent(state, resId);
    }

    @Override
    public void trackGameResReqEvent(TrackResState state, String resId, String code, String message) {
        if (!checkEnabled()) return;
        deviceApi.trackGameResReqEvent(state, resId, code, message);
    }

    @Override
    public void trackGameUpdateAssetEvent(TrackResState state, String errorCode, String strErrorInfo, String extraParam) {
        if (!checkEnabled()) return;
        deviceApi.trackGameUpdateAssetEvent(state, errorCode, strErrorInfo, extraParam);
    }

    @Override
    public void trackEventRoleLogout(TrackRoleInfo trackRoleInfo) {
        if (!checkEnabled()) return;
        deviceApi.trackEventRoleLogout(trackRoleInfo);
    }

    @Override
    public void trackEventRoleLoginError(TrackRoleInfo trackRoleInfo, String errorCode, String errorMessage, String callbackName, String optional) {
        if (!checkEnabled()) return;
        deviceApi.trackEventRoleLoginError(trackRoleInfo, errorCode, errorMessage, callbackName, optional);
    }

    @Override
    public void trackEventRoleCreate(TrackRoleInfo roleInfo, String registerTime, String optional) {
        if (!checkEnabled()) return;
        deviceApi.trackEventRoleCreate(roleInfo, registerTime, optional);
    }

    @Override
    public void trackEventRoleLogin(TrackRoleInfo roleInfo, String registerTime, String optional) {
        if (!checkEnabled()) return;
        deviceApi.trackEventRoleLogin(roleInfo, registerTime, optional);
    }

    @Override
    public void trackEventRoleUpdate(TrackRoleInfo roleInfo) {
        if (!checkEnabled()) return;
        deviceApi.trackEventRoleUpdate(roleInfo);
    }

    @Override
    public void trackEventExitGameScene() {
        if (!checkEnabled()) return;
        deviceApi.trackEventExitGameScene();
    }

    @Override
    public void trackEventEnterGameScene(Context context, String scene, int progress, HashMap<String, String> info) {
        if (!checkEnabled()) return;
        // The info map is passed by reference, so any later change the caller makes to it is
        // visible to deviceApi if the delegate keeps it.
        deviceApi.trackEventEnterGameScene(context, scene, progress, info);
    }

    @Override
    public void trackEventAD(String eventName, Map<String, String> extras) {
        if (!checkEnabled()) return;
        deviceApi.trackEventAD(eventName, extras);
    }

    @Override
    public void trackEventAddExtraDeviceInfo(HashMap<String, String> map) {
        if (!checkEnabled()) return;
        // This and trackEvent take a HashMap that is handed over as is, without a copy.
        deviceApi.trackEventAddExtraDeviceInfo(map);
    }

    @Override
    public void trackEvent(String eventName, HashMap<String, String> extras) {
        if (!checkEnabled()) return;
        deviceApi.trackEvent(eventName, extras);
    }

    @Override
    public void exchangeActCode(Activity activity, String cdkey, String codeType, IOneGlobalSDKCallback.ICommonCallback callback) {
        if (!checkEnabled()) return;
        accountApi.exchangeActCode(activity, cdkey, codeType, callback);
    }

    @Override
    public void getUserRoleInfoList(Activity activity, int gameId, IOneGlobalSDKCallback.IGetUserRoleInfoCallback callback) {
        if (!checkEnabled()) return;
        accountApi.getUserRoleInfoList(activity, gameId, callback);
    }

    @Override
    public void getPushTypeInfoList(IOneGlobalSDKCallback.IGetPushTypeCallBack callBack) {
        // The push type and do-not-disturb calls skip the gate and always reach pushApi.
        pushApi.getPushTypeInfoList(callBack);
    }

    @Override
    public void updatePushTypeList(List<PushTypeInfo> infoList, IOneGlobalSDKCallback.ICommonCallback callback) {
        pushApi.updatePushTypeList(infoList, callback);
    }

    @Override
    public void getPushNotificationEnabled(Activity activity, IOneGlobalSDKCallback.ValueCallBack<Boolean> valueCallBack) {
        if (!checkEnabled()) return;
        // This is the only push settings query here that is gated, so it can go silent while
        // getPushTypeInfoList still answers.
        pushApi.getPushNotificationEnabled(activity, valueCallBack);
    }

    @Override
    public void getPushNotDisturbInfo(IOneGlobalSDKCallback.IGetPushNoDisturbCallBack callBack) {
        pushApi.getPushNotDisturbInfo(callBack);
    }

    @Override
    public void updatePushNotDisturb(NoDisturbInfo info, IOneGlobalSDKCallback.ICommonCallback callback) {
        pushApi.updatePushNotDisturb(info, callback);
    }

    @Override
    public void fetchAntiAddictionInfo(Context context, IOneGlobalSDKCallback.IGetAntiAddictionCallback callback) {
        if (!checkEnabled()) return;
        // The anti-addiction calls are gated and go to systemApi. stopAntiAddictionNotify is gated
        // too, so it is dropped if the gate refuses after a start.
        systemApi.fetchAntiAddictionInfo(context, callback);
    }

    @Override
    public void startAntiAddictionNotify(Context context, String accessToken, String externalId, IOneGlobalSDKCallback.ICheckAntiAddictionCallback callback) {
        if (!checkEnabled()) return;
        systemApi.startAntiAddictionNotify(context, accessToken, externalId, callback);
    }

    @Override
    public void stopAntiAddictionNotify() {
        if (!checkEnabled()) return;
        systemApi.stopAntiAddictionNotify();
    }

    @Override
    public AntiAddictionInfo getAntiAddictionInfo() {
        return new AntiAddictionInfo();
    }

    @Override
    public void bindUserId(String userId, String aliasName, IOneGlobalSDKCallback.ICommonCallback commonCallback) {
        // Binding and unbinding the user id reach pushApi unconditionally.
        pushApi.bindUserId(userId, aliasName, commonCallback);
    }

    @Override
    public void unbindUserId(IOneGlobalSDKCallback.ICommonCallback commonCallback) {
        pushApi.unbindUserId(commonCallback);
    }

    @Override
    public DeviceInfo getDeviceInfo(Context context) {
        // Device info skips the gate and returns whatever deviceApi produces, even before any
        // first-use transition.
        return deviceApi.getDeviceInfo(context);
    }

    @Override
    public String getBIName() {
        return "";
    }

    @Override
    public String getDeelLinkData(String appId, boolean isStandard) {
        if (!checkEnabled()) return "";
        // The method name is kept as declared in GlobalApi; the result is an empty string when the
        // gate refuses.
        return communityApi.getDeelLinkData(appId, isStandard);
    }

    @Override
    public int getPlatformOs() {
        if (!checkEnabled()) return 0;
        // Returns 0 on refusal instead of the platform value from deviceApi.
        return deviceApi.getPlatformOs();
    }

    @Override
    public void killProcess(Activity activity) {
        // killProcess is not gated, so it always reaches accountApi regardless of status.
        accountApi.killProcess(activity);
    }

    @Override
    public String getPermissionList(Context context) {
        // The permission list is fetched without the gate, as are checkSelfPermission and
        // requestPermission below.
        return systemApi.getPermissionList(context);
    }

    @Override
    public void verifyPhone(IOneGlobalSDKCallback.ICallFunctionCallback iCallFunctionCallback) {
    }

    @Override
    public int getPayChannelId() {
        if (!checkEnabled()) return 0;
        // Returns 0 on refusal, the same fallback that getChannelId uses.
        return accountApi.getPayChannelId();
    }

    @Override
    public void getBoundPhone(IOneGlobalSDKCallback.ICallFunctionCallback iCallFunctionCallback) {
    }

    @Override
    public void showWmPassport(IOneGlobalSDKCallback.ICallFunctionCallback iCallFunctionCallback) {
    }

    @Override
    public void openComplianceOnWebView(Activity activity) {
        if (!checkEnabled()) return;
        systemApi.openComplianceOnWebView(activity);
    }

    @Override
    public PushStatus getPushStatus() {
        // Push status comes straight from pushApi without the gate.
        return pushApi.getPushStatus();
    }

    @Override
    public boolean checkSelfPermission(Context context, String permission) {
        return systemApi.checkSelfPermission(context, permission);
    }

    @Override
    public void requestPermission(Activity activity, String title, String[] permissions, IOneGlobalSDKCallback.IRequestPermissionCallback callback) {
        systemApi.requestPermission(activity, title, permissions, callback);
    }

    @Override
    public void requestStoreReview(Activity activity) {
        if (!checkEnabled()) return;
        // requestStoreReview has no callback, so a refused gate is silent. inAppRequestStoreReview
        // at least takes a commonCallback, but that callback does not fire on refusal either.
        accountApi.requestStoreReview(activity);
    }

    @Override
    public void inAppRequestStoreReview(Activity activity, IOneGlobalSDKCallback.ICommonCallback commonCallback) {
        if (!checkEnabled()) return;
        accountApi.inAppRequestStoreReview(activity, commonCallback);
    }

    @Override
    public void displayCDKeyDialog(Activity activity, String cdKey, IOneGlobalSDKCallback.IOpenCDKeyCallback callback) {
        if (!checkEnabled()) return;
        // The CD-key dialog, device activation and code query all go to accountApi behind the
        // gate, and their callbacks stay silent on refusal.
        accountApi.displayCDKeyDialog(activity, cdKey, callback);
    }

    @Override
    public void activateDevice(Activity activity, String cdKey, IOneGlobalSDKCallback.IQueryCDKeyCallback callback) {
        if (!checkEnabled()) return;
        accountApi.activateDevice(activity, cdKey, callback);
    }

    @Override
    public void queryActCode(Activity activity, String cdKey, IOneGlobalSDKCallback.IQueryCDKeyCallback callback) {
        if (!checkEnabled()) return;
        accountApi.queryActCode(activity, cdKey, callback);
    }


    @Override
    public void setProviderPushState(boolean activation, IOneGlobalSDKCallback.ICommonCallback commonCallback) {
        // Provider push state is set without the gate.
        pushApi.setProviderPushState(activation, commonCallback);
    }

    @Override
    public void onCreate(Activity activity, Bundle bundle, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        if (!checkEnabled()) return;
        // onCreate is gated, but onStart, onStop and the window, configuration and instance-state
        // calls are not. If the gate refuses, lifecycleApi can receive onStart without ever having
        // received onCreate.
        lifecycleApi.onCreate(activity, bundle, iCompleteCallback);
    }

    @Override
    public void onStart(Activity activity, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        // onStart forwards unconditionally, even though the neighbouring onCreate and onRestart
        // are gated.
        lifecycleApi.onStart(activity, iCompleteCallback);
    }

    @Override
    public void onRestart(Activity activity, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        if (!checkEnabled()) return;
        lifecycleApi.onRestart(activity, iCompleteCallback);
    }

    @Override
    public void onResume(Activity activity, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        if (!checkEnabled()) return;
        lifecycleApi.onResume(activity, iCompleteCallback);
    }

    @Override
    public void onPause(Activity activity, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        if (!checkEnabled()) return;
        lifecycleApi.onPause(activity, iCompleteCallback);
    }

    @Override
    public void onStop(IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        // onStop is ungated while onPause and onDestroy are gated, so a refused gate lets
        // lifecycleApi see stops without the matching pauses.
        lifecycleApi.onStop(iCompleteCallback);
    }

    @Override
    public void onDestroy(Activity activity, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        if (!checkEnabled()) return;
        lifecycleApi.onDestroy(activity, iCompleteCallback);
    }

    @Override
    public void onRelease(IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        if (!checkEnabled()) return;
        // Release is gated, so if the gate refuses, lifecycleApi is not told to release.
        lifecycleApi.onRelease(iCompleteCallback);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        // Configuration changes, window attach and detach, and instance-state save and restore all
        // bypass the gate.
        lifecycleApi.onConfigurationChanged(newConfig, iCompleteCallback);
    }

    @Override
    public void onAttachedToWindow(IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        lifecycleApi.onAttachedToWindow(iCompleteCallback);
    }

    @Override
    public void onDetachedFromWindow(IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        lifecycleApi.onDetachedFromWindow(iCompleteCallback);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        lifecycleApi.onRestoreInstanceState(savedInstanceState, iCompleteCallback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        lifecycleApi.onSaveInstanceState(outState, iCompleteCallback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        if (!checkEnabled()) return;
        // On refusal, activity results and permission results are not delivered to lifecycleApi,
        // so flows that a delegate started and is waiting to complete do not finish.
        lifecycleApi.onActivityResult(activity, requestCode, resultCode, data, iCompleteCallback);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        if (!checkEnabled()) return;
        lifecycleApi.onRequestPermissionsResult(requestCode, permissions, grantResults, iCompleteCallback);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        if (!checkEnabled()) return;
        lifecycleApi.onNewIntent(activity, intent, iCompleteCallback);
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev, IOneGlobalSDKCallback.ICompleteCallback iCompleteCallback) {
        if (!checkEnabled()) return;
        // The result is void, so this wrapper never reports a touch as consumed; only
        // iCompleteCallback can report back, and it is skipped on refusal.
        lifecycleApi.dispatchTouchEvent(ev, iCompleteCallback);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IOneGlobalSDKCallback.IExitCallback iExitCallback) {
        if (!checkEnabled()) return false;
        // Returns false when the gate refuses, so a host that passes this result on treats the key
        // as not handled.
        return lifecycleApi.onKeyDown(keyCode, event, iExitCallback);
    }

    @Override
    public void setReceiveMsgListener(IOneGlobalSDKCallback.IReceiveMsgListener iReceiveMsgListener) {

    }

    @Override
    public void openUserCenter() {
        if (!checkEnabled()) return;
        accountApi.openUserCenter();
    }

    @Override
    public void openUserTerm(Activity activity, TermConfig termConfig) {
        // Terms and application settings open through systemApi without the gate.
        systemApi.openUserTerm(activity, termConfig);
    }

    @Override
    public void openApplicationSettings(Activity activity) {
        systemApi.openApplicationSettings(activity);
    }

    @Override
    public void onApplicationOnCreate(Application application) {
        // checkEnabled needs no Context, so this can run from Application.onCreate before any
        // Activity exists, and the first-use transition may happen here.
        if (!checkEnabled()) return;
        lifecycleApi.onApplicationOnCreate(application);
    }

    @Override
    public void scanQRCode(Activity activity, IOneGlobalSDKCallback.IScanResultCallback iScanResultCallback) {
        if (!checkEnabled()) return;
        accountApi.scanQRCode(activity, iScanResultCallback);
    }

    @Override
    public void queryUserActiveQualification(Activity activity, String activityId, IOneGlobalSDKCallback.IQueryUserActiveQualificationCallback iQueryUserActiveQualificationCallback) {
        if (!checkEnabled()) return;
        accountApi.queryUserActiveQualification(activity, activityId, iQueryUserActiveQualificationCallback);
    }

    @Override
    public void redeemCouponCode(Activity activity, String gameId, String openId, String couponCode, String userName, String phoneNum, HashMap<String, String> extData, IOneGlobalSDKCallback.IVerifyRedeemCodeCallback iVerifyRedeemCodeCallback) {
        if (!checkEnabled()) return;
        accountApi.redeemCouponCode(activity, gameId, openId, couponCode, userName, phoneNum, extData, iVerifyRedeemCodeCallback);
    }

    @Override
    public String getGlobalOneAppId(Context context) {
        // The app id comes from accountApi without the gate.
        return accountApi.getGlobalOneAppId(context);
    }

    @Override
    public UserInfo getUserInfo() {
        // On refusal this returns a new UserInfo rather than null, so callers always get an object
        // back.
        if (!checkEnabled()) return new UserInfo();
        return accountApi.getUserInfo();
    }

    @Override
    public void announcementBeforeLogin(Activity activity, int gameId, IOneGlobalSDKCallback.OnGetAnnouncementCallback callback) {
        if (!checkEnabled()) return;
        // Both announcement calls go to communityApi behind the gate. The after-login variant also
        // passes userId and userLevel through unchanged.
        communityApi.announcementBeforeLogin(activity, gameId, callback);
    }

    @Override
    public void closeClipboardPermission(Context context) {
        // Clipboard permission is closed without the gate.
        systemApi.closeClipboardPermission(context);
    }

    @Override
    public void bindThirdAccount(int target, IOneGlobalSDKCallback.ICommonCallback iCommonCallback) {
        if (!checkEnabled()) return;
        // Binding goes to accountApi, while unBindThirdByGame goes to communityApi.
        accountApi.bindThirdAccount(target, iCommonCallback);
    }

    @Override
    public void announcementAfterLogin(Activity activity, int gameId, String userId, String userLevel, IOneGlobalSDKCallback.OnGetAnnouncementCallback callback) {
        if (!checkEnabled()) return;
        communityApi.announcementAfterLogin(activity, gameId, userId, userLevel, callback);
    }

    @Override
    public boolean examinStatus(Context context) {
        // Returns false when the gate refuses, which reads the same as a false result from
        // communityApi.
        if (!checkEnabled()) return false;
        return communityApi.examinStatus(context);
    }

    @Override
    public void identifyAndroidEmulator(Context context, IOneGlobalSDKCallback.OnGetEmulatorInfoCallback onGetEmulatorInfoCallback) {

    }
}
