/*
 * Implements the game-facing SDK API as a thin facade. Nearly every method first records its name
 * and arguments through ApiLogger, then forwards to a static helper that does the real work:
 * BusinessPlatform, LifecyclePlatform, RecordPlatform, PaymentFacade, BindUserUidPlatform,
 * PgsManager and others. Methods that touch UI, session or network work post it to the activity's
 * UI thread with runOnUiThread, so they return at once and report results only through their
 * callbacks. Getters and simple setters run on the caller's thread and return directly. Many
 * methods accept a Context but cast it to Activity, so callers must pass an Activity. The nested
 * classes hold the string and integer codes shared with the rest of the SDK, and getData merges
 * two deep-link sources before returning a value.
 */
package com.wellevia.global.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.MotionEvent;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.wellevia.component.dl.DLComponent;
import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.update.config.GlobalConfigManager;
import com.wellevia.global.base.utils.BrightnessUtil;
import com.wellevia.global.base.utils.FirebaseCrashlyticsUtil;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.ActivityBean;
import com.wellevia.global.core.bean.AnnounceList;
import com.wellevia.global.core.bean.BindRole;
import com.wellevia.global.core.bean.BindUserGameRole;
import com.wellevia.global.core.bean.BindUserUID;
import com.wellevia.global.core.bean.RoleBean;
import com.wellevia.global.core.bean.RoleInfo;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.pgs.PgsAchievementLoadResult;
import com.wellevia.global.core.bean.pgs.PgsEventLoadResult;
import com.wellevia.global.core.bean.pgs.PgsGameEvent;
import com.wellevia.global.core.bean.pgs.PgsPlayerInfo;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.internal.payment.facade.PaymentFacade;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.deeplink.AFOneLink;
import com.wellevia.global.core.moudle.pgs.PgsManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.moudle.render.RenderConfigManager;
import com.wellevia.global.core.moudle.review.InAppReviewHelper;
import com.wellevia.global.core.platform.NotificationAssistPlatform;
import com.wellevia.global.core.platform.core.BindUserUidPlatform;
import com.wellevia.global.core.platform.core.BusinessPlatform;
import com.wellevia.global.core.platform.core.ConfigPlatform;
import com.wellevia.global.core.platform.core.HidePlatform;
import com.wellevia.global.core.platform.core.LifecyclePlatform;
import com.wellevia.global.core.platform.core.RecordPlatform;
import com.wellevia.global.core.sdk_interface.GlobalSdkApi;
import com.wellevia.global.core.utils.ApiLogger;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.global.core.utils.LanguageUtil;
import com.wellevia.global.core.web.ActivityConfig;
import com.wellevia.global.share.factory.ShareObj;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Entry object the game talks to. The constructor is package-private, so instances can only be
 * created from inside com.wellevia.global.core. isUiMode is the one overridable hook: it changes the
 * logout reason and the flag passed to payment. Every other method is a fixed forward.
 */
public class GlobalSDKPlatform implements GlobalSdkApi {
    /**
     * Field-name keys for a user location result. This class only declares the names; it neither
     * fills nor reads them.
     */
    public static final class UserLocationInfo {
        public static final String CITY = "city";
        public static final String PROVINCE = "province";
        public static final String COUNTRY = "country";
        public static final String COUNTRY_CODE = "countryCode";
        public static final String COUNTRY_ABBR = "countryAbbr";
        public static final String IP = "ip";
    }

    /**
     * Account type tags. GUEST here is "ge", which differs from LOGIN_METHOD.GUEST ("guest"), so
     * the two constant sets cannot be used in place of each other.
     */
    public static final class TYPE {
        public static final String THIRD = "third";
        public static final String GUEST = "ge";
    }

    /**
     * String labels for how a login was performed. They are separate from the provider tags in
     * THIRD_TYPE, where THIRD means any third-party provider.
     */
    public static final class LOGIN_METHOD {
        public static final String PHONE = "phone";
        public static final String TOKEN = "token";
        public static final String SHARE = "share";
        public static final String GUEST = "guest";
        public static final String THIRD = "third";
    }

    /**
     * String tags for account providers, one per provider. ILoginType holds the integer codes for
     * the same providers, but this class defines no mapping between the two sets. ILoginType also
     * has DEFAULT, GUEST, INHERIT_CODE and PC, which have no tag here.
     */
    public static final class THIRD_TYPE {
        public static final String FACEBOOK = "fb";
        public static final String GOOGLE = "google";
        public static final String TWITTER = "twitter";
        public static final String LINE = "line";
        public static final String GOOGLEPLAY = "gp";
        public static final String PHONE = "phone";
        public static final String EMAIL = "email";
        public static final String APPLE = "apple";
        public static final String NAVER = "naver";
        public static final String VK = "vk";
        public static final String WECHAT = "wechat";
        public static final String MAILRU = "mailru";
        public static final String YANDEX = "yandex";
        public static final String SHARE_CODE = "shareCode";
        public static final String HW = "huawei";
        public static final String INFIPLAY = "infiplay";
        public static final String HONOR = "honor";
        public static final String STEAM = "steam";
        public static final String APJ = "apj";
        public static final String PLAYSTATION = "playstation";
        public static final String CR = "cr";
        public static final String GUEST_PASSWORD = "guest_password";
    }

