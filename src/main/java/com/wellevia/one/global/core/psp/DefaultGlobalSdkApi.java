/*
 * Implements the GlobalApi interface as a fallback that does almost nothing. Its void methods
 * return without reading their arguments or invoking any callback. Its getters return empty
 * strings, zero, false, null or empty collections. Only onCreate and onDestroy do real work: they
 * are passed on to the PsPortalLifecycleHandler held in the delegate field, so an activity that
 * reports both in order starts and then stops that handler's SDK client. openUserTerm is the one
 * method that acts by itself, answering the term callback with agree at once; no other method ever
 * calls back, so a caller waiting on a result here gets none.
 */
package com.wellevia.one.global.core.psp;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;

import com.wellevia.one.global.IOneGlobalSDKCallback.IAgreeUserTermCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.ICallFunctionCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.ICheckAntiAddictionCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.ICommonCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.ICompleteCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IExitCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IGetAntiAddictionCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IGetProductsCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IGetPushNoDisturbCallBack;
import com.wellevia.one.global.IOneGlobalSDKCallback.IGetPushTypeCallBack;
import com.wellevia.one.global.IOneGlobalSDKCallback.IGetUserLocationInfoCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IGetUserRoleInfoCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IInitCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.ILoginCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.ILogoutCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.INaverGameCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IOpenAIHelpCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IOpenCDKeyCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IPayCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IPermissionCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IQueryCDKeyCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IQueryUserActiveQualificationCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IReceiveMsgListener;
import com.wellevia.one.global.IOneGlobalSDKCallback.IRegisterPushCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IRequestPermissionCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IScanResultCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IShareCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IThirdUnBindCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.ITranslateCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IValueCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.IVerifyRedeemCodeCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.OnGetAnnouncementCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.OnGetEmulatorInfoCallback;
import com.wellevia.one.global.IOneGlobalSDKCallback.ValueCallBack;
import com.wellevia.one.global.api.ActivityLifecycleListener;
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
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Each instance owns one delegate created at construction. The field is package-private and not
 * final, so code in the same package can replace it, which changes where onCreate and onDestroy
 * go.
 */
public class DefaultGlobalSdkApi implements GlobalApi {

    // Only the activity create/destroy lifecycle is forwarded to the PS Portal handler
    ActivityLifecycleListener delegate = new PsPortalLifecycleHandler();

    /**
     * Never calls the callback, so a caller waiting on a login result receives neither a value nor
     * an error; the same holds for every Pgs method below.
     */
    @Override
    public void loginPgs(Activity activity, IValueCallback<String> callback) {

    }

    @Override
    public void getPgsPlayerInfo(Activity activity, IValueCallback<PgsPlayerUserInfo> callback) {

    }

    /**
     * The gameStats list is not read, so an empty or null list behaves the same as a full one:
     * nothing is recorded.
     */
    @Override
    public void recordPgsGameStats(Activity activity, List<PgsGameEventData> gameStats, ICommonCallback callback) {

    }

    @Override
    public void loadPgsAchievements(Activity activity, IValueCallback<PgsAchieveResult> callback) {

    }

    @Override
    public void setPgsAchievementSteps(Activity activity, String achievementId, int steps, IValueCallback<Boolean> callback) {

    }

    /**
     * No counter is kept, so repeated increments with any count have no cumulative effect and the
     * Boolean callback is never answered.
     */
    @Override
    public void incrementPgsAchievement(Activity activity, String achievementId, int count, IValueCallback<Boolean>
            callback) {

    }

    @Override
    public void revealPgsAchievement(Activity activity, String achievementId, ICommonCallback callback) {

    }

    @Override
    public void unlockPgsAchievement(Activity activity, String achievementId, ICommonCallback callback) {

    }

    @Override
    public void showPgsAchievements(Activity activity, ICommonCallback callback) {

    }

    @Override
    public void loadPgsEvents(Activity activity, List<String> eventIds, IValueCallback<PgsEventLoadInfo> callback) {

    }

    @Override
    public void incrementPgsEvent(Activity activity, String eventId, int count, ICommonCallback callback) {

    }

