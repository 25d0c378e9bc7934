/*
 * Exposes the SDK's whole public surface through one process-wide instance that forwards every
 * call to a region-specific delegate held in a single field. initAPI picks the delegate from the
 * region reported by SdkEnvironment: PSP gets DefaultGlobalSdkApi, MAINLAND gets MainlandSdkApi,
 * and every other value gets GlobalApiImpl. initAPI runs from onApplicationOnCreate in the main
 * process, from init and onCreate while the environment has no application context yet, and on
 * every call to the Pgs methods and openUserTerm. All other methods use whatever delegate already
 * exists, so one of those entry points has to run first. Apart from setDebug and isMainlandAPI, no
 * method adds logic of its own, and each returns the delegate's result unchanged.
 */
package com.wellevia.one.global;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wellevia.one.global.api.GlobalSdkApi;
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
import com.wellevia.one.global.core.SdkEnvironment;
import com.wellevia.one.global.core.SdkLogger;
import com.wellevia.one.global.core.global.GlobalApiImpl;
import com.wellevia.one.global.core.mainland.MainlandSdkApi;
import com.wellevia.one.global.core.psp.DefaultGlobalSdkApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * SDK入口，所有调用都转发给当前区域对应的实现
 */
public class OneGlobalSDK implements GlobalSdkApi, GlobalApi {
    /**
     * Holder idiom: the JVM initialises this nested class only when getDefault first reads
     * INSTANCE. Class initialisation runs once under the class-loading lock, so the single
     * instance is created lazily and exactly once without explicit synchronisation.
     */
    private static class SingletonHolder {
        private static OneGlobalSDK INSTANCE = new OneGlobalSDK();
    }

    /**
     * Private so that the holder's static initialiser is the only place an instance is built. The
     * delegate field starts as null and is filled later by initAPI.
     */
    private OneGlobalSDK() {
    }

    /**
     * The region-specific implementation that receives every forwarded call. It is assigned only
     * inside initAPI, always to a freshly built object, and never set back to null. It stays until
     * a later initAPI sees a region that no longer matches its type and replaces it, and the old
     * delegate's state goes with it.
     */
    private GlobalApi oneGlobalSDK;

    /**
     * Returns the same instance on every call. The first call triggers the holder's class
     * initialisation and with it the private constructor.
     */
    public static OneGlobalSDK getDefault() {
        return SingletonHolder.INSTANCE;
    }

    // 根据区域创建对应的API实现，已是该实现时不重复创建
    private void initAPI(Context context) {
        // Seeds the environment with the given context on first use only, so the region read below
        // comes from an initialised environment. Later calls leave the stored context as it is,
        // even when a different context is passed.
        if (SdkEnvironment.getInstance().getAppContext() == null) {
            SdkEnvironment.getInstance().init(context);
        }
        // The region is read again on every call, so a region change between two calls is picked
        // up the next time initAPI runs.
        SdkEnvironment.Region2 region = SdkEnvironment.getInstance().getRegion();
        if (region == SdkEnvironment.Region2.PSP) {
            // Keeps the existing delegate when it already has the right type, so repeated calls
            // such as each Pgs method neither rebuild it nor lose its state. instanceof is false
            // for null, so on the very first call this check fails and creation follows.
            if (this.oneGlobalSDK != null && this.oneGlobalSDK instanceof DefaultGlobalSdkApi) {
                return;
            }
            this.oneGlobalSDK = new DefaultGlobalSdkApi();
            SdkLogger.log("its psp api to create");
        } else if (region == SdkEnvironment.Region2.MAINLAND) {
            if (this.oneGlobalSDK != null && this.oneGlobalSDK instanceof MainlandSdkApi) {
                return;
            }
            this.oneGlobalSDK = new MainlandSdkApi();
            SdkLogger.log("its mainland api to create");
        } else {
            if (this.oneGlobalSDK != null && this.oneGlobalSDK instanceof GlobalApiImpl) {
                return;
            }
            // Example: the region was MAINLAND when onCreate ran, and a later Pgs call reads some
            // other region. The MainlandSdkApi is then replaced here by a new GlobalApiImpl, and
            // every later forward goes to the new object.
            this.oneGlobalSDK = new GlobalApiImpl();
            SdkLogger.log("its global api to create");
        }
    }

