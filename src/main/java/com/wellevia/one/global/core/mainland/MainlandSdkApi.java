/*
 * The mainland region's delegate: the account, login, payment, activation and redeem calls go to
 * MainlandSdk, which runs them on the mainland OneSDK and OneFunctionSDK. The mainland SDK has no
 * counterpart for the rest of the facade (overseas tracking, push, share, Play Games, help pages,
 * lifecycle), so those answer neutral values: nothing, false, 0, "" or null.
 */
package com.wellevia.one.global.core.mainland;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wellevia.one.global.IOneGlobalSDKCallback;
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
import com.wellevia.one.global.core.GlobalApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Methods are of two kinds. Some pass their arguments unchanged to the single MainlandSdk and
 * return its result; the rest have empty bodies or return fixed values. None of the empty ones
 * ever calls the callback it receives, so a game waiting on one gets no answer. By contrast, the
 * global PushApiImpl answers unsupported calls with onFail.
 */
public class MainlandSdkApi implements GlobalApi {
    /**
     * One MainlandSdk is created with this delegate. Every forwarded call, from init onward, goes
     * to it, so any state it keeps is shared by later calls on the same delegate.
     */
    private final MainlandSdk account = new MainlandSdk();

    @Override
    public void init(Activity activity, int gameChannelId, String appId, IOneGlobalSDKCallback.IInitCallback initCallback, IOneGlobalSDKCallback.ILoginCallback loginCallback, IOneGlobalSDKCallback.ILogoutCallback exitCallback) {
        // All six arguments are passed unchanged. This is the only place the login and logout
        // callbacks are handed to MainlandSdk.
        account.init(activity, gameChannelId, appId, initCallback, loginCallback, exitCallback);
    }