    /**
     * Stores nothing and calls none of the three callbacks. initCallback, loginCallback and
     * logoutCallback are dropped, so later login() or logout() calls have no listener to report to
     * either.
     */
    @Override
    public void init(Activity activity, int channelId, String appId, IInitCallback initCallback, ILoginCallback loginCallback, ILogoutCallback logoutCallback) {

    }

    @Override
    public void bindUserId(String roleId, String roleName, ICommonCallback callback) {

    }

    @Override
    public void unbindUserId(ICommonCallback callback) {

    }

    /**
     * Not forwarded to the delegate even though its type has the same method, so application-level
     * setup never reaches PsPortalLifecycleHandler through this class.
     */
    @Override
    public void onApplicationOnCreate(Application application) {

    }

    @Override
    public void showExitDialog(Activity activity, View.OnClickListener OnSdkClickListener, View.OnClickListener OnGameClickListener) {

    }

    @Override
    public void login() {

    }

    @Override
    public void logout() {

    }

    @Override
    public void openUserCenter() {

    }

    @Override
    public void terminateCommunity(Activity activity) {

    }

    @Override
    public void verifyPhone(ICallFunctionCallback callback) {

    }

    @Override
    public void getBoundPhone(ICallFunctionCallback callback) {

    }

    /**
     * Returns without calling IPayCallback, so no order result, success or failure, reaches the
     * caller for any OrderInfo, including null.
     */
    @Override
    public void pay(OrderInfo payInfo, IPayCallback callback) {

    }

    /**
     * Empty string rather than null, like the other String getters here, so callers can call
     * string methods on the result without a null check.
     */
    @Override
    public String getUserIP() {
        return "";
    }

    /**
     * Returns null, unlike the string getters, so callers must null-check before reading any
     * UserInfo field.
     */
    @Override
    public UserInfo getUserInfo() {
        return null;
    }

    @Override
    public void getIpInfo(Context context, String ip, ValueCallBack<IpLocationInfo> callBack) {

    }

    @Override
    public void setUpConfigAppId(Activity activity, String appId) {

    }

    @Override
    public String getBIName() {
        return "";
    }

    /**
     * Zero here, as for getSubChannelId and getPayChannelId, because no init call stores a channel
     * id.
     */
    @Override
    public int getChannelId() {
        return 0;
    }

    @Override
    public int getSubChannelId() {
        return 0;
    }

    @Override
    public String getVersion() {
        return "";
    }

    @Override
    public void setDebug(boolean debug) {

    }

    /**
     * Always false because setDebug keeps no state; setDebug(true) followed by isDebug() still
     * yields false.
     */
    @Override
    public boolean isDebug() {
        return false;
    }

    @Override
    public void onCreate(Activity activity, Bundle savedState, ICompleteCallback callback) {
        // Forwards the same three arguments unchanged. The delegate starts its client only on a
        // matching device model and never calls callback, so no completion is signalled from this
        // path.
        delegate.onCreate(activity, savedState, callback);
    }

    /**
     * Not forwarded: of all the lifecycle methods only onCreate and onDestroy reach the delegate.
     */
    @Override
    public void onStart(Activity activity, ICompleteCallback callback) {

    }

    @Override
    public void onRestart(Activity activity, ICompleteCallback callback) {

    }

    @Override
    public void onResume(Activity activity, ICompleteCallback callback) {

    }

    @Override
    public void onPause(Activity activity, ICompleteCallback callback) {

    }

    @Override
    public void onStop(ICompleteCallback callback) {

    }

    @Override
    public void onDestroy(Activity activity, ICompleteCallback callback) {
        // Pairs with onCreate above. The delegate applies the same model check before shutting its
        // client down, so on other devices both calls do nothing.
        delegate.onDestroy(activity, callback);
    }