    /**
     * Builds the delegate from the activity's application context only while the environment still
     * lacks a context. Once an earlier entry point has stored one, initAPI is skipped and the
     * existing delegate receives the call, so the region is not re-checked here.
     */
    @Override
    public void init(Activity activity, int gameChannelId, String appId, IOneGlobalSDKCallback.IInitCallback initCallback, IOneGlobalSDKCallback.ILoginCallback loginCallback, IOneGlobalSDKCallback.ILogoutCallback exitCallback) {
        if (SdkEnvironment.getInstance().getAppContext() == null) {
            initAPI(activity.getApplicationContext());
        }
        // Needs a delegate at this point. When the environment already held a context, that
        // delegate has to come from an earlier onApplicationOnCreate, onCreate, Pgs or
        // openUserTerm call.
        oneGlobalSDK.init(activity, gameChannelId, appId, initCallback, loginCallback, exitCallback);
    }

    /**
     * Forwards only; the field still points at the same delegate afterwards, so a later call
     * reaches that instance unless initAPI replaces it.
     */
    @Override
    public void onRelease(IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onRelease(callback);
    }

    @Override
    public boolean isHasLogin() {
        return oneGlobalSDK.isHasLogin();
    }

    @Override
    public UserInfo getUserInfo() {
        return oneGlobalSDK.getUserInfo();
    }

    @Override
    public void openUserCenter() {
        oneGlobalSDK.openUserCenter();
    }

    /**
     * login takes no callback of its own. The only ILoginCallback this class passes to the
     * delegate is the one given to init.
     */
    @Override
    public void login() {
        oneGlobalSDK.login();
    }

    @Override
    public void logout() {
        oneGlobalSDK.logout();
    }

    @Override
    public void loginByGame(Context context, String extendJson, String loginType, int channelType) {
        oneGlobalSDK.loginByGame(context, extendJson, loginType, channelType);
    }

    @Override
    public void guestLoginByGame(Context activity) {
        oneGlobalSDK.guestLoginByGame(activity);
    }

    @Override
    public void thirdLoginByGame(Context activity, int thirdType, boolean rebind) {
        oneGlobalSDK.thirdLoginByGame(activity, thirdType, rebind);
    }

    /**
     * The unbind result is reported only through the given callback; this class returns nothing
     * and keeps no record of the binding.
     */
    @Override
    public void unBindThirdByGame(Context activity, String ext, String loginType, int thirdType, IOneGlobalSDKCallback.IThirdUnBindCallback callback) {
        oneGlobalSDK.unBindThirdByGame(activity, ext, loginType, thirdType, callback);
    }

    /**
     * Unlike most forwards, every Pgs method runs initAPI first. That lets it work before init or
     * onCreate and always targets the delegate that matches the current region. When the delegate
     * already matches, initAPI returns without creating anything.
     */
    @Override
    public void showPgsAchievements(Activity activity, IOneGlobalSDKCallback.ICommonCallback callback) {
        // Uses the application context, so if this is the first call to reach SdkEnvironment, it
        // is seeded with a context that is not tied to this activity's lifetime.
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.showPgsAchievements(activity, callback);
    }

    @Override
    public void revealPgsAchievement(Activity activity, String achievementId, IOneGlobalSDKCallback.ICommonCallback callback) {
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.revealPgsAchievement(activity, achievementId, callback);
    }

    @Override
    public void unlockPgsAchievement(Activity activity, String achievementId, IOneGlobalSDKCallback.ICommonCallback callback) {
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.unlockPgsAchievement(activity, achievementId, callback);
    }

    /**
     * numSteps reaches the delegate without any range check here. The same holds for
     * setPgsAchievementSteps and for incrementAmount in incrementPgsEvent.
     */
    @Override
    public void incrementPgsAchievement(Activity activity, String achievementId, int numSteps, IOneGlobalSDKCallback.IValueCallback<Boolean> callback) {
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.incrementPgsAchievement(activity, achievementId, numSteps, callback);
    }

    @Override
    public void setPgsAchievementSteps(Activity activity, String achievementId, int numSteps, IOneGlobalSDKCallback.IValueCallback<Boolean> callback) {
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.setPgsAchievementSteps(activity, achievementId, numSteps, callback);
    }

    @Override
    public void loadPgsAchievements(Activity activity, IOneGlobalSDKCallback.IValueCallback<PgsAchieveResult> callback) {
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.loadPgsAchievements(activity, callback);
    }

    /**
     * The eventIds list is handed over as the same reference; this class neither copies nor
     * inspects it.
     */
    @Override
    public void loadPgsEvents(Activity activity, List<String> eventIds, IOneGlobalSDKCallback.IValueCallback<PgsEventLoadInfo> callback) {
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.loadPgsEvents(activity, eventIds, callback);
    }

