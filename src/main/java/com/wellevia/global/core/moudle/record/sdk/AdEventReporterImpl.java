/*
 * Routes SDK events to the platforms behind AdvertiseManager: AppsFlyer, Firebase, Facebook,
 * Adjust and TikTok. Most track methods build a HashMap of user and order fields and enrich it in
 * addCommonParams with version, DfgaPlatform timezone and language, and session game settings.
 * They then copy it into a key-sorted TreeMap before handing it to a single platform call. Setup
 * runs through initAdPlatforms, where AppsFlyer start-up depends on EU residency and on a stored
 * or freshly gathered GDPR consent. In the popup case, AppsFlyer starts only when
 * onGdprConsentResult fires, and a static flag shared by all instances records whether collection
 * was last switched off.
 */
package com.wellevia.global.core.moudle.record.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ServiceAvailabilityUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.ad.AdvertiseManager;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.deeplink.AFOneLink;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.platform.core.UIPlatform;
import com.wellevia.global.core.ui.ActivityPrivacyPolicy;
import com.wellevia.global.core.ui.FragmentGdprConsent;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;

public class AdEventReporterImpl implements AdEventReporter {

    private static final String TAG = "SDKAdImpl";

    /**
     * 是否可以上报事件
     */
    private static boolean analyticsCollectionEnabled = true;

    @Override
    public void initAdPlatforms(Activity activity) {
        // Each platform starts in its own try block, so a failing SDK is logged and the rest still
        // initialize. AppsFlyer goes first and may open the consent screen.
        try {
            initAppsFlyerWithGdpr(activity);
        } catch (Exception e) {
            LogUtil.logWarn("initAppsFlyer error: " + e.getMessage());
        }

        try {
            AdvertiseManager.getInstance().initFirebase(activity);
        } catch (Exception e) {
            LogUtil.logWarn("initFirebase error: " + e.getMessage());
        }

        try {
            AdvertiseManager.getInstance().initFacebook(activity);
        } catch (Exception e) {
            LogUtil.logWarn("initFacebook error: " + e.getMessage());
        }

        try {
            AdvertiseManager.getInstance().initAdjust(activity);
        } catch (Exception e) {
            LogUtil.logWarn("initAdjust error: " + e.getMessage());
        }

        try {
            AdvertiseManager.getInstance().initTikTok(activity);
        } catch (Exception e) {
            LogUtil.logWarn("initTikTok error: " + e.getMessage());
        }

        // Any exception in this block, not only a missing "open" config entry, produces the same
        // log message.
        try {
            Map<String, String> map = new HashMap<>();
            map.put("open", ConfigReader.getDecryptedString(activity, "open"));
            AdvertiseManager.getInstance().addCustomParams(map);
        } catch (Exception e) {
            LogUtil.logWarn("adjust open error: There is no \"open\" field in config");
        }
    }