    /**
     * Not forwarded; no release step reaches the delegate beyond what onDestroy already does.
     */
    @Override
    public void onRelease(ICompleteCallback callback) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, ICompleteCallback callback) {

    }

    /**
     * Shows no permission dialog and never calls IPermissionCallback, so the caller learns of no
     * grant or denial.
     */
    @Override
    public void globalRequestPermission(Activity activity, boolean isNormal, String[] permissions,
                                             LinkedHashMap<String, String> permissionMap, IPermissionCallback callback) {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, ICompleteCallback callback) {

    }

    @Override
    public void onRestoreInstanceState(Bundle savedState, ICompleteCallback callback) {

    }

    @Override
    public void onNewIntent(Activity activity, Intent intent, ICompleteCallback callback) {

    }

    /**
     * Matches isSupportedCommonFunction returning false for every name: nothing is dispatched and
     * the callback is not invoked.
     */
    @Override
    public void callCommonFunction(String functionName, HashMap<String, Object> params, ICallFunctionCallback callback) {

    }

    @Override
    public boolean isSupportedCommonFunction(String functionName) {
        // False for any functionName, including null, since the argument is never read.
        return false;
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data, ICompleteCallback callback) {

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig, ICompleteCallback callback) {

    }

    @Override
    public void onAttachedToWindow(ICompleteCallback callback) {

    }

    @Override
    public void onDetachedFromWindow(ICompleteCallback callback) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event, IExitCallback callback) {
        // Returns false for every key, so no key is reported as consumed; IExitCallback is never
        // called and the delegate's onKeyDown is not consulted.
        return false;
    }

    @Override
    public void dispatchTouchEvent(MotionEvent event, ICompleteCallback callback) {

    }

    @Override
    public String getChannelMediaId() {
        return "";
    }

    @Override
    public int getPayChannelId() {
        return 0;
    }

    /**
     * Opens no screen; the user and player identifiers are not read or kept.
     */
    @Override
    public void openCustomerService(Activity activity, String userId, String playerId, String playerName, boolean isViewAlbum) {

    }

    @Override
    public void addAIHelpParams(Activity activity, Map<String, String> aiHelpParams) {

    }

    @Override
    public void openAIHelpChat(Activity activity, String domain, String appId, String language, IOpenAIHelpCallback callback) {

    }

    @Override
    public void openAIHelpFAQ(Activity activity, String domain, String appId, String language, IOpenAIHelpCallback callback) {

    }

    /**
     * No push registration occurs, so the callback receives neither a token nor an error.
     */
    @Override
    public void registerPush(IRegisterPushCallback callback) {

    }

    @Override
    public void updatePushNotDisturb(NoDisturbInfo info, ICommonCallback callback) {

    }

    @Override
    public void updatePushTypeList(List<PushTypeInfo> infoList, ICommonCallback callback) {

    }

    @Override
    public void setProviderPushState(boolean isOn, ICommonCallback callback) {

    }

    /**
     * The track methods that follow drop their events: nothing is recorded, queued or sent for any
     * role, scene, resource or custom event.
     */
    @Override
    public void trackEventRoleCreate(TrackRoleInfo trackRole, String roleId, String userId) {

    }

    @Override
    public void trackEventRoleLogin(TrackRoleInfo trackRole, String roleId, String userId) {

    }

    @Override
    public void trackEventRoleLogout(TrackRoleInfo trackRole) {

    }

    @Override
    public void trackEventRoleLoginError(TrackRoleInfo trackRole, String roleId, String userId, String errorCode,
                                         String msg) {

    }

    @Override
    public void trackEventRoleUpdate(TrackRoleInfo trackRole) {

    }

    /**
     * The map is neither read nor modified, so the caller keeps full ownership of it.
     */
    @Override
    public void trackEvent(String eventCode, HashMap<String, String> map) {

    }

    @Override
    public void trackEventEnterGameScene(Context context, String sceneId, int affinity, HashMap<String, String> map) {

    }

    @Override
    public void trackEventExitGameScene() {

    }

    @Override
    public void setGameServerTimezone(Activity activity, String timeZone, String language) {

    }

    @Override
    public void trackEventAddExtraDeviceInfo(HashMap<String, String> map) {

    }

    @Override
    public void trackEventAD(String eventCode, Map<String, String> map) {

    }

    @Override
    public void trackGameGetServerListEvent(TrackResState state, String url, String errorCode, String errorMsg) {

    }

    @Override
    public void trackGameResDecEvent(TrackResState state, String resName) {

    }

    @Override
    public void trackGameResReqEvent(TrackResState state, String url, String errorCode, String errorMsg) {

    }

    @Override
    public void trackGameUpdateAssetEvent(TrackResState state, String url, String errorCode, String errorMsg) {

    }

    @Override
    public boolean checkSelfPermission(Context context, String permission) {
        // Reports every permission as not held, whatever the system actually granted, because
        // neither argument is read.
        return false;
    }

    @Override
    public void openApplicationSettings(Activity activity) {

    }

    /**
     * Does not end the process or finish the activity; execution continues normally after this
     * call.
     */
    @Override
    public void killProcess(Activity activity) {

    }

    @Override
    public void setLanguage(Activity activity, Locale language) {

    }

    @Override
    public void activateDevice(Activity activity, String activeCode, IQueryCDKeyCallback callback) {

    }

    @Override
    public void queryUserActiveQualification(Activity activity, String activeCode,
                                             IQueryUserActiveQualificationCallback callback) {

    }

    @Override
    public void redeemCouponCode(Activity activity, String roleId, String roleName, String areaId, String language, String couponCode, HashMap<String, String> ext, IVerifyRedeemCodeCallback callback) {

    }


    /**
     * The product id list is ignored and IGetProductsCallback is never answered, so no product
     * data arrives.
     */
    @Override
    public void getProductList(Context context, ArrayList<String> productIDList, IGetProductsCallback callback) {

    }

    @Override
    public void unBindThirdByGame(Context context, String unbindLoginParam, String unbindToken, int platform,
                                  IThirdUnBindCallback iThirdLoginCallback) {

    }

    @Override
    public void setShowActivationResultToast(boolean isShow) {

    }


    @Override
    public PushStatus getPushStatus() {
        // Returns null rather than a default PushStatus, so callers must null-check before reading
        // it.
        return null;
    }

    @Override
    public void getPushTypeInfoList(IGetPushTypeCallBack back) {

    }

    @Override
    public void getPushNotDisturbInfo(IGetPushNoDisturbCallBack back) {

    }

    @Override
    public void setAnalyticsCollectionEnabled(Context context, boolean enabled) {

    }

    @Override
    public AntiAddictionInfo getAntiAddictionInfo() {
        // Null, as with getUserInfo; fetchAntiAddictionInfo below does not fill it in later
        // either.
        return null;
    }

    @Override
    public void bindThirdAccount(int bindType, ICommonCallback callback) {

    }

    @Override
    public void openUserTerm(Activity activity, TermConfig config) {
        // Without a real term page the terms count as accepted
        if (config != null) {
            // A null config or a null callback field is skipped, so missing input never causes an
            // exception here.
            IAgreeUserTermCallback agreeCallback = config.iAgreeUserTermCallback;
            if (agreeCallback != null) {
                // Runs on the calling thread before openUserTerm returns, so anything agree()
                // triggers has already happened by the caller's next statement.
                agreeCallback.agree();
            }
        }
    }

    @Override
    public void getUserLocationInfo(Activity activity, IGetUserLocationInfoCallback userLocationInfoCallback) {

    }

    @Override
    public void getUserRoleInfoList(Activity activity, int type, IGetUserRoleInfoCallback callback) {

    }

    @Override
    public void getPushNotificationEnabled(Activity activity, final ValueCallBack<Boolean> callback) {

    }

    @Override
    public List<Locale> getLocalLanguages(Context context) {
        // Collections.emptyList is immutable, so a caller that adds to the returned list gets
        // UnsupportedOperationException.
        return Collections.emptyList();
    }

    @Override
    public void inAppRequestStoreReview(Activity activity, final ICommonCallback callback) {

    }

    @Override
    public void requestStoreReview(Activity activity) {

    }

    @Override
    public void requestPermission(Activity activity, String dialogTitle, String[] permissionArray,
                                  IRequestPermissionCallback callback) {
    }

    @Override
    public void scanQRCode(Activity activity, IScanResultCallback callback) {

    }

    /**
     * Starts no notifier, so stopAntiAddictionNotify has nothing to stop and calling the two in
     * any order has no effect.
     */
    @Override
    public void startAntiAddictionNotify(final Context context, String channelId, String playerId,
                                         ICheckAntiAddictionCallback callback) {

    }

    @Override
    public void stopAntiAddictionNotify() {

    }

    @Override
    public String getDeelLinkData(String message, boolean isChannelDeeplink) {
        // Returns an empty string for any message and for either isChannelDeeplink value.
        return "";
    }

    @Override
    public void identifyAndroidEmulator(final Context context,
                                           final OnGetEmulatorInfoCallback callback) {
    }

    @Override
    public String getChannelPlatform(final ValueCallBack<String> callback) {
        // Returns an empty string directly and never calls the callback, so the platform arrives
        // by neither route.
        return "";
    }

    @Override
    public void fetchAntiAddictionInfo(final Context context,
                                          final IGetAntiAddictionCallback callback) {
    }

    @Override
    public void switchScreenPermanentBrightnessState(Activity activity, boolean isUnlimited) {
    }

    @Override
    public void setScreenBrightness(final Activity activity, final float value) {
    }

    @Override
    public float getScreenBrightness(Activity activity) {
        // Zero whatever the real brightness, since setScreenBrightness keeps no value to read
        // back.
        return 0;
    }

    @Override
    public void recoverScreenBrightness(Activity activity) {
    }

    @Override
    public boolean isHasLogin() {
        // False even after login(), since login keeps no state.
        return false;
    }

    @Override
    public String getGlobalOneAppId(Context context) {
        return "";
    }

    /**
     * Shows no share sheet and never calls IShareCallback; isInstalledApp below also reports every
     * platform as not installed.
     */
    @Override
    public void share(Context activity, ShareMixPlatform platform, ShareMixType type,
                         ShareMixData data, IShareCallback callback) {
    }

    @Override
    public boolean isInstalledApp(ShareMixPlatform platform) {
        // False for every platform, including null, because the argument is never read.
        return false;
    }

    @Override
    public String getPermissionList(Context context) {
        return "";
    }

    @Override
    public void showWmPassport(ICallFunctionCallback callback) {
    }

    @Override
    public void translate(Activity activity, String translateText, ITranslateCallback translateCallBack) {

    }

    @Override
    public void announcementBeforeLogin(Activity activity, int languageId,
                                         OnGetAnnouncementCallback callback) {
    }

    @Override
    public void announcementAfterLogin(Activity activity, int languageId, String serverId,
                                          String userId, OnGetAnnouncementCallback callback) {
    }

    /**
     * The listener is not kept, so it never receives any message.
     */
    @Override
    public void setReceiveMsgListener(IReceiveMsgListener receiveMsgListener) {

    }

    @Override
    public void closeClipboardPermission(Context activity) {

    }

    @Override
    public String getRenderConfigFilePath(Activity activity) {
        return "";
    }

    @Override
    public void guestLoginByGame(Context context) {

    }

    @Override
    public void thirdLoginByGame(Context context, int loginType, boolean isPopUpLogin) {

    }

    @Override
    public void loginByGame(Context context, String roleId, String roleName, int areaId) {

    }

    @Override
    public void exchangeActCode(Activity activity, String cdKey, String language, ICommonCallback callback) {

    }


    @Override
    public void displayCDKeyDialog(Activity activity, String language, IOpenCDKeyCallback callback) {

    }

    @Override
    public void queryActCode(Activity activity, String cdKey, IQueryCDKeyCallback callback) {

    }

    @Override
    public void openCommunityByGameWithType(final Activity activity, final int type, final long threadId, final boolean isOversea, final INaverGameCallback callback) {

    }

    /**
     * False for any context, since the argument is never read.
     */
    @Override
    public boolean examinStatus(Context context) {
        return false;
    }

    @Override
    public void openComplianceOnWebView(Activity activity) {

    }

    @Override
    public void openUrlByGame(Activity activity, String url, boolean isOversea) {

    }


    @Override
    public Map<String, String> getDFUniqueIDs(Context context) {
        // Collections.emptyMap is immutable, so a put on the result throws
        // UnsupportedOperationException.
        return Collections.emptyMap();
    }

    @Override
    public DeviceInfo getDeviceInfo(Context context) {
        // Null, so callers must null-check before reading device fields.
        return null;
    }

    @Override
    public void getDeviceTokens(Context context, ValueCallBack<List<DeviceTokenInfo>> callBack) {

    }

    @Override
    public int getPlatformOs() {
        // Zero, as for the channel id getters.
        return 0;
    }
}