    @Override
    public void incrementPgsEvent(Activity activity, String eventId, int incrementAmount, IOneGlobalSDKCallback.ICommonCallback callback) {
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.incrementPgsEvent(activity, eventId, incrementAmount, callback);
    }

    @Override
    public void recordPgsGameStats(Activity activity, List<PgsGameEventData> eventDataList, IOneGlobalSDKCallback.ICommonCallback callback) {
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.recordPgsGameStats(activity, eventDataList, callback);
    }

    @Override
    public void loginPgs(Activity activity, IOneGlobalSDKCallback.IValueCallback<String> callback) {
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.loginPgs(activity, callback);
    }

    @Override
    public void getPgsPlayerInfo(Activity activity, IOneGlobalSDKCallback.IValueCallback<PgsPlayerUserInfo> callback) {
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.getPgsPlayerInfo(activity, callback);
    }


    /**
     * This getter and the ones that follow do not run initAPI. They read from whichever delegate
     * an earlier entry point created.
     */
    @Override
    public String getGlobalOneAppId(Context context) {
        return oneGlobalSDK.getGlobalOneAppId(context);
    }

    @Override
    public String getBIName() {
        return oneGlobalSDK.getBIName();
    }

    @Override
    public String getVersion() {
        return oneGlobalSDK.getVersion();
    }

    @Override
    public String getRenderConfigFilePath(Activity activity) {
        return oneGlobalSDK.getRenderConfigFilePath(activity);
    }

    /**
     * 设置SDK运行的模式
     *
     * @param isDebug 是否是Debug模式
     */
    @Override
    public void setDebug(boolean isDebug) {
        // Sets the flag on the delegate present at this moment and, separately, on SdkLogger. A
        // delegate created later by initAPI is not touched by this call.
        oneGlobalSDK.setDebug(isDebug);
        SdkLogger.setDebug(isDebug);
    }

    /**
     * 返回SDK测试开关状态
     *
     * @return 返回是否是Debug模式
     */
    @Override
    public boolean isDebug() {
        // Reads the current delegate's flag only; the SdkLogger flag set alongside it in setDebug
        // is not consulted.
        return oneGlobalSDK.isDebug();
    }

    @Override
    public boolean isMainlandAPI() {
        // Reads the region straight from SdkEnvironment instead of asking the delegate. It
        // therefore needs no delegate, and its answer can differ from the delegate's type when the
        // region changed after the last initAPI.
        return SdkEnvironment.getInstance().getRegion() == SdkEnvironment.Region2.MAINLAND;
    }

    @Override
    public void onApplicationOnCreate(Application app) {
        // Application.getProcessName, available from API level 28, equals the package name only in
        // the app's default process. Secondary processes skip both initAPI and the forward, so no
        // delegate exists there until a later entry point builds one.
        if (app.getPackageName().equals(Application.getProcessName())) {
            // Passes the Application itself, which already serves as an application-wide context
            // for SdkEnvironment.
            initAPI(app);
            oneGlobalSDK.onApplicationOnCreate(app);
        }
    }

    @Override
    public void onCreate(Activity activity, Bundle savedInstanceState, IOneGlobalSDKCallback.ICompleteCallback callback) {
        // Same guard as init, but initAPI receives the Activity itself rather than its application
        // context. When onApplicationOnCreate did not set up the environment, SdkEnvironment is
        // seeded with this Activity.
        if (SdkEnvironment.getInstance().getAppContext() == null) {
            initAPI(activity);
        }
        oneGlobalSDK.onCreate(activity, savedInstanceState, callback);
    }