    /**
     * Source-retention annotation used as a bag of int constants, so it leaves nothing at runtime.
     * The values are compile-time constants inlined into callers, so changing one requires
     * recompiling them. The codes are not contiguous (6 and 21 are unused) and their order of
     * declaration does not follow their values (NAVER 10 before VK 9, APJ 24 before PLAYSTATION
     * 23). Always compare by constant, never by position or range.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ILoginType {
        /**
         * The only negative code, sitting apart from the provider codes, which all run from 0 up.
         */
        int DEFAULT = -1;
        int GUEST = 0;
        int FACEBOOK = 1;
        int GOOGLE = 2;
        int TWITTER = 3;
        int LINE = 4;
        int GOOGLEPLAY = 5;
        int PHONE = 7;
        int EMAIL = 8;
        int APPLE = 11;
        int NAVER = 10;
        int VK = 9;
        int WECHAT = 12;
        int INHERIT_CODE = 13;
        int YANDEX = 14;
        int MAILRU = 15;
        int INFIPLAY = 16;
        int HW = 17;
        int SHARE_CODE = 18;
        int HONOR = 19;
        int STEAM = 20;
        int PC = 22;
        int APJ = 24;
        int PLAYSTATION = 23;
        int CR = 25;
        int GUEST_PASSWORD = 26;
    }

    /**
     * Key names for identifier entries. Only the names are declared here.
     */
    public static final class ID {
        public static final String AF_ID = "af_id";
        public static final String AD_ID = "adid";
        public static final String ND_ID = "ndid";
        public static final String UD_ID = "udid";
    }

    /**
     * Reasons stored in SdkSessionManager when a session ends. logout() in this class only ever
     * chooses between UI_LOGOUT and GAME_LOGOUT.
     */
    public static final class LOGOUT_METHOD {
        public static final String UI_LOGOUT = "ui_logout";
        public static final String GAME_LOGOUT = "game_logout";
        public static final String UI_SWITCH = "ui_switch";
        public static final String NEW_GUEST = "new_guest";
        public static final String DELETE_USER = "delete_user";
    }

    /**
     * Labels for a three-step begin, success, error sequence.
     */
    public static final class RecorderState {
        public static final String BEGIN = "begin";
        public static final String SUCCESS = "success";
        public static final String ERROR = "error";
    }

    /**
     * Two-letter language codes. IN is "in", the older code that java.util.Locale on Android
     * reports for Indonesian, rather than "id". Compare against Locale.getLanguage() output with
     * that in mind.
     */
    public static final class Languages {
        public static final String AR = "ar";
        public static final String DE = "de";
        public static final String EN = "en";
        public static final String ES = "es";
        public static final String FR = "fr";
        public static final String IN = "in";
        public static final String IT = "it";
        public static final String JA = "ja";
        public static final String KO = "ko";
        public static final String MS = "ms";
        public static final String NL = "nl";
        public static final String PL = "pl";
        public static final String PT = "pt";
        public static final String RU = "ru";
        public static final String TH = "th";
        public static final String TR = "tr";
        public static final String VI = "vi";
    }

    /**
     * Request code for the achievements screen. onActivityResult forwards every request code to
     * LifecyclePlatform unfiltered, so a game's own request using 10012 could not be told apart
     * from this one.
     */
    public static final int PGS_ACHIEVEMENTS_REQUEST_CODE = 10012;

    /**
     * Package-private, so games reach this object only through whatever the package hands out.
     */
    GlobalSDKPlatform() {
    }

    @Override
    public int getOsType() {
        ApiLogger.logApiCall("getOsType");
        return DeviceUtil.getPlatformType();
    }

    @Override
    public String sdkVersion() {
        ApiLogger.logApiCall("sdkVersion");
        return "4.200.0";
    }

    @Override
    public void initSdk(final Activity activity, final IGlobalSdkAPICallback.IInitCallback iInitCallback,
                        final IGlobalSdkAPICallback.ILoginCallback iLoginCallback,
                        final IGlobalSdkAPICallback.ILogoutCallback iLogoutCallback) {
        // Each public method logs its own name string first. Keep that string in step with the
        // method name, because it is the only label the log shows.
        ApiLogger.logApiCall("initSdk", activity, iInitCallback, iLoginCallback, iLogoutCallback);
        // runOnUiThread runs the task at once if the caller is already on the UI thread, and
        // otherwise queues it. The same call can therefore finish before or after this method
        // returns.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.init(activity, iInitCallback, iLoginCallback, iLogoutCallback);
            }
        });
    }

    @Override
    public void onCreate(Activity activity, Intent intent) {
        ApiLogger.logApiCall("onCreate", activity, intent);
        LifecyclePlatform.onCreate(activity, intent);
    }

    @Override
    public void onResume(Context context) {
        ApiLogger.logApiCall("onResume", context);
        LifecyclePlatform.onResume(context);
    }

    @Override
    public void onPause(Context context) {
        ApiLogger.logApiCall("onPause", context);
        LifecyclePlatform.onPause();
    }

    @Override
    public void onDestroy(Context context) {
        ApiLogger.logApiCall("onDestroy", context);
        LifecyclePlatform.onDestroy(context);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, @Nullable Intent data) {
        ApiLogger.logApiCall("onActivityResult", activity, requestCode, resultCode, data);
        LifecyclePlatform.onActivityResult(activity, requestCode, resultCode, data);
    }

    @Override
    public void onRestart(Context context) {
        ApiLogger.logApiCall("onRestart", context);
        LifecyclePlatform.trackLifecycle(context);
    }

    @Override
    public void dispatchTouchEvent(MotionEvent ev) {
        LifecyclePlatform.dispatchTouchEvent(ev);
    }

    @Override
    public void onNewIntent(Activity activity, Intent intent) {
        ApiLogger.logApiCall("onNewIntent", activity, intent);
        LifecyclePlatform.onNewIntent(activity, intent);
    }

    @Override
    public void gameAddCash(final Context context, final String productId, final String gameOrderId, final String gameRoleId
            , final String gameServerId, final String gamePaySuccessUrl, final String gameExtraInfo
            , final IGlobalSdkAPICallback.IPayCallback payCallback) {
        ApiLogger.logApiCall("gameAddCash", context, productId, gameOrderId, gameRoleId, gameServerId, gamePaySuccessUrl,
                             gameExtraInfo, payCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // isUiMode() is evaluated inside the runnable on the UI thread. In this class it
                // is always false, so startPayment receives false unless a subclass overrides it.
                PaymentFacade.startPayment(context, productId, gameOrderId, gameRoleId, gameServerId,
                                           gamePaySuccessUrl, gameExtraInfo, payCallback, isUiMode());
            }
        });
    }

    @Override
    public void shareOtherPlatforms(final Context context, final ShareObj shareObj,
                                    final IGlobalSdkAPICallback.IShareCallback iShareCallback) {
        ApiLogger.logApiCall("shareOtherPlatforms", context, shareObj, iShareCallback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.shareToPlatforms(context, shareObj, iShareCallback);
            }
        });
    }

    @Override
    public void getPlatForm(Activity context, final IGlobalSdkAPICallback.ICommonCallBack<String> platformCallBack) {
        ApiLogger.logApiCall("getPlatForm", context, platformCallBack);
        context.runOnUiThread(() -> BusinessPlatform.getPlatform(context, platformCallBack));
    }

    @Override
    public void setCheckTheme(boolean isCheck) {
        ApiLogger.logApiCall("setCheckTheme", isCheck);
        ConfigPlatform.setCheckEnabled(isCheck);
    }

    @Override
    public void setNavigationBarVisibility(boolean isVisible) {
        // Applied synchronously. Any visual effect depends on ConfigPlatform.
        ApiLogger.logApiCall("setNavigationBarVisibility", isVisible);
        ConfigPlatform.setViewVisible(isVisible);
    }

    @Override
    public void getProductList(final Context context, final ArrayList<String> productIds, final IGlobalSdkAPICallback.IGetProductsCallback callback) {
        ApiLogger.logApiCall("getProductList", context, productIds, callback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                PaymentFacade.queryProductList(context, productIds, callback);
            }
        });
    }

    @Override
    public void openUrlByGame(final Activity activity, final String url, final boolean showNavbar) {
        ApiLogger.logApiCall("openUrlByGame", activity, url, showNavbar);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.openWebUrl(activity, null, url, showNavbar);
            }
        });
    }

    @Override
    public void logout(final Context context) {
        ApiLogger.logApiCall("logout", context);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // In this class isUiMode() returns false, so action is always GAME_LOGOUT. A
                // subclass returning true makes it UI_LOGOUT.
                String action = isUiMode() ? LOGOUT_METHOD.UI_LOGOUT : LOGOUT_METHOD.GAME_LOGOUT;
                SdkSessionManager.getInstance().setLogoutMethod(action);
                BusinessPlatform.logout(context);
            }
        });
    }

    /**
     * Override point. The base class reports game mode, which affects logout() and gameAddCash().
     */
    protected boolean isUiMode() {
        return false;
    }

    @Override
    public boolean examinStatus(Context context) {
        ApiLogger.logApiCall("examinStatus", context);
        return BusinessPlatform.checkStatus(context);
    }

    @Override
    public void sdkTrackEvent(final Context context, final String eventKey, final Map<String, String> params) {
        ApiLogger.logApiCall("sdkTrackEvent", context, eventKey, params);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.sdkTrackEvent(context, eventKey, params);
            }
        });
    }

    @Override
    public void setLanguage(final Context context, final Locale language) {
        ApiLogger.logApiCall("setLanguage", context, language);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.setLanguage(context, language);
            }
        });
    }

    @Override
    public List<Locale> getLocalLanguages(Context context) {
        ApiLogger.logApiCall("getLocalLanguages", context);
        return BusinessPlatform.getLocalLanguages(context);
    }

    @Override
    public void trackEventAddExtraDeviceInfo(final Context context, final Map<String, String> extraDevice) {
        ApiLogger.logApiCall("trackEventAddExtraDeviceInfo", context, extraDevice);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackEventAddExtraDeviceInfo(context, extraDevice);
            }
        });
    }

    @Override
    public void redeemCodeVerifyWithRoleId(final Activity activity, @NonNull String roleId,
                                           @Nullable String roleLevel, @Nullable String roleVipLevel,
                                           @NonNull String serverId, @NonNull String redeemCode,
                                           @Nullable String extra,
                                           IGlobalSdkAPICallback.ICommonCallBack<Object> redeemCodeCallBack) {
        ApiLogger.logApiCall("redeemCodeVerifyWithRoleId", activity, roleId, roleLevel, roleVipLevel, serverId,
                             redeemCode, extra, redeemCodeCallBack);
        activity.runOnUiThread(() -> BusinessPlatform.redeemCode(activity, roleId, roleLevel, roleVipLevel, serverId,
                                                                 redeemCode, extra, redeemCodeCallBack));
    }

    @Override
    public void announcementBeforeLogin(final Activity activity, int showType,
                                        final IGlobalSdkAPICallback.ICommonCallBack<AnnounceList> announceCallBack) {
        ApiLogger.logApiCall("announcementBeforeLogin", activity, showType, announceCallBack);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 1: announcements shown before login
                BusinessPlatform.getAnnouncement(activity, 1, showType, null,
                                                 null, announceCallBack);
            }
        });
    }

    @Override
    public void announcementAfterLogin(final Activity activity, int showType, @Nullable String roleId,
                                       @Nullable String serverId,
                                       final IGlobalSdkAPICallback.ICommonCallBack<AnnounceList> announceCallBack) {
        ApiLogger.logApiCall("announcementAfterLogin", activity, showType, roleId, serverId, announceCallBack);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // 2: announcements shown after login
                BusinessPlatform.getAnnouncement(activity, 2, showType, roleId,
                                                 serverId, announceCallBack);
            }
        });
    }

    @Override
    public void openCustomerService(final Activity activity, @Nullable String serverId, @Nullable String roleId,
                                    @Nullable String roleName, boolean showNavbar) {
        ApiLogger.logApiCall("openCustomerService", activity, serverId, roleId, roleName, showNavbar);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.openCustomerService(activity, serverId, roleId, roleName, showNavbar);
            }
        });
    }

    @Override
    public void getRolesWithServerId(Activity activity, @Nullable String serverId,
                                     IGlobalSdkAPICallback.ICommonCallBack<List<RoleBean>> getRolesCallBack) {
        ApiLogger.logApiCall("getRolesWithServerId", activity, serverId, getRolesCallBack);
        activity.runOnUiThread(() -> BusinessPlatform.getRoles(activity, serverId, getRolesCallBack));
    }

    @Override
    public void requestPermission(final Activity activity, final boolean isShowSetting, final String[] tips,
                                  final LinkedHashMap<String, String> perms,
                                  final IGlobalSdkAPICallback.IPermissionCallback callbacks) {
        ApiLogger.logApiCall("requestPermission", activity, isShowSetting, tips, perms, callbacks);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.requestPermissions(activity, isShowSetting, tips, perms, callbacks);
            }
        });
    }

    @Override
    public void requestSinglePermission(Activity activity, boolean isShowSetting, String[] tips, String permissionName,
                                        String permissionManifest,
                                        IGlobalSdkAPICallback.ICommonCallBack<Integer> callback) {
        ApiLogger.logApiCall("requestSinglePermission", activity, isShowSetting, tips, permissionName,
                             permissionManifest, callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.requestSinglePermission(activity, isShowSetting, tips, permissionName,
                                                         permissionManifest, callback);
            }
        });
    }

    @Override
    public Map<String, String> getDFUniqueIDs(Context context) {
        ApiLogger.logApiCall("getDFUniqueIDs", context);
        return BusinessPlatform.getDfUniqueIds(context);
    }

    @Override
    public void setAdditionalData(Map<String, Object> customData) {
        ApiLogger.logApiCall("setAdditionalData", customData);
        BusinessPlatform.setAdditionalData(customData);
    }

    @Override
    @Deprecated
    public void openCommunityByGame(final Activity context) {
        ApiLogger.logApiCall("openCommunityByGame", context);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.openCommunityByGame(context);
            }
        });
    }

    @Override
    public void getActivityDetails(final Activity activity, final RoleInfo roleInfo,
                                   final ActivityBean activityBean,
                                   final IGlobalSdkAPICallback.IGetActivityDetailCallback callback) {
        ApiLogger.logApiCall("getActivityDetails", activity, roleInfo, activityBean, callback);
    }

    @Override
    public void getActivityDetails(final Activity activity, final ActivityConfig.Builder activityConfig,
                                   final RoleInfo roleInfo, final ActivityBean activityBean,
                                   final IGlobalSdkAPICallback.IGetActivityDetailCallback iGetActivityDetailCallback) {
        ApiLogger.logApiCall("getActivityDetails", activity, activityConfig, roleInfo, activityBean,
                             iGetActivityDetailCallback);
    }

    @Override
    public int getMediaId(Context context) {
        ApiLogger.logApiCall("getMediaId", context);
        return Constant.resolveChannelId(context);
    }

    @Override
    public void switchScreenPermanentBrightnessState(Activity activity, boolean isKeep) {
        ApiLogger.logApiCall("switchScreenPermanentBrightnessState", activity, isKeep);
        if (isKeep) {
            activity.runOnUiThread(() -> BrightnessUtil.enableKeepScreenOn(activity));
        } else {
            activity.runOnUiThread(() -> BrightnessUtil.disableKeepScreenOn(activity));
        }
    }

    @Override
    public void registerSdkPush(final Context context, final String roleid, final String serverid) {
        ApiLogger.logApiCall("registerSdkPush", context, roleid, serverid);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.registerSdkPush(context, roleid, serverid);
            }
        });
    }

    @Override
    public void trackEventRoleCreate(final Context context, final String roleId, final String serverId,
                                     final String vip, final String level, final String ip, final String port) {
        ApiLogger.logApiCall("trackEventRoleCreate", context, roleId, serverId, vip, level, ip, port);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackEventRoleCreate(context, roleId, serverId, vip, level, ip, port);
            }
        });
    }

    @Override
    public void trackEventRoleLogin(final Context context, final String roleId, final String serverId,
                                    final String vip, final String level, final String ip, final String port) {
        ApiLogger.logApiCall("trackEventRoleLogin", context, roleId, serverId, vip, level, ip, port);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackEventRoleLogin(context, roleId, serverId, vip, level, ip, port);
            }
        });
    }

    @Override
    public void trackEventRoleLoginError(final Context context, final String roleId, final String serverId,
                                         final String vip, final String level, final String ip, final String port) {
        ApiLogger.logApiCall("trackEventRoleLoginError", context, roleId, serverId, vip, level, ip, port);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackEventRoleLoginError(context, roleId, serverId, vip, level, ip, port);
            }
        });
    }

    @Override
    public void trackEventRoleUpdate(final Context context, final String roleId, final String serverId,
                                     final String vip, final String level) {
        ApiLogger.logApiCall("trackEventRoleUpdate", context, roleId, serverId, vip, level);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackEventRoleUpdate(context, roleId, serverId, vip, level);
            }
        });
    }

    @Override
    public void trackEventRoleLogout(final Context context, final String roleId, final String serverId,
                                     final String vip, final String level) {
        ApiLogger.logApiCall("trackEventRoleLogout", context, roleId, serverId, vip, level);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackEventRoleLogout(context, roleId, serverId, vip, level);
            }
        });
    }

    @Override
    public void trackGameGetServerListEvent(final Context context, final String state, final String url,
                                            final String errorMsg) {
        ApiLogger.logApiCall("trackGameGetServerListEvent", context, state, url, errorMsg);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackGameGetServerListEvent(context, state, url, errorMsg);
            }
        });
    }

    @Override
    public void trackGameResDecEvent(final Context context, final String state, final String errorMsg) {
        ApiLogger.logApiCall("trackGameResDecEvent", context, state, errorMsg);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackGameResDecEvent(context, state, errorMsg);
            }
        });
    }

    @Override
    public void trackGameResReqEvent(final Context context, final String state, final String url,
                                     final String errorMsg) {
        ApiLogger.logApiCall("trackGameResReqEvent", context, state, url, errorMsg);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackGameResReqEvent(context, state, url, errorMsg);
            }
        });
    }

    @Override
    public void trackGameUpdateAssetEvent(final Context context, final String state, final String url,
                                          final String errorMsg) {
        ApiLogger.logApiCall("trackGameUpdateAssetEvent", context, state, url, errorMsg);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackGameUpdateAssetEvent(context, state, url, errorMsg);
            }
        });
    }

    @Override
    public int getPayChannelId(Context context) {
        ApiLogger.logApiCall("getPayChannelId", context);
        return PaymentFacade.getSdkConfig(context);
    }

    @Override
    public void recoverScreenBrightness(Activity activity) {
        ApiLogger.logApiCall("recoverScreenBrightness", activity);
        activity.runOnUiThread(() -> BrightnessUtil.resetBrightness(activity));
    }

    @Override
    public void setScreenBrightness(Activity activity, float brightness) {
        ApiLogger.logApiCall("setScreenBrightness", activity, brightness);
        activity.runOnUiThread(() -> BrightnessUtil.setBrightness(activity, brightness));
    }

    @Override
    public float getScreenBrightness(Activity activity) {
        ApiLogger.logApiCall("getScreenBrightness", activity);
        return BrightnessUtil.getBrightness(activity);
    }

    @Override
    public String getDeviceModel(Context context) {
        ApiLogger.logApiCall("getDeviceModel", context);
        return BusinessPlatform.getDeviceInfoByKey(context, "dmd");
    }

    @Override
    public String getDeviceRam(Context context) {
        ApiLogger.logApiCall("getDeviceRam", context);
        return BusinessPlatform.getDeviceInfoByKey(context, "mmr");
    }

    @Override
    public String getDeviceSystem(Context context) {
        ApiLogger.logApiCall("getDeviceSystem", context);
        return BusinessPlatform.getDeviceInfoByKey(context, "dss");
    }

    @Override
    public HashMap<String, String> getDeviceInfo(Context context) {
        ApiLogger.logApiCall("getDeviceInfo", context);
        return BusinessPlatform.getDeviceInfo(context);
    }

    @Override
    public UserInfo getUserInfo(Context context) {
        ApiLogger.logApiCall("getUserInfo", context);
        return BusinessPlatform.getUserInfo(context);
    }

    @Override
    public void queryBindUserRole(Activity activity, List<BindRole> bindRoles,
                                  IGlobalSdkAPICallback.ICommonCallBack<List<BindUserGameRole.Role>> callBack) {
        ApiLogger.logApiCall("queryBindUserRole", activity, bindRoles, callBack);
        activity.runOnUiThread(() -> BindUserUidPlatform.queryBindUserRole(activity, bindRoles, callBack));
    }

    @Override
    public void bindUserUid(Activity activity, String appID,
                            IGlobalSdkAPICallback.IBindUserUidCallBack callBack) {
        ApiLogger.logApiCall("bindUserUid", activity, appID, callBack);
        activity.runOnUiThread(() -> BindUserUidPlatform.bindUser(activity, appID, callBack));
    }

    @Override
    public void unbindUserUID(Activity activity, String appID, String uidBind,
                              IGlobalSdkAPICallback.ICommonCallBack<Object> callBack) {
        ApiLogger.logApiCall("unbindUserUID", activity, appID, uidBind, callBack);
        activity.runOnUiThread(() -> BindUserUidPlatform.unbindUid(activity, appID, uidBind, callBack));
    }

    @Override
    public void addAIHelpParams(Activity activity, Map<String, String> params) {
        ApiLogger.logApiCall("addAIHelpParams", activity, params);
        activity.runOnUiThread(() -> HidePlatform.forwardParams(params));
    }

    @Override
    public void openAIHelpElva(final Activity activity, final String roleId, final String roleName,
                               final String serverId, final IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        ApiLogger.logApiCall("openAIHelpElva", activity, roleId, roleName, serverId, callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform
                        .openAiHelpElva(activity, roleId, roleName, serverId, callback);
            }
        });
    }

    @Override
    public void openAIHelpFAQS(final Activity activity, final String roleId, final String roleName,
                               final String serverId, final IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {
        ApiLogger.logApiCall("openAIHelpFAQS", activity, roleId, roleName, serverId, callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.openAiHelpFaqs(activity, roleId, roleName, serverId, callback);
            }
        });
    }

    @Override
    public void setGameDeviceId(String gameDeviceId) {
        ApiLogger.logApiCall("setGameDeviceId", gameDeviceId);
        HidePlatform.setGameDeviceId(gameDeviceId);
    }

    @Override
    public void setGameServerTimezone(Activity activity, String gameServerId, String gameServerTimezone) {
        ApiLogger.logApiCall("setGameServerTimezone", activity, gameServerId, gameServerTimezone);
        activity.runOnUiThread(() -> {
            SdkSessionManager.getInstance().setGameServer(gameServerId, gameServerTimezone);
            DfgaPlatform.getInstance().setGameServerTimezone(activity, gameServerId, gameServerTimezone);
        });
    }

    @Override
    public void updateUserCenterDeleteAccountText(String content) {
        ApiLogger.logApiCall("updateUserCenterDeleteAccountText", content);
        HidePlatform.sendContent(content);
    }

    @Override
    public void hideUserCenterWithOptions(List<Integer> options) {
        ApiLogger.logApiCall("hideUserCenterWithOptions", options);
        SdkSessionManager.getInstance().setOptions(options);
    }

    @Override
    public void getExternalFilesStatus(Activity activity, String base64publicKey,
                                       IGlobalSdkAPICallback.IGetExternalFilesCallback callback) {
        ApiLogger.logApiCall("getExternalFilesStatus", activity, base64publicKey, callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.getExternalFilesStatus(activity, base64publicKey, callback);
            }
        });
    }

    @Override
    public void scanCodeLogin(Activity activity) {
        ApiLogger.logApiCall("scanCodeLogin", activity);
        activity.runOnUiThread(() -> BusinessPlatform.scanCodeLogin(activity));
    }

    @Override
    public void getPgsPlayerInfo(Activity activity,
                                 IGlobalSdkAPICallback.ICommonCallBack<PgsPlayerInfo> callback) {
        ApiLogger.logApiCall("getPgsPlayerInfo", activity, callback);
        PgsManager.getInstance().getPlayerInfo(activity, callback);
    }

    @Override
    public void loginPgs(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<String> callback) {
        ApiLogger.logApiCall("loginPgs", activity, callback);
        PgsManager.getInstance().login(activity, callback);
    }

    @Override
    public void incrementPgsAchievement(Activity activity, String achievementId, int numSteps,
                                        IGlobalSdkAPICallback.ICommonCallBack<Boolean> callback) {
        ApiLogger.logApiCall("incrementPgsAchievement", activity, achievementId, numSteps, callback);
        PgsManager.getInstance().incrementAchievement(activity, achievementId, numSteps, callback);
    }

    @Override
    public void incrementPgsEvent(Activity activity, String eventId, int incrementAmount,
                                  IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        ApiLogger.logApiCall("incrementPgsEvent", activity, eventId, incrementAmount, callback);
        PgsManager.getInstance().incrementEvent(activity, eventId, incrementAmount, callback);
    }

    @Override
    public void loadPgsAchievements(Activity activity,
                                    IGlobalSdkAPICallback.ICommonCallBack<PgsAchievementLoadResult> callback) {
        ApiLogger.logApiCall("loadPgsAchievements", activity, callback);
        PgsManager.getInstance().loadAchievements(activity, callback);
    }

    @Override
    public void loadPgsEvents(Activity activity, @Nullable List<String> eventIds,
                              IGlobalSdkAPICallback.ICommonCallBack<PgsEventLoadResult> callback) {
        ApiLogger.logApiCall("loadPgsEvents", activity, eventIds, callback);
        PgsManager.getInstance().loadEvents(activity, eventIds, callback);
    }

    @Override
    public void recordPgsGameStats(Activity activity, List<PgsGameEvent> events,
                                   IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        ApiLogger.logApiCall("recordPgsGameStats", activity, events, callback);
        PgsManager.getInstance().recordGameStats(activity, events, callback);
    }

    @Override
    public void revealPgsAchievement(Activity activity, String achievementId,
                                     IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        ApiLogger.logApiCall("revealPgsAchievement", activity, achievementId, callback);
        PgsManager.getInstance().revealAchievement(activity, achievementId, callback);
    }

    @Override
    public void setPgsAchievementSteps(Activity activity, String achievementId, int numSteps,
                                       IGlobalSdkAPICallback.ICommonCallBack<Boolean> callback) {
        ApiLogger.logApiCall("setPgsAchievementSteps", activity, achievementId, numSteps, callback);
        PgsManager.getInstance().setAchievementSteps(activity, achievementId, numSteps, callback);
    }

    @Override
    public void showPgsAchievements(Activity activity, IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        ApiLogger.logApiCall("showPgsAchievements", activity, callback);
        PgsManager.getInstance().showAchievements(activity, callback);
    }

    @Override
    public void unlockPgsAchievement(Activity activity, String achievementId,
                                     IGlobalSdkAPICallback.ICommonCallBack<Object> callback) {
        ApiLogger.logApiCall("unlockPgsAchievement", activity, achievementId, callback);
        PgsManager.getInstance().unlockAchievement(activity, achievementId, callback);
    }

    @Override
    public void requestStoreReview(Activity activity) {
        ApiLogger.logApiCall("requestStoreReview", activity);
        InAppReviewHelper.openStorePage(activity);
    }

    @Override
    public void inAppRequestStoreReview(Activity activity,
                                        IGlobalSdkAPICallback.ICommonCallBack<Object> callBack) {
        ApiLogger.logApiCall("inAppRequestStoreReview", activity, callBack);
        InAppReviewHelper.requestReview(activity, callBack);
    }

    @Override
    public void setUpConfigAppID(final Activity activity, String appID) {
        ApiLogger.logApiCall("setUpConfigAppID", activity, appID);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.setConfigAppId(appID);
            }
        });
    }

    @Override
    public String getAppID(Activity activity) {
        ApiLogger.logApiCall("getAppID", activity);
        String appId = GlobalConfigManager.getInstance().getAppId();
        if (TextUtils.isEmpty(appId)) {
            return ConfigReader.getDecryptedString(activity, "appId");
        }
        return appId;
    }

    @Override
    public boolean isDebugMode() {
        ApiLogger.logApiCall("isDebugMode");
        return LogUtil.isLogEnabled();
    }

    @Override
    public String getData(String key, boolean afterClear) {
        ApiLogger.logApiCall("getData", key, afterClear);
        LogUtil.logDebug("----Function Call:getData key = " + key + ", afterClear = " + afterClear);
        // A value from AFOneLink takes precedence over the one held by DLComponent
        String afDeepLinkValue = AFOneLink.popLinkValue(key, afterClear);
        // Stays null unless the AFOneLink branch is taken. The DLComponent branch returns its own
        // call instead.
        String result = null;

        if (!TextUtils.isEmpty(afDeepLinkValue)) {
            result = afDeepLinkValue;
            // The value is expected to be a JSON object of string pairs. The unchecked cast
            // assumes JsonUtil returns a HashMap for this TypeToken.
            HashMap<String, String> valueHashMap = (HashMap<String, String>) JsonUtil.fromJson(
                    afDeepLinkValue,
                    new TypeToken<HashMap<String, String>>() {
                    }
                            .getType());
            // If parsing yields null, nothing is recorded, but the AFOneLink value is still
            // returned below.
            if (valueHashMap != null) {
                // Example: a value whose "link" entry is "promo" is tracked under "promo". If that
                // entry is absent or empty, it is tracked under key.
                String deeplinkName = valueHashMap.get("link");
                if (TextUtils.isEmpty(deeplinkName)) {
                    deeplinkName = key;
                }
                // Both the recorder and the tracker receive the same name and the raw value.
                RecordRegistry.getSdkRecorder().trackDeeplinkParams(deeplinkName, result);
                RecordRegistry.getSdkTracker().recordGetDeeplinkParams(deeplinkName, result);
            }
            // Passes true for the afterClear flag, so the DLComponent copy for this key does not
            // surface on a later call once the AFOneLink value has been used.
            DLComponent.getData(key, true);
            LogUtil.logDebug("----Function Call:getData afDeepLinkValue = " + result);
            return result;
        }

        // Calls getData with false purely to log the value. Because the clear flag is false,
        // logging does not consume it.
        LogUtil.logDebug("----Function Call:getData DLComponent value = " + DLComponent.getData(key, false));
        // A peek with afterClear false, so recording below does not consume the value before the
        // final read.
        String dlValue = DLComponent.getData(key, false);
        if (!TextUtils.isEmpty(dlValue)) {
            HashMap<String, String> valueHashMap = (HashMap<String, String>) JsonUtil.fromJson(
                    dlValue,
                    new TypeToken<HashMap<String, String>>() {
                    }
                            .getType());
            // A "shortlink" entry names the link in both the tracker and the recorder. Without
            // one, or when parsing fails, key is used.
            if (valueHashMap != null && valueHashMap.containsKey("shortlink")) {
                RecordRegistry.getSdkTracker().recordGetDeeplinkParams(valueHashMap.get("shortlink"), dlValue);
                RecordRegistry.getSdkRecorder().trackDeeplinkParams(valueHashMap.get("shortlink"), dlValue);
            } else {
                RecordRegistry.getSdkTracker().recordGetDeeplinkParams(key, dlValue);
                RecordRegistry.getSdkRecorder().trackDeeplinkParams(key, dlValue);
            }
        }

        // The only read that honours the caller's afterClear. It may return an empty or null value
        // when neither source had data.
        return DLComponent.getData(key, afterClear);
    }

    @Override
    public void setDebug(boolean isDebug) {
        ApiLogger.logApiCall("setDebug", isDebug);
        ConfigPlatform.setDebugMode(isDebug);
    }

    @Override
    @Deprecated
    public void startDebug() {
        ApiLogger.logApiCall("startDebug");
        ConfigPlatform.enableDebugMode();
    }

    @Override
    public void loginByCDKey(final Activity activity, final String serverId,
                             final IGlobalSdkAPICallback.IActivateCodeCallback codeCallback) {
        ApiLogger.logApiCall("loginByCDKey", activity, serverId, codeCallback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.activateCode(activity, serverId, codeCallback);
            }
        });
    }

    @Override
    public void getPushNotificationEnabledWithCompletion(Activity activity,
                                                         IGlobalSdkAPICallback.ICommonCallBack<Boolean> callBack) {
        ApiLogger.logApiCall("getPushNotificationEnabledWithCompletion", activity, callBack);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotificationAssistPlatform.getPushState(activity, callBack);
            }
        });
    }

    @Override
    public void killProcess() {
        ApiLogger.logApiCall("killProcess");
        BusinessPlatform.killSystem();
    }

    @Override
    public void setPushNotificationEnabled(Activity activity, boolean enable,
                                           IGlobalSdkAPICallback.ICommonCallBack<Object> callBack) {
        ApiLogger.logApiCall("setPushNotificationEnabled", activity, enable, callBack);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                NotificationAssistPlatform.setServerPushNotificationEnabled(activity, enable, callBack);
            }
        });
    }

    @Override
    public void setAnalyticsCollectionEnabled(Context context, boolean enable) {
        ApiLogger.logApiCall("setAnalyticsCollectionEnabled", context, enable);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.setRecordEnabled((Activity) context, enable);
            }
        });
    }

    @Override
    public void getUserLocationInfo(final Context context,
                                    final IGlobalSdkAPICallback.IGetUserLocationInfoCallback callback) {
        ApiLogger.logApiCall("getUserLocationInfo", context, callback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.getUserLocationInfo(context, callback);
            }
        });
    }

    @Override
    public void getUserLocationInfo(Context context, String ip,
                                    final IGlobalSdkAPICallback.IGetUserLocationInfoCallback callback) {
        ApiLogger.logApiCall("getUserLocationInfo", context, ip, callback);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.getUserLocationInfoByIp(context, ip, callback);
            }
        });
    }

    @Override
    public void setCrashlyticsUserId(Activity activity, String userId) {
        ApiLogger.logApiCall("setCrashlyticsUserId", activity, userId);
        FirebaseCrashlyticsUtil.setUserId(userId);
    }

    @Override
    public void setCrashlyticsCustomKeys(Activity activity, Map<String, String> customKeys) {
        ApiLogger.logApiCall("setCrashlyticsCustomKeys", activity, customKeys);
        FirebaseCrashlyticsUtil.setCustomKeys(customKeys);
    }

    @Override
    public void logCrashlyticsMessage(Activity activity, String message) {
        ApiLogger.logApiCall("logCrashlyticsMessage", activity, message);
        FirebaseCrashlyticsUtil.log(message);
    }

    @Override
    public void recordCrashlyticsException(Activity activity, Throwable throwable, Map<String, String> customKeys) {
        ApiLogger.logApiCall("recordCrashlyticsException", activity, throwable, customKeys);
        FirebaseCrashlyticsUtil.recordException(throwable, customKeys);
    }

    @Override
    public void recordCrashlyticsException(Activity activity, String name, String message, String framesJson,
                                           Map<String, String> customKeys) {
        ApiLogger.logApiCall("recordCrashlyticsException", activity, name, message, framesJson, customKeys);
        FirebaseCrashlyticsUtil.recordFramedException(name, message, framesJson, customKeys);

    }

    @Override
    public void showSurveyUrl(Activity activity, String url, IGlobalSdkAPICallback.ISurveyCallback iSurveyCallback) {
        ApiLogger.logApiCall("showSurveyUrl", activity, url, iSurveyCallback);

    }

    @Override
    public void openCommunityByGameWithType(Activity context, int showType, long contentId,
                                            boolean isTempFeedId, IGlobalSdkAPICallback.INaverGameCallBack callBack) {
        ApiLogger.logApiCall("openCommunityByGameWithType", context, showType, contentId, isTempFeedId, callBack);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.openCommunityByGameWithType(context, showType, contentId, isTempFeedId, callBack);
            }
        });

    }

    @Override
    public void openUrlByGame(final Activity activity, ActivityConfig.Builder activityConfig, String url,
                              final boolean showNavbar) {
        ApiLogger.logApiCall("openUrlByGame", activity, activityConfig, url, showNavbar);
    }

    @Override
    public void translateBySdk(Activity activity, String targetLanguage, String sourceString,
                               IGlobalSdkAPICallback.ITranslateCallback callback) {
        ApiLogger.logApiCall("translateBySdk", activity, targetLanguage, sourceString, callback);
        BusinessPlatform.translate(activity, targetLanguage, sourceString, callback);
    }

    @Override
    public void translateBySdk(Activity activity, String sourceString,
                               IGlobalSdkAPICallback.ITranslateCallback callback) {
        ApiLogger.logApiCall("translateBySdk", activity, sourceString, callback);
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.translate(activity, LanguageUtil.languageTag(LanguageUtil.systemLocale()),
                                           sourceString, callback);
            }
        });
    }

    @Override
    public void getActivityList(final Context context, final RoleInfo roleInfo,
                                final IGlobalSdkAPICallback.IGetActivityListCallback callback) {
        ApiLogger.logApiCall("getActivityList", context, roleInfo, callback);
    }

    @Override
    public void trackEventEnterGameScene(Context context, String scene, int period, Map<String, String> hintMap) {
        ApiLogger.logApiCall("trackEventEnterGameScene", context, scene, period, hintMap);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackEventEnterGameScene(context, scene, period, hintMap);
            }
        });
    }

    @Override
    public void trackEventExitGameScene(Context context) {
        ApiLogger.logApiCall("trackEventExitGameScene", context);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackEventExitGameScene(context);
            }
        });
    }

    @Override
    public void trackEventAD(Context context, final String eventName, final HashMap<String, Object> params) {
        ApiLogger.logApiCall("trackEventAD", context, eventName, params);
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                RecordPlatform.trackEventAD(eventName, params);
            }
        });
    }

    @Override
    public void terminateCommunity(Activity context) {
        ApiLogger.logApiCall("terminateCommunity", context);
        context.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                BusinessPlatform.terminateCommunity(context);
            }
        });
    }

    @Override
    public void showBindView(Activity activity, IGlobalSdkAPICallback.IBindClose bindCloseCallback, Integer type) {
        ApiLogger.logApiCall("showBindView", activity, bindCloseCallback, type);
        activity.runOnUiThread(() -> BusinessPlatform.showBindByView(activity, bindCloseCallback, type));
    }

    @Override
    public void queryAccountAssociatedInformation(Activity activity,
                                                  IGlobalSdkAPICallback.ICommonCallBack<List<BindUserUID.User>> callBack) {
        ApiLogger.logApiCall("queryAccountAssociatedInformation", activity, callBack);
        activity.runOnUiThread(() -> BindUserUidPlatform.queryAccountAssociatedInformation(activity, callBack));
    }

    @Override
    public String getRenderConfigFilePath(Activity activity) {
        ApiLogger.logApiCall("getRenderConfigFilePath", activity);
        return RenderConfigManager.getRenderConfigPath(activity);
    }

    @Override
    public String getQualifiedUserAwsTokenWithBranchName(String branchName) {
        ApiLogger.logApiCall("getQualifiedUserAwsTokenWithBranchName", branchName);
        return BusinessPlatform.getQualifiedUserAwsToken(branchName);
    }

}