    @Override
    public void trackNewLogin(String uid, String loginMethod) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("registration_method", loginMethod);
        // The flag repeats the event name as a key with value "1", and trackEvent then adds the
        // common params and sorts the keys.
        map.put("New_Login", "1");
        trackEvent("New_Login", map);
    }

    @Override
    public void trackLogin(String uid, String loginType) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("Login", "1");
        map.put("registration_method", loginType);
        trackEvent("Login", map);
    }

    /**
     * 初始化AppsFlyer
     *
     * @param activity activity
     */
    private static void initAppsFlyerWithGdpr(Context activity) {
        // Device id and DfgaPlatform timezone fields are registered before any AppsFlyer start, so
        // they are in place whichever branch below starts it.
        Map<String, Object> sdkMap = buildDeviceParams(activity);
        AdvertiseManager.getInstance().setAdditionalData(sdkMap);
        if (ServiceAvailabilityUtil.isEuArea(activity)) {
            // The stored popup preference, read with true as its fallback argument, decides
            // between showing the consent screen and reusing a stored answer.
            boolean needPopUp = SpUtil.getBoolean(activity, "preference_param_gdpr_user_popup", true);
            if (needPopUp) {
                LogUtil.logDebug(TAG + "gdprUserCheck needGdprUser apply and isPopupGdpr call");
                // The callback is registered before the consent screen starts, so it is in place
                // when the result comes back. On this path AppsFlyer is not started until
                // onGdprConsentResult runs.
                SdkSessionManager.getInstance().setGdprCallback(isGdprUser -> {
                    onGdprConsentResult(activity, isGdprUser);
                });
                Intent intent = ActivityPrivacyPolicy.getIntent(activity, FragmentGdprConsent.class);
                activity.startActivity(intent);
            } else {
                // No popup will show, so the popping state is cleared before AppsFlyer starts with
                // the stored consent.
                SdkSessionManager.getInstance().getDialogManager().setGdprPopUping(false);
                // get consent data on SharedPreference directly
                boolean hasConsentForDataUsage =
                        SpUtil.getBoolean(activity, "preference_param_gdpr_user_data_enable");
                LogUtil.logDebug(TAG + "gdprUserCheck needGdprUser apply hasConsentForDataUsage = " + hasConsentForDataUsage);
                // Passes true with the stored consent. The non-EU call passes false and false, and
                // the popup path passes true with the user's answer.
                AdvertiseManager.getInstance().initAppsFlyerWithGdpr(activity,
                        ConfigReader.getDecryptedString(activity, "af_dev_key"), true, hasConsentForDataUsage,
                        AFOneLink.createConversionListener(), AFOneLink::subscribeDeepLink,
                        RecordRegistry.getSdkTracker()::recordAfInstallBegin);
            }
        } else {
            // non GDPR user
            AdvertiseManager.getInstance().initAppsFlyerWithGdpr(activity,
                    ConfigReader.getDecryptedString(activity, "af_dev_key"), false, false,
                    AFOneLink.createConversionListener(), AFOneLink::subscribeDeepLink,
                    RecordRegistry.getSdkTracker()::recordAfInstallBegin);
        }
    }

    @Override
    public void trackRevenue(String uid, String roleId, String serverId, String contentId, String orderId, String orderNo, String amount, String currencyType) {
        // Sends the order to AppsFlyer's purchase call, with amount and currency passed both as
        // arguments and inside the sorted map.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("roleid", roleId);
        map.put("serverid", serverId);
        map.put("amount", amount);
        map.put("currencyType", currencyType);
        map.put("content_id", contentId);
        map.put("game_order_id", orderId);
        map.put("order_id", orderNo);
        addCommonParams(map);
        AdvertiseManager.getInstance().trackAppsFlyerPurchase(amount, currencyType, sortParams(map));
    }

    @Override
    public void trackPurchaseConfirmed(String uid, String roleId, String serverId, String contentId, String orderId, String orderNo, String amount, String currencyType) {
        // Uses the same fields as trackRevenue but sends them through trackFacebookPurchase.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("roleid", roleId);
        map.put("serverid", serverId);
        map.put("amount", amount);
        map.put("currencyType", currencyType);
        map.put("content_id", contentId);
        map.put("game_order_id", orderId);
        map.put("order_id", orderNo);
        addCommonParams(map);
        AdvertiseManager.getInstance().trackFacebookPurchase(amount, currencyType, sortParams(map));
    }

    /**
     * 隐私协议回调
     *
     * @param activity   activity
     * @param isGdprUser 隐私弹窗返回的结果
     */
    private static void onGdprConsentResult(Context activity, boolean isGdprUser) {
        LogUtil.logDebug(TAG + "gdprUserCheck isPopupGdpr finish");
        // Starts AppsFlyer with the popup's answer as consent, then logs "open" straight to
        // AppsFlyer. Unlike trackOpen, this skips addCommonParams and sorting, puts open as the
        // Integer 1 rather than "1", and stores versionCode as returned.
        AdvertiseManager.getInstance().initAppsFlyerWithGdpr(activity,
                ConfigReader.getDecryptedString(activity, "af_dev_key"), true, isGdprUser,
                AFOneLink.createConversionListener(), AFOneLink::subscribeDeepLink,
                RecordRegistry.getSdkTracker()::recordAfInstallBegin);

        Map<String, Object> map = new HashMap<>();
        map.put("open", 1);
        map.put("versionCode", DeviceUtil.getVersionCode(AppContextHolder.getContext()));
        AdvertiseManager.getInstance().trackAppsFlyerEvent("open", map);

        // A login requested while the popup was open is replayed now. The flag is cleared first so
        // a later callback does not replay it again.
        if (SdkSessionManager.getInstance().getDialogManager().isLoginMethodCall()) {
            LogUtil.logDebug(TAG + "getGdprUserStatus is login, so call login function");
            SdkSessionManager.getInstance().getDialogManager().setLoginMethodCall(false);
            UIPlatform.login(activity);
        }
    }

    /**
     * 获取语言Code
     *
     * @return 语言Code
     */
    private String getLanguageCode() {
        // Yields the Firebase user_lang value, falling back to "en" when there is no context or
        // the tag is empty. Matching ignores case, so "ZH" or "zh-Hans" gives "zh-CN", "zh-HK"
        // gives "zh-TW", and "in" gives "id". Any other tag comes back trimmed with its case kept,
        // so " fr-FR " becomes "fr-FR".
        Context context = AppContextHolder.getContext();
        if (context == null) {
            return "en";
        }

        String currentLanguage = LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(context));
        if (TextUtils.isEmpty(currentLanguage)) {
            return "en";
        }

        String languageCode = currentLanguage.trim();
        if ("zh".equalsIgnoreCase(languageCode)
                || "zh-CN".equalsIgnoreCase(languageCode)
                || "zh-Hans".equalsIgnoreCase(languageCode)) {
            return "zh-CN";
        }

        if ("zh-TW".equalsIgnoreCase(languageCode)
                || "zh-HK".equalsIgnoreCase(languageCode)
                || "zh-MO".equalsIgnoreCase(languageCode)
                || "zh-Hant".equalsIgnoreCase(languageCode)) {
            return "zh-TW";
        }

        if ("in".equalsIgnoreCase(languageCode) || "id".equalsIgnoreCase(languageCode)) {
            return "id";
        }

        return languageCode;
    }

    @Override
    public void trackCustomEvent(String eventName, Map<String, Object> params) {
        trackEvent(eventName, params);
    }

    @Override
    public void trackUserLanguage() {
        AdvertiseManager.getInstance().setFirebaseUserProperty("user_lang", getLanguageCode());
    }

    @Override
    public void setAdult(Activity activity, boolean isAdult) {
        AdvertiseManager.getInstance().setFirebaseUserProperty("is_adult", isAdult ? "1" : "0");
    }

    @Override
    public void trackLoginBegin() {
        // trackEvent replaces the null with a new map, so this event still carries the common
        // params.
        trackEvent("loginBegin", null);
    }

    @Override
    public void trackAdPurchase(String uid, String roleId, String productId, String serverId, String orderId,
                                String orderNo, String amount, String currencyType) {
        // No amount or currencyType keys go into this map, so TikTok receives them only as
        // arguments.
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("roleid", roleId);
        map.put("serverid", serverId);
        map.put("content_id", productId);
        map.put("game_order_id", orderId);
        map.put("order_id", orderNo);
        addCommonParams(map);
        AdvertiseManager.getInstance().trackTikTokPurchase(amount, currencyType, sortParams(map));
    }

    private static Map<String, Object> buildDeviceParams(Context context) {
        Map<String, Object> paramsMap = new HashMap<>();
        // The timezone keys are added only when getDeviceInfo returns a map, while sdk_ndid is
        // always put.
        HashMap deviceInfo = DfgaPlatform.getInstance().getDeviceInfo(context);

        paramsMap.put("sdk_ndid", DeviceUtil.getCurrentDeviceId(context));
        if (deviceInfo != null) {
            paramsMap.put("sdk_ctz", deviceInfo.get("ctz"));
            paramsMap.put("sdk_ctzid", deviceInfo.get("ctzid"));
        }
        return paramsMap;
    }

    @Override
    public void trackEventWithUser(String name, Map<String, String> map) {
        // The caller's String map is copied into a new Object map and is never mutated. When
        // session user info exists, its uid overwrites any uid the caller passed.
        Map<String, Object> objectMap;
        if (map == null) {
            objectMap = new HashMap<>();
        } else {
            objectMap = new HashMap<>(map);
        }

        UserInfo info = SdkSessionManager.getInstance().getUserInfo();
        if (info != null) {
            objectMap.put("uid", info.getUid());
        }
        trackEvent(name, objectMap);
    }

    @Override
    public void trackOpen() {
        Map<String, Object> map = new HashMap<>();
        map.put("open", "1");
        trackEvent("open", map);
    }

    @Override
    public void trackDeeplinkParams(String method, String params) {
        // Goes straight to AdvertiseManager, skipping addCommonParams and key sorting, and stores
        // the method argument under "link".
        Map<String, Object> map = new HashMap<>(1);
        map.put("link", method);
        map.put("params", params);
        AdvertiseManager.getInstance().trackEvent("getDeeplinkParams", map);
    }

    @Override
    public void trackRegistration(String uid, String method) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        // Facebook registration uses the fb_ prefixed key, unlike the registration_method key in
        // the login events.
        map.put("fb_registration_method", method);
        addCommonParams(map);
        AdvertiseManager.getInstance().trackFacebookRegistration(sortParams(map));
    }

    public Map<String, Object> sortParams(Map<String, Object> map) {
        // Keys come out in String natural order, for example amount, client_timezone, content_id,
        // ..., uid. A caller map containing a null key makes this copy throw NullPointerException,
        // while null values pass through.
        return new TreeMap<>(map);
    }

    @Override
    public void trackFbPurchase(String uid, String roleId, String serverId, String contentId, String orderId,
                                String orderNo, String amount, String currencyType) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("roleid", roleId);
        map.put("serverid", serverId);
        map.put("amount", amount);
        map.put("currencyType", currencyType);
        map.put("content_id", contentId);
        map.put("game_order_id", orderId);
        map.put("order_id", orderNo);
        addCommonParams(map);
        // The order is sent to Adjust through trackAdjustPurchase.
        AdvertiseManager.getInstance().trackAdjustPurchase(
                amount, currencyType, sortParams(map));
    }

    @Override
    public void trackFirstPay(String uid, String roleId, String serverId) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("roleid", roleId);
        map.put("serverid", serverId);
        // First_pay carries only the three ids, and trackEvent adds the version and locale fields.
        trackEvent("First_pay", map);
    }

    @Override
    public void trackPurchase(String uid, String roleId, String serverId, String contentId, String currency) {
        Map<String, Object> map = new HashMap<>();
        map.put("uid", uid);
        map.put("roleid", roleId);
        map.put("serverid", serverId);
        // addCommonParams later overwrites this versionCode with the same string.
        map.put("versionCode", String.valueOf(DeviceUtil.getVersionCode(AppContextHolder.getContext())));
        map.put("fb_content_id", contentId);
        map.put("fb_currency", currency);
        addCommonParams(map);
        // Sent as a Facebook checkout, with no amount field in the map.
        AdvertiseManager.getInstance().trackFacebookCheckout(sortParams(map));
    }

    @Override
    public void trackEvent(String eventName, Map<String, Object> map) {
        // A null map becomes a fresh one sized for the seven common keys.
        if (map == null) {
            map = new HashMap<>(7);
        }
        // Common params are written into the caller's own map, so a non-null map must be mutable.
        // Collections.emptyMap(), for example, throws UnsupportedOperationException here.
        addCommonParams(map);
        AdvertiseManager.getInstance().trackEvent(eventName, sortParams(map));
    }

    public void addCommonParams(Map<String, Object> map) {
        Context context = AppContextHolder.getContext();
        // These puts run after the caller's, so any caller value for versionCode, timezone,
        // language or server keys is overwritten.
        map.put("versionCode", String.valueOf(DeviceUtil.getVersionCode(context)));

        // Values are put even when null, which both HashMap and the later TreeMap copy accept.
        String client_timezone = (String) DfgaPlatform.getInstance().getDeviceInfo(context).get("ctz");
        String client_timezone_id = (String) DfgaPlatform.getInstance().getDeviceInfo(context).get("ctzid");
        String client_system_lang = (String) DfgaPlatform.getInstance().getDeviceInfo(context).get("csl");
        String game_client_lang = SdkSessionManager.getInstance().getGameSetLanguage();
        String game_server_timezone = SdkSessionManager.getInstance().getGameServerTimezone();
        String game_server_id = SdkSessionManager.getInstance().getGameServerId();

        map.put("client_timezone", client_timezone);
        map.put("client_timezone_id", client_timezone_id);
        map.put("client_system_lang", client_system_lang);
        map.put("game_client_lang", game_client_lang);
        map.put("game_server_timezone", game_server_timezone);
        map.put("game_server_id", game_server_id);
    }

    @Override
    public void setAnalyticsEnabled(Activity activity, boolean enable) {
        // 若之前已关闭采集，重新初始化各广告平台
        if (!analyticsCollectionEnabled && enable) {
            // Runs when the previous value was false and the new one is true, before it is stored.
            // A switch from false to true re-initializes the platforms, but a repeated false does not.
            initAdPlatforms(activity);
        }
        LogUtil.logDebug("setAnalyticsCollectionEnabled: " + enable);
        analyticsCollectionEnabled = enable;
        // Every platform receives the same switch after the static flag is stored.
        AdvertiseManager.getInstance().setAdjustEnabled(activity, enable);
        AdvertiseManager.getInstance().setAppsFlyerEnabled(activity, enable);
        AdvertiseManager.getInstance().setFacebookEnabled(activity, enable);
        AdvertiseManager.getInstance().setFirebaseEnabled(activity, enable);
        AdvertiseManager.getInstance().setTikTokEnabled(activity, enable);
    }

    @Override
    public void setServerId(String serverId) {
        // Only the Firebase user property changes here. The game_server_id in the common params
        // still comes from SdkSessionManager.
        AdvertiseManager.getInstance().setFirebaseUserProperty("server_id", serverId);
    }

    @Override
    public void trackDeeplinkAppGame(String method, String params) {
        // Like trackDeeplinkParams, this is sent unsorted and without common params, under the
        // name deeplinkAppGame.
        Map<String, Object> map = new HashMap<>(1);
        map.put("link", method);
        map.put("params", params);
        AdvertiseManager.getInstance().trackEvent("deeplinkAppGame", map);
    }
}