    /**
     * The lifecycle forwards from here through onDestroy skip initAPI and expect the delegate made
     * in onApplicationOnCreate or onCreate. Each hands its arguments and ICompleteCallback to the
     * delegate unchanged.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onConfigurationChanged(newConfig, callback);
    }

    @Override
    public void onStart(Activity activity, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onStart(activity, callback);
    }

    @Override
    public void onSaveInstanceState(Bundle outState, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onSaveInstanceState(outState, callback);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onRestoreInstanceState(savedInstanceState, callback);
    }

    @Override
    public void onStop(IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onStop(callback);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onNewIntent(activity, intent, callback);
    }

    @Override
    public void onPause(Activity activity, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onPause(activity, callback);
    }

    @Override
    public void onResume(Activity activity, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onResume(activity, callback);
    }

    @Override
    public void onRestart(Activity activity, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onRestart(activity, callback);
    }

    /**
     * permissions and grantResults are passed as the same arrays; no length or pairing check
     * happens in this class.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onRequestPermissionsResult(requestCode, permissions, grantResults, callback);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onActivityResult(activity, requestCode, resultCode, data, callback);
    }

    @Override
    public void onDestroy(Activity activity, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onDestroy(activity, callback);
    }

    @Override
    public void exchangeActCode(Activity activity, String actCode, String lanCode, IOneGlobalSDKCallback.ICommonCallback callback) {
        oneGlobalSDK.exchangeActCode(activity, actCode, lanCode, callback);
    }

    /**
     * The channel and platform getters below return the delegate's values directly; nothing is
     * cached here, so each call asks the current delegate again.
     */
    @Override
    public int getPlatformOs() {
        return oneGlobalSDK.getPlatformOs();
    }

    @Override
    public int getChannelId() {
        return oneGlobalSDK.getChannelId();
    }

    @Override
    public int getSubChannelId() {
        return oneGlobalSDK.getSubChannelId();
    }

    @Override
    public int getPayChannelId() {
        return oneGlobalSDK.getPayChannelId();
    }

    @Override
    public String getChannelMediaId() {
        return oneGlobalSDK.getChannelMediaId();
    }

    /**
     * Both returns the delegate's value and hands over the callback. Whatever arrives through the
     * callback comes from the delegate, not from this class.
     */
    @Override
    public String getChannelPlatform(IOneGlobalSDKCallback.ValueCallBack<String> callBack) {
        return oneGlobalSDK.getChannelPlatform(callBack);
    }

    @Override
    public boolean examinStatus(Context context) {
        return oneGlobalSDK.examinStatus(context);
    }

    @Override
    public boolean checkSelfPermission(Context context, String permission) {
        return oneGlobalSDK.checkSelfPermission(context, permission);
    }

    /**
     * permissionMsg is a LinkedHashMap, so its entries keep insertion order when the delegate
     * iterates them.
     */
    @Override
    public void globalRequestPermission(Activity activity, boolean isForceRequest, String[] permissions, LinkedHashMap<String, String> permissionMsg, IOneGlobalSDKCallback.IPermissionCallback callback) {
        oneGlobalSDK.globalRequestPermission(activity, isForceRequest, permissions, permissionMsg, callback);
    }

    @Override
    public void openApplicationSettings(Activity activity) {
        oneGlobalSDK.openApplicationSettings(activity);
    }

    /**
     * orderInfo and callback go straight through with no validation here. pay also skips initAPI,
     * so the delegate must already exist.
     */
    @Override
    public void pay(OrderInfo orderInfo, IOneGlobalSDKCallback.IPayCallback callback) {
        oneGlobalSDK.pay(orderInfo, callback);
    }

    @Override
    public void getUserRoleInfoList(Activity activity, int serverId, IOneGlobalSDKCallback.IGetUserRoleInfoCallback callback) {
        oneGlobalSDK.getUserRoleInfoList(activity, serverId, callback);
    }

    /**
     * All order and role identifiers plus paramMap go through unchanged; the result arrives only
     * through the IVerifyRedeemCodeCallback.
     */
    @Override
    public void redeemCouponCode(Activity activity, String cdKey, String appId, String productId, String roleId, String serverId, HashMap<String, String> paramMap, IOneGlobalSDKCallback.IVerifyRedeemCodeCallback callback) {
        oneGlobalSDK.redeemCouponCode(activity, cdKey, appId, productId, roleId, serverId, paramMap, callback);
    }

    /**
     * Besides the Pgs calls, the only forward that runs initAPI on every call, so terms can be
     * shown before init. The delegate is rebuilt only when the region no longer matches its type.
     */
    @Override
    public void openUserTerm(Activity activity, TermConfig termConfig) {
        initAPI(activity.getApplicationContext());
        oneGlobalSDK.openUserTerm(activity, termConfig);
    }

    @Override
    public void openUrlByGame(Activity activity, String url, boolean isLogined) {
        oneGlobalSDK.openUrlByGame(activity, url, isLogined);
    }

    @Override
    public void openCustomerService(Activity activity, String viewTag, String serverId, String roleId, boolean isLogined) {
        oneGlobalSDK.openCustomerService(activity, viewTag, serverId, roleId, isLogined);
    }