    @Override
    public void onRelease(IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public boolean isHasLogin() {
        return account.isHasLogin();
    }

    @Override
    public UserInfo getUserInfo() {
        return account.getUserInfo();
    }

    @Override
    public void openUserCenter() {
        account.openUserCenter();
    }

    @Override
    public void login() {
        account.login();
    }

    @Override
    public void logout() {
        account.logout();
    }

    /**
     * The game-driven login and unbind entry points do nothing here. Login goes only through
     * login(), which forwards to MainlandSdk.
     */
    @Override
    public void loginByGame(Context context, String extendJson, String loginType, int channelType) {
    }

    @Override
    public void guestLoginByGame(Context activity) {
    }

    @Override
    public void thirdLoginByGame(Context activity, int thirdType, boolean rebind) {
    }

    @Override
    public void unBindThirdByGame(Context activity, String ext, String loginType, int thirdType, IOneGlobalSDKCallback.IThirdUnBindCallback callback) {
    }

    /**
     * None of the Play Games methods down to getPgsPlayerInfo call their callback, so the game
     * hears neither success nor failure.
     */
    @Override
    public void showPgsAchievements(Activity activity, IOneGlobalSDKCallback.ICommonCallback callback) {
    }

    @Override
    public void revealPgsAchievement(Activity activity, String achievementId, IOneGlobalSDKCallback.ICommonCallback callback) {
    }

    @Override
    public void unlockPgsAchievement(Activity activity, String achievementId, IOneGlobalSDKCallback.ICommonCallback callback) {
    }

    @Override
    public void incrementPgsAchievement(Activity activity, String achievementId, int numSteps, IOneGlobalSDKCallback.IValueCallback<Boolean> callback) {
    }

    @Override
    public void setPgsAchievementSteps(Activity activity, String achievementId, int numSteps, IOneGlobalSDKCallback.IValueCallback<Boolean> callback) {
    }

    @Override
    public void loadPgsAchievements(Activity activity, IOneGlobalSDKCallback.IValueCallback<PgsAchieveResult> callback) {
    }

    @Override
    public void loadPgsEvents(Activity activity, List<String> eventIds, IOneGlobalSDKCallback.IValueCallback<PgsEventLoadInfo> callback) {
    }

    @Override
    public void incrementPgsEvent(Activity activity, String eventId, int incrementAmount, IOneGlobalSDKCallback.ICommonCallback callback) {
    }

    @Override
    public void recordPgsGameStats(Activity activity, List<PgsGameEventData> eventDataList, IOneGlobalSDKCallback.ICommonCallback callback) {
    }

    @Override
    public void loginPgs(Activity activity, IOneGlobalSDKCallback.IValueCallback<String> callback) {
    }

    @Override
    public void getPgsPlayerInfo(Activity activity, IOneGlobalSDKCallback.IValueCallback<PgsPlayerUserInfo> callback) {
    }

    @Override
    public String getGlobalOneAppId(Context context) {
        // The app id comes from MainlandSdk using the caller's context, while getBIName,
        // getVersion and getRenderConfigFilePath below answer "" without asking it.
        return account.getGlobalOneAppId(context);
    }

    @Override
    public String getBIName() {
        return "";
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public String getRenderConfigFilePath(Activity activity) {
        return "";
    }

    @Override
    public void setDebug(boolean isDebug) {
        // The setter and isDebug both go to the same MainlandSdk instance, so the flag is read
        // back from the object it was given to.
        account.setDebug(isDebug);
    }

    @Override
    public boolean isDebug() {
        return account.isDebug();
    }

    /**
     * Starts nothing and keeps no context at application start, whereas the global
     * LifecycleApiImpl calls GlobalSdk.init at this point.
     */
    @Override
    public void onApplicationOnCreate(Application app) {
    }

    /**
     * The lifecycle methods from here to onDestroy are empty and never call the complete callback.
     * A caller that continues only on onComplete will not continue with this delegate.
     */
    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onStart(Activity activity, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onStop(IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onPause(Activity activity, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onResume(Activity activity, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onRestart(Activity activity, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onDestroy(Activity activity, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void exchangeActCode(Activity activity, String actCode, String lanCode, IOneGlobalSDKCallback.ICommonCallback callback) {
        // The activation-code exchange is forwarded with its callback, so the result reaches the
        // game only through MainlandSdk.
        account.exchangeActCode(activity, actCode, lanCode, callback);
    }

    @Override
    public int getPlatformOs() {
        // OS, channel and sub-channel are a fixed 0. The pay channel below is the only channel id
        // that MainlandSdk is asked for.
        return 0;
    }

    @Override
    public int getChannelId() {
        return 0;
    }

    @Override
    public int getSubChannelId() {
        return 0;
    }

    @Override
    public int getPayChannelId() {
        return account.getPayChannelId();
    }

    @Override
    public String getChannelMediaId() {
        return "";
    }

    @Override
    public String getChannelPlatform(IOneGlobalSDKCallback.ValueCallBack<String> callBack) {
        // Returns "" and never calls callBack, whereas the global version asks the server and
        // reports the answer.
        return "";
    }

    @Override
    public boolean examinStatus(Context context) {
        // examinStatus and checkSelfPermission answer false for any input, so callers see every
        // permission as not granted.
        return false;
    }

    @Override
    public boolean checkSelfPermission(Context context, String permission) {
        return false;
    }

    /**
     * The permission request and the settings page do nothing; no dialog appears and the callback
     * does not run.
     */
    @Override
    public void globalRequestPermission(Activity activity, boolean isForceRequest, String[] permissions, LinkedHashMap<String, String> permissionMsg, IOneGlobalSDKCallback.IPermissionCallback callback) {
    }

    @Override
    public void openApplicationSettings(Activity activity) {
    }

    @Override
    public void pay(OrderInfo orderInfo, IOneGlobalSDKCallback.IPayCallback callback) {
        // The order and callback go to MainlandSdk unchanged. The role list and coupon redemption
        // below pass every argument through in the same way.
        account.pay(orderInfo, callback);
    }

    @Override
    public void getUserRoleInfoList(Activity activity, int serverId, IOneGlobalSDKCallback.IGetUserRoleInfoCallback callback) {
        account.getUserRoleInfoList(activity, serverId, callback);
    }

    @Override
    public void redeemCouponCode(Activity activity, String cdKey, String appId, String productId, String roleId, String serverId, HashMap<String, String> paramMap, IOneGlobalSDKCallback.IVerifyRedeemCodeCallback callback) {
        account.redeemCouponCode(activity, cdKey, appId, productId, roleId, serverId, paramMap, callback);
    }

    /**
     * The term, url and customer-service pages are empty, so these calls open nothing.
     */
    @Override
    public void openUserTerm(Activity activity, TermConfig termConfig) {
    }

    @Override
    public void openUrlByGame(Activity activity, String url, boolean isLogined) {
    }

    @Override
    public void openCustomerService(Activity activity, String viewTag, String serverId, String roleId, boolean isLogined) {
    }

    @Override
    public void requestPermission(Activity activity, String title, String[] permissions, IOneGlobalSDKCallback.IRequestPermissionCallback callback) {
    }

    @Override
    public void setReceiveMsgListener(IOneGlobalSDKCallback.IReceiveMsgListener callback) {
    }

    @Override
    public void onAttachedToWindow(IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void onDetachedFromWindow(IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public void trackEvent(String eventType, HashMap<String, String> eventParams) {
    }

    @Override
    public void trackEventEnterGameScene(Context context, String scene_name, int scene_id, HashMap<String, String> scene_params) {
    }

    @Override
    public void trackEventExitGameScene() {
    }

    @Override
    public void trackEventRoleCreate(TrackRoleInfo roleInfo, String event_time, String local_time) {
    }

    @Override
    public void trackEventRoleLogin(TrackRoleInfo roleInfo, String event_time, String local_time) {
    }

    @Override
    public void trackEventRoleUpdate(TrackRoleInfo roleInfo) {
    }

    @Override
    public void trackEventRoleLoginError(TrackRoleInfo roleInfo, String error_code, String error_reason, String event_time, String local_time) {
    }

    @Override
    public void trackEventRoleLogout(TrackRoleInfo roleInfo) {
    }

    @Override
    public void trackEventAD(String eventType, Map<String, String> eventParams) {
    }

    @Override
    public void share(Context context, ShareMixPlatform platform, ShareMixType shareMixType, ShareMixData shareMixData, IOneGlobalSDKCallback.IShareCallback callback) {
    }

    @Override
    public boolean isInstalledApp(ShareMixPlatform platform) {
        return false;
    }

    @Override
    public void requestStoreReview(Activity activity) {
        // Both store-review forms go to MainlandSdk, the in-app form together with its callback.
        account.requestStoreReview(activity);
    }

    @Override
    public void inAppRequestStoreReview(Activity activity, IOneGlobalSDKCallback.ICommonCallback callback) {
        account.inAppRequestStoreReview(activity, callback);
    }

    @Override
    public void callCommonFunction(String cmdName, HashMap<String, Object> cmdParam, IOneGlobalSDKCallback.ICallFunctionCallback callback) {
    }

    @Override
    public void switchScreenPermanentBrightnessState(Activity activity, boolean isOpen) {
    }

    @Override
    public void translate(Activity activity, String text, IOneGlobalSDKCallback.ITranslateCallback callback) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent, IOneGlobalSDKCallback.IExitCallback callback) {
        // Returns false without calling the exit callback, so on back the game gets no answer from
        // this delegate and keeps the key.
        return false;
    }

    @Override
    public void getProductList(Context context, ArrayList<String> productIds, IOneGlobalSDKCallback.IGetProductsCallback callback) {
        // The product id list is forwarded exactly as given, together with the callback.
        account.getProductList(context, productIds, callback);
    }

    @Override
    public void openCommunityByGameWithType(Activity activity, int gameId, long eventTime, boolean isLogined, IOneGlobalSDKCallback.INaverGameCallback callback) {
    }

    @Override
    public void fetchAntiAddictionInfo(Context context, IOneGlobalSDKCallback.IGetAntiAddictionCallback callback) {
    }

    @Override
    public AntiAddictionInfo getAntiAddictionInfo() {
        // Returns null, and the fetch and notify methods around it are empty, so callers must
        // check for null before reading anti-addiction data.
        return null;
    }

    @Override
    public void startAntiAddictionNotify(Context context, String age, String playtime, IOneGlobalSDKCallback.ICheckAntiAddictionCallback callback) {
    }

    @Override
    public void stopAntiAddictionNotify() {
    }

    @Override
    public void displayCDKeyDialog(Activity context, String methodName, IOneGlobalSDKCallback.IOpenCDKeyCallback callback) {
        // The CD-key dialog, device activation, activation-code query, QR scan, qualification
        // query and process kill are all forwarded with their arguments unchanged.
        account.displayCDKeyDialog(context, methodName, callback);
    }

    @Override
    public void activateDevice(Activity context, String deviceUniqueId, IOneGlobalSDKCallback.IQueryCDKeyCallback callback) {
        account.activateDevice(context, deviceUniqueId, callback);
    }

    @Override
    public void queryActCode(Activity context, String adCode, final IOneGlobalSDKCallback.IQueryCDKeyCallback callback) {
        account.queryActCode(context, adCode, callback);
    }

    @Override
    public void terminateCommunity(Activity activity) {
    }

    @Override
    public void scanQRCode(Activity activity, IOneGlobalSDKCallback.IScanResultCallback callback) {
        account.scanQRCode(activity, callback);
    }

    @Override
    public void queryUserActiveQualification(Activity activity, String adCode, final IOneGlobalSDKCallback.IQueryUserActiveQualificationCallback callback) {
        account.queryUserActiveQualification(activity, adCode, callback);
    }

    @Override
    public void killProcess(Activity activity) {
        account.killProcess(activity);
    }

    @Override
    public void openAIHelpChat(Activity activity, String scenario, String channel, String subChannel, IOneGlobalSDKCallback.IOpenAIHelpCallback callback) {
    }

    @Override
    public void openAIHelpFAQ(Activity activity, String scenario, String channel, String subChannel, IOneGlobalSDKCallback.IOpenAIHelpCallback callback) {
    }

    @Override
    public void getIpInfo(Context context, String ipType, IOneGlobalSDKCallback.ValueCallBack<IpLocationInfo> callBack) {
    }

    @Override
    public void announcementAfterLogin(Activity activity, int languageId, String gameServerId, String gameRoleId, IOneGlobalSDKCallback.OnGetAnnouncementCallback callback) {
    }

    @Override
    public void announcementBeforeLogin(Activity activity, int languageId, IOneGlobalSDKCallback.OnGetAnnouncementCallback callback) {
    }

    @Override
    public void getDeviceTokens(Context context, IOneGlobalSDKCallback.ValueCallBack<List<DeviceTokenInfo>> callBack) {
    }

    /**
     * The push methods are empty and never answer.
     */
    @Override
    public void setProviderPushState(boolean isEnable, IOneGlobalSDKCallback.ICommonCallback callback) {
    }

    @Override
    public void updatePushNotDisturb(NoDisturbInfo noDisturbInfo, IOneGlobalSDKCallback.ICommonCallback callback) {
    }

    @Override
    public void getPushNotDisturbInfo(IOneGlobalSDKCallback.IGetPushNoDisturbCallBack callback) {
    }

    @Override
    public void updatePushTypeList(List<PushTypeInfo> pushTypeInfoArrayList, IOneGlobalSDKCallback.ICommonCallback callback) {
    }

    @Override
    public PushStatus getPushStatus() {
        // Returns null rather than a PushStatus, so a caller reading the result needs a null
        // check.
        return null;
    }

    @Override
    public void getPushTypeInfoList(IOneGlobalSDKCallback.IGetPushTypeCallBack callback) {
    }

    @Override
    public void verifyPhone(IOneGlobalSDKCallback.ICallFunctionCallback callback) {
    }

    @Override
    public void getBoundPhone(IOneGlobalSDKCallback.ICallFunctionCallback callback) {
    }

    @Override
    public String getUserIP() {
        // Returns "" as the IP, without any lookup.
        return "";
    }

    @Override
    public void getUserLocationInfo(Activity activity, IOneGlobalSDKCallback.IGetUserLocationInfoCallback callback) {
    }

    @Override
    public void registerPush(IOneGlobalSDKCallback.IRegisterPushCallback callback) {
    }

    @Override
    public void showExitDialog(Activity activity, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener) {
    }

    @Override
    public void identifyAndroidEmulator(Context context, IOneGlobalSDKCallback.OnGetEmulatorInfoCallback callback) {
    }

    @Override
    public void showWmPassport(IOneGlobalSDKCallback.ICallFunctionCallback callback) {
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event, IOneGlobalSDKCallback.ICompleteCallback callback) {
    }

    @Override
    public boolean isSupportedCommonFunction(String cmdName) {
        return false;
    }

    @Override
    public List<Locale> getLocalLanguages(Context context) {
        // Returns null rather than an empty list, so callers must test for null before iterating.
        return null;
    }

    @Override
    public void setLanguage(Activity context, Locale locale) {
    }

    @Override
    public float getScreenBrightness(Activity context) {
        // Returns 0F whatever the real screen brightness is, and the setters around it change
        // nothing.
        return 0F;
    }

    @Override
    public void setScreenBrightness(Activity context, float value) {
    }

    @Override
    public void recoverScreenBrightness(Activity context) {
    }

    @Override
    public void bindUserId(String tag,String token, IOneGlobalSDKCallback.ICommonCallback callback) {
    }

    @Override
    public void unbindUserId(IOneGlobalSDKCallback.ICommonCallback callback) {
    }

    @Override
    public void bindThirdAccount(int thirdType, IOneGlobalSDKCallback.ICommonCallback callBack) {
        // Binding a third-party account is forwarded, while bindUserId and unbindUserId above stay
        // empty.
        account.bindThirdAccount(thirdType, callBack);
    }

    @Override
    public void openComplianceOnWebView(Activity activity) {
    }

    @Override
    public void setGameServerTimezone(Activity context, String gameRoleId, String gameServerId) {
    }

    @Override
    public String getDeelLinkData(String url,boolean logined) {
        // Returns "" for any url and either login state.
        return "";
    }

    @Override
    public DeviceInfo getDeviceInfo(Context context) {
        // Returns null, whereas the global DeviceApiImpl returns a filled DeviceInfo; callers must
        // handle both.
        return null;
    }

    @Override
    public Map<String, String> getDFUniqueIDs(Context context) {
        // Returns null instead of a map of ids.
        return null;
    }

    @Override
    public void setUpConfigAppId(Activity activity,String appId) {
    }

    @Override
    public void setShowActivationResultToast(boolean isShow) {
        // The toast flag goes to MainlandSdk, the same object that runs the activation calls
        // forwarded above.
        account.setShowActivationResultToast(isShow);
    }

    @Override
    public void addAIHelpParams(Activity activity,Map<String, String> map) {
    }

    @Override
    public String getPermissionList(Context context) {
        // Returns "" as the permission list for any context.
        return "";
    }

    @Override
    public void setAnalyticsCollectionEnabled(Context context, boolean isEnable) {
    }

    @Override
    public void closeClipboardPermission(Context context) {
    }

    @Override
    public void getPushNotificationEnabled(Activity activity, IOneGlobalSDKCallback.ValueCallBack<Boolean> callBack) {
    }

    @Override
    public void trackEventAddExtraDeviceInfo(HashMap<String, String> eventParams) {
    }

    @Override
    public void trackGameGetServerListEvent(TrackResState state, String url, String errorCode, String errorMessage) {
    }

    @Override
    public void trackGameUpdateAssetEvent(TrackResState state, String url, String errorCode, String errorMessage) {
    }

    @Override
    public void trackGameResReqEvent(TrackResState state, String resInfo, String errorCode, String errorMessage) {
    }

    @Override
    public void trackGameResDecEvent(TrackResState state, String errorMessage) {
    }
}