    @Override
    public void requestPermission(Activity activity, String title, String[] permissions, IOneGlobalSDKCallback.IRequestPermissionCallback callback) {
        oneGlobalSDK.requestPermission(activity, title, permissions, callback);
    }

    /**
     * The listener is stored by the delegate, not here. If initAPI later swaps the delegate, this
     * class does not re-register it with the new one.
     */
    @Override
    public void setReceiveMsgListener(IOneGlobalSDKCallback.IReceiveMsgListener callback) {
        oneGlobalSDK.setReceiveMsgListener(callback);
    }

    @Override
    public void onAttachedToWindow(IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onAttachedToWindow(callback);
    }

    @Override
    public void onDetachedFromWindow(IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.onDetachedFromWindow(callback);
    }

    /**
     * The tracking forwards from here on pass their maps and role objects by reference. This class
     * neither copies nor checks them.
     */
    @Override
    public void trackEvent(String eventType, HashMap<String, String> eventParams) {
        oneGlobalSDK.trackEvent(eventType, eventParams);
    }

    @Override
    public void trackEventEnterGameScene(Context context, String scene_name, int scene_id, HashMap<String, String> scene_params) {
        oneGlobalSDK.trackEventEnterGameScene(context, scene_name, scene_id, scene_params);
    }

    @Override
    public void trackEventExitGameScene() {
        oneGlobalSDK.trackEventExitGameScene();
    }

    /**
     * event_time and local_time are forwarded as the strings given; their format is not checked in
     * this class.
     */
    @Override
    public void trackEventRoleCreate(TrackRoleInfo roleInfo, String event_time, String local_time) {
        oneGlobalSDK.trackEventRoleCreate(roleInfo, event_time, local_time);
    }

    @Override
    public void trackEventRoleLogin(TrackRoleInfo roleInfo, String event_time, String local_time) {
        oneGlobalSDK.trackEventRoleLogin(roleInfo, event_time, local_time);
    }

    @Override
    public void trackEventRoleUpdate(TrackRoleInfo roleInfo) {
        oneGlobalSDK.trackEventRoleUpdate(roleInfo);
    }

    @Override
    public void trackEventRoleLoginError(TrackRoleInfo roleInfo, String error_code, String error_reason, String event_time, String local_time) {
        oneGlobalSDK.trackEventRoleLoginError(roleInfo, error_code, error_reason, event_time, local_time);
    }

    @Override
    public void trackEventRoleLogout(TrackRoleInfo roleInfo) {
        oneGlobalSDK.trackEventRoleLogout(roleInfo);
    }

    /**
     * Takes a plain Map, unlike trackEvent's HashMap, and passes it on as the same reference.
     */
    @Override
    public void trackEventAD(String eventType, Map<String, String> eventParams) {
        oneGlobalSDK.trackEventAD(eventType, eventParams);
    }

    @Override
    public void share(Context context, ShareMixPlatform platform, ShareMixType shareMixType, ShareMixData shareMixData, IOneGlobalSDKCallback.IShareCallback callback) {
        oneGlobalSDK.share(context, platform, shareMixType, shareMixData, callback);
    }

    @Override
    public boolean isInstalledApp(ShareMixPlatform platform) {
        return oneGlobalSDK.isInstalledApp(platform);
    }

    @Override
    public void requestStoreReview(Activity activity) {
        oneGlobalSDK.requestStoreReview(activity);
    }

    @Override
    public void inAppRequestStoreReview(Activity activity, IOneGlobalSDKCallback.ICommonCallback callback) {
        oneGlobalSDK.inAppRequestStoreReview(activity, callback);
    }

    /**
     * cmdName and cmdParam reach the delegate unchanged. Use isSupportedCommonFunction to ask the
     * same delegate whether a command is known.
     */
    @Override
    public void callCommonFunction(String cmdName, HashMap<String, Object> cmdParam, IOneGlobalSDKCallback.ICallFunctionCallback callback) {
        oneGlobalSDK.callCommonFunction(cmdName, cmdParam, callback);
    }

    @Override
    public void switchScreenPermanentBrightnessState(Activity activity, boolean isOpen) {
        oneGlobalSDK.switchScreenPermanentBrightnessState(activity, isOpen);
    }

    @Override
    public void translate(Activity activity, String text, IOneGlobalSDKCallback.ITranslateCallback callback) {
        oneGlobalSDK.translate(activity, text, callback);
    }

    /**
     * Returns the delegate's boolean unchanged; this class adds no key handling of its own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent, IOneGlobalSDKCallback.IExitCallback callback) {
        return oneGlobalSDK.onKeyDown(keyCode, keyEvent, callback);
    }

    @Override
    public void getProductList(Context context, ArrayList<String> productIds, IOneGlobalSDKCallback.IGetProductsCallback callback) {
        oneGlobalSDK.getProductList(context, productIds, callback);
    }

    @Override
    public void openCommunityByGameWithType(Activity activity, int gameId, long eventTime, boolean isLogined, IOneGlobalSDKCallback.INaverGameCallback callback) {
        oneGlobalSDK.openCommunityByGameWithType(activity, gameId, eventTime, isLogined, callback);
    }

    /**
     * fetchAntiAddictionInfo delivers through its callback, while getAntiAddictionInfo below
     * returns whatever the delegate currently holds, without fetching.
     */
    @Override
    public void fetchAntiAddictionInfo(Context context, IOneGlobalSDKCallback.IGetAntiAddictionCallback callback) {
        oneGlobalSDK.fetchAntiAddictionInfo(context, callback);
    }

    @Override
    public AntiAddictionInfo getAntiAddictionInfo() {
        return oneGlobalSDK.getAntiAddictionInfo();
    }

    /**
     * age and playtime travel as strings with no parsing here. stopAntiAddictionNotify is the
     * matching call that ends the notification, and it is also forwarded.
     */
    @Override
    public void startAntiAddictionNotify(Context context, String age, String playtime, IOneGlobalSDKCallback.ICheckAntiAddictionCallback callback) {
        oneGlobalSDK.startAntiAddictionNotify(context, age, playtime, callback);
    }

    @Override
    public void stopAntiAddictionNotify() {
        oneGlobalSDK.stopAntiAddictionNotify();
    }

    @Override
    public void displayCDKeyDialog(Activity context, String methodName, IOneGlobalSDKCallback.IOpenCDKeyCallback callback) {
        oneGlobalSDK.displayCDKeyDialog(context, methodName, callback);
    }

    @Override
    public void activateDevice(Activity context, String deviceUniqueId, IOneGlobalSDKCallback.IQueryCDKeyCallback callback) {
        oneGlobalSDK.activateDevice(context, deviceUniqueId, callback);
    }

    @Override
    public void queryActCode(Activity context, String adCode, final IOneGlobalSDKCallback.IQueryCDKeyCallback callback) {
        oneGlobalSDK.queryActCode(context, adCode, callback);
    }

    @Override
    public void terminateCommunity(Activity activity) {
        oneGlobalSDK.terminateCommunity(activity);
    }

    @Override
    public void scanQRCode(Activity activity, IOneGlobalSDKCallback.IScanResultCallback callback) {
        oneGlobalSDK.scanQRCode(activity, callback);
    }

    @Override
    public void queryUserActiveQualification(Activity activity, String adCode, final IOneGlobalSDKCallback.IQueryUserActiveQualificationCallback callback) {
        oneGlobalSDK.queryUserActiveQualification(activity, adCode, callback);
    }

    @Override
    public void killProcess(Activity activity) {
        oneGlobalSDK.killProcess(activity);
    }

    @Override
    public void openAIHelpChat(Activity activity, String scenario, String channel, String subChannel, IOneGlobalSDKCallback.IOpenAIHelpCallback callback) {
        oneGlobalSDK.openAIHelpChat(activity, scenario, channel, subChannel, callback);
    }

    @Override
    public void openAIHelpFAQ(Activity activity, String scenario, String channel, String subChannel, IOneGlobalSDKCallback.IOpenAIHelpCallback callback) {
        oneGlobalSDK.openAIHelpFAQ(activity, scenario, channel, subChannel, callback);
    }

    /**
     * ipType goes to the delegate unchanged; the IpLocationInfo arrives only through the callback.
     */
    @Override
    public void getIpInfo(Context context, String ipType, IOneGlobalSDKCallback.ValueCallBack<IpLocationInfo> callBack) {
        oneGlobalSDK.getIpInfo(context, ipType, callBack);
    }

    @Override
    public void announcementAfterLogin(Activity activity, int languageId, String gameServerId, String gameRoleId, IOneGlobalSDKCallback.OnGetAnnouncementCallback callback) {
        oneGlobalSDK.announcementAfterLogin(activity, languageId, gameServerId, gameRoleId, callback);
    }

    @Override
    public void announcementBeforeLogin(Activity activity, int languageId, IOneGlobalSDKCallback.OnGetAnnouncementCallback callback) {
        oneGlobalSDK.announcementBeforeLogin(activity, languageId, callback);
    }

    /**
     * The push forwards below keep no local copy of any setting. Reads such as getPushStatus ask
     * the current delegate again on every call.
     */
    @Override
    public void getDeviceTokens(Context context, IOneGlobalSDKCallback.ValueCallBack<List<DeviceTokenInfo>> callBack) {
        oneGlobalSDK.getDeviceTokens(context, callBack);
    }

    @Override
    public void setProviderPushState(boolean isEnable, IOneGlobalSDKCallback.ICommonCallback callback) {
        oneGlobalSDK.setProviderPushState(isEnable, callback);
    }

    @Override
    public void updatePushNotDisturb(NoDisturbInfo noDisturbInfo, IOneGlobalSDKCallback.ICommonCallback callback) {
        oneGlobalSDK.updatePushNotDisturb(noDisturbInfo, callback);
    }

    @Override
    public void getPushNotDisturbInfo(IOneGlobalSDKCallback.IGetPushNoDisturbCallBack callback) {
        oneGlobalSDK.getPushNotDisturbInfo(callback);
    }

    /**
     * The list is handed over as the same reference; this class does not copy it or check it for
     * duplicates.
     */
    @Override
    public void updatePushTypeList(List<PushTypeInfo> pushTypeInfoArrayList, IOneGlobalSDKCallback.ICommonCallback callback) {
        oneGlobalSDK.updatePushTypeList(pushTypeInfoArrayList, callback);
    }

    @Override
    public PushStatus getPushStatus() {
        return oneGlobalSDK.getPushStatus();
    }

    @Override
    public void getPushTypeInfoList(IOneGlobalSDKCallback.IGetPushTypeCallBack callback) {
        oneGlobalSDK.getPushTypeInfoList(callback);
    }

    @Override
    public void verifyPhone(IOneGlobalSDKCallback.ICallFunctionCallback callback) {
        oneGlobalSDK.verifyPhone(callback);
    }

    @Override
    public void getBoundPhone(IOneGlobalSDKCallback.ICallFunctionCallback callback) {
        oneGlobalSDK.getBoundPhone(callback);
    }

    @Override
    public String getUserIP() {
        return oneGlobalSDK.getUserIP();
    }

    @Override
    public void getUserLocationInfo(Activity activity, IOneGlobalSDKCallback.IGetUserLocationInfoCallback callback) {
        oneGlobalSDK.getUserLocationInfo(activity, callback);
    }

    @Override
    public void registerPush(IOneGlobalSDKCallback.IRegisterPushCallback callback) {
        oneGlobalSDK.registerPush(callback);
    }

    /**
     * Both click listeners go to the delegate unchanged, and this class attaches no behaviour of
     * its own to either button.
     */
    @Override
    public void showExitDialog(Activity activity, View.OnClickListener cancelClickListener, View.OnClickListener confirmClickListener) {
        oneGlobalSDK.showExitDialog(activity, cancelClickListener, confirmClickListener);
    }

    @Override
    public void identifyAndroidEmulator(Context context, IOneGlobalSDKCallback.OnGetEmulatorInfoCallback callback) {
        oneGlobalSDK.identifyAndroidEmulator(context, callback);
    }

    @Override
    public void showWmPassport(IOneGlobalSDKCallback.ICallFunctionCallback callback) {
        oneGlobalSDK.showWmPassport(callback);
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event, IOneGlobalSDKCallback.ICompleteCallback callback) {
        oneGlobalSDK.dispatchTouchEvent(event, callback);
    }

    /**
     * Answers for the current delegate only, so the result may change if initAPI later switches to
     * another region's implementation.
     */
    @Override
    public boolean isSupportedCommonFunction(String cmdName) {
        return oneGlobalSDK.isSupportedCommonFunction(cmdName);
    }

    @Override
    public List<Locale> getLocalLanguages(Context context) {
        return oneGlobalSDK.getLocalLanguages(context);
    }

    /**
     * Forwarded only. getLocalLanguages above supplies the list of locales, but this class does
     * not check that the chosen locale is in that list.
     */
    @Override
    public void setLanguage(Activity context, Locale locale) {
        oneGlobalSDK.setLanguage(context, locale);
    }

    /**
     * getScreenBrightness, setScreenBrightness and recoverScreenBrightness all go to the same
     * delegate. That delegate is also the one that handles switchScreenPermanentBrightnessState.
     */
    @Override
    public float getScreenBrightness(Activity context) {
        return oneGlobalSDK.getScreenBrightness(context);
    }

    @Override
    public void setScreenBrightness(Activity context, float value) {
        oneGlobalSDK.setScreenBrightness(context, value);
    }

    @Override
    public void recoverScreenBrightness(Activity context) {
        oneGlobalSDK.recoverScreenBrightness(context);
    }

    /**
     * tag and token are forwarded in that order; unbindUserId below takes only a callback.
     */
    @Override
    public void bindUserId(String tag,String token, IOneGlobalSDKCallback.ICommonCallback callback) {
        oneGlobalSDK.bindUserId(tag, token,callback);
    }

    @Override
    public void unbindUserId(IOneGlobalSDKCallback.ICommonCallback callback) {
        oneGlobalSDK.unbindUserId(callback);
    }

    @Override
    public void bindThirdAccount(int thirdType, IOneGlobalSDKCallback.ICommonCallback callBack) {
        oneGlobalSDK.bindThirdAccount(thirdType, callBack);
    }

    @Override
    public void openComplianceOnWebView(Activity activity) {
        oneGlobalSDK.openComplianceOnWebView(activity);
    }

    @Override
    public void setGameServerTimezone(Activity context, String gameRoleId, String gameServerId) {
        oneGlobalSDK.setGameServerTimezone(context, gameRoleId, gameServerId);
    }

    /**
     * url and logined go straight to the delegate, and its string comes back unchanged.
     */
    @Override
    public String getDeelLinkData(String url,boolean logined) {
        return oneGlobalSDK.getDeelLinkData(url,logined);
    }

    @Override
    public DeviceInfo getDeviceInfo(Context context) {
        return oneGlobalSDK.getDeviceInfo(context);
    }

    /**
     * Returns the delegate's map as is, with no copy made by this class.
     */
    @Override
    public Map<String, String> getDFUniqueIDs(Context context) {
        return oneGlobalSDK.getDFUniqueIDs(context);
    }

    @Override
    public void setUpConfigAppId(Activity activity,String appId) {
        oneGlobalSDK.setUpConfigAppId(activity,appId);
    }

    @Override
    public void setShowActivationResultToast(boolean isShow) {
        oneGlobalSDK.setShowActivationResultToast(isShow);
    }

    @Override
    public void addAIHelpParams(Activity activity,Map<String, String> map) {
        oneGlobalSDK.addAIHelpParams(activity,map);
    }

    @Override
    public String getPermissionList(Context context) {
        return oneGlobalSDK.getPermissionList(context);
    }

    /**
     * Only the delegate's own handling of the flag is affected; SdkLogger is not touched here,
     * unlike in setDebug.
     */
    @Override
    public void setAnalyticsCollectionEnabled(Context context, boolean isEnable) {
        oneGlobalSDK.setAnalyticsCollectionEnabled(context, isEnable);
    }

    @Override
    public void closeClipboardPermission(Context context) {
        oneGlobalSDK.closeClipboardPermission(context);
    }

    @Override
    public void getPushNotificationEnabled(Activity activity, IOneGlobalSDKCallback.ValueCallBack<Boolean> callBack) {
        oneGlobalSDK.getPushNotificationEnabled(activity, callBack);
    }

    @Override
    public void trackEventAddExtraDeviceInfo(HashMap<String, String> eventParams) {
        oneGlobalSDK.trackEventAddExtraDeviceInfo(eventParams);
    }

    /**
     * The resource-tracking forwards pass TrackResState and the url, resource and error strings
     * unchanged. trackGameResDecEvent carries only a state and a message.
     */
    @Override
    public void trackGameGetServerListEvent(TrackResState state, String url, String errorCode, String errorMessage) {
        oneGlobalSDK.trackGameGetServerListEvent(state, url, errorCode, errorMessage);
    }

    @Override
    public void trackGameUpdateAssetEvent(TrackResState state, String url, String errorCode, String errorMessage) {
        oneGlobalSDK.trackGameUpdateAssetEvent(state, url, errorCode, errorMessage);
    }

    @Override
    public void trackGameResReqEvent(TrackResState state, String resInfo, String errorCode, String errorMessage) {
        oneGlobalSDK.trackGameResReqEvent(state, resInfo, errorCode, errorMessage);
    }

    @Override
    public void trackGameResDecEvent(TrackResState state, String errorMessage) {
        oneGlobalSDK.trackGameResDecEvent(state, errorMessage);
    }
}
