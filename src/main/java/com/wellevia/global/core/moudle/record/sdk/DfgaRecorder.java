/*
 * Turns SDK lifecycle, login, payment, age-gate, sharing and UI interactions into named analytics
 * events and sends them through DfgaPlatform. Nearly every record method builds a string map of
 * parameters and passes it to uploadEvent, which adds the app versionCode, logs the event and
 * uploads it. Network errors that carry a response code go through uploadNetError instead. AF
 * install events are the exception: they wait in a static queue until the init callback from
 * initDfga flushes them, and after that they upload at once. The queue and its flushed flag are
 * static and shared by all instances, while the cached Context belongs to each instance and is
 * filled in lazily where init needs it.
 */
package com.wellevia.global.core.moudle.record.sdk;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.dfga.sdk.IDfgaCommonCallback;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.adid.AdIdCollector;
import com.wellevia.global.core.moudle.record.DfgaConfigFactory;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DfgaRecorder implements DfgaEventRecorder {

    /**
     * Marker key placed inside a queued AF install map to carry its event name until flush. It is
     * removed again before upload, and while queued it overwrites any caller entry with the same
     * key.
     */
    private static final String EVENT_NAME_KEY = "__pwrd_dfga_event_name";

    /**
     * Set to true only inside the pendingEvents lock, when the init callback flushes. Before that,
     * AF install events are queued; afterwards they upload immediately. Because it is static, it
     * stays true for every later instance in the process.
     */
    private static boolean flushed;
    /**
     * Static queue of copied AF install parameter maps waiting for init. It is also the lock
     * object that guards both itself and flushed.
     */
    private final static List<Map<String, String>> pendingEvents = new ArrayList<>();
    /**
     * Captured when the instance is constructed and null if the holder has no context yet.
     * resolveContext refills it lazily, but most record methods read this field directly.
     */
    private Context context = AppContextHolder.getContext();

    @Override
    public void recordClickDeleteGuestButton(String uid, String nid) {
        // HashMap capacities used throughout are sizing hints only. Maps grow as needed, and
        // uploadEvent always adds versionCode on top.
        Map<String, String> params = new HashMap<>(3);
        params.put("uid", uid);
        params.put("ndid", nid);
        uploadEvent("clickdeleteGuestButton", params);
    }

    @Override
    public void recordShowUserCenterView() {
        trackSimple("showUserCenterView");
    }

    @Override
    public void recordEvent(String eventName, Map<String, String> params) {
        // The caller's map is passed through unchanged, so uploadEvent writes versionCode into
        // that same map; a null map is replaced with a fresh one.
        uploadEvent(eventName, params);
    }

    @Override
    public void recordClickLoginOnPhoneBindingView() {
        trackSimple("clickLoginButtonOnPhoneBindingView");
    }

    @Override
    public void recordLoginSuccess(String type, String uid, String loginWay) {
        // HashMap accepts null values, so a null type, uid or loginWay is still sent as a key with
        // a null value rather than being dropped.
        Map<String, String> params = new HashMap<>(4);
        params.put("type", type);
        params.put("uid", uid);
        params.put("loginway", loginWay);
        uploadEvent("loginSuccessSDK", params);
    }

    @Override
    public void recordStartSdk() {
        trackSimple("startSDK");
    }

    @Override
    public void recordDisagreePushTerms(String uid) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uid", uid);
        uploadEvent("disagreePushTerms", params);
    }

    @Override
    public void recordClickCreateButton(String type, String uid, String result) {
        Map<String, String> params = new HashMap<>(4);
        params.put("type", type);
        params.put("uid", uid);
        params.put("result", result);
        uploadEvent("clickCreateButton", params);
    }

    @Override
    public void recordAgreePushTerms(String uid) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uid", uid);
        uploadEvent("agreePushTerms", params);
    }

    @Override
    public void recordCallGetDeviceTokens() {
        trackSimple("callgetDeviceTokens");
    }

    @Override
    public void recordCallOpenAIHelpFaqs() {
        trackSimple("callopenAIHelpFAQS");
    }

    @Override
    public void recordClickLoginOnPhoneLoginView() {
        trackSimple("clickLoginButtonOnPhoneLoginView");
    }

    @Override
    public void recordCallOpenAIHelpElva() {
        trackSimple("callopenAIHelpElva");
    }

    @Override
    public void recordSimpleEvent(String eventName) {
        trackSimple(eventName);
    }

    @Override
    public void recordLoginSdk(String uid) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uid", uid);
        uploadEvent("loginSDK", params);
    }

    @Override
    public void recordInvalidProductId(String channel, String products) {
        Map<String, String> params = new HashMap<>(2);
        params.put("products", products);
        // The event name is built by appending the channel, e.g. channel "Store" gives
        // "invalidProductIdToStore"; a null channel turns into the text "null" through string
        // concatenation.
        uploadEvent("invalidProductIdTo" + channel, params);
    }

    @Override
    public void recordMonitorPayCancel(String productId, String payType) {
        Map<String, String> params = new HashMap<>(5);

        // When no user is signed in, userid is sent as an empty string rather than left out, so
        // the pay monitor events always carry the same set of keys.
        String ndid = DeviceUtil.getCurrentDeviceId(context);
        UserInfo loginInfo = SdkSessionManager.getInstance().getUserInfo();
        String userid = loginInfo == null ? "" : loginInfo.getUid();

        params.put("ndid", ndid);
        params.put("userid", userid);
        params.put("productid", productId);
        params.put("payType", payType);

        uploadEvent("monitorPayCancelSDK", params);
    }

    @Override
    public void recordClickNewLoginButton() {
        trackSimple("clickNewLoginButton");
    }

    @Override
    public void recordObbMatch() {
        // A null hint is allowed here; uploadEvent substitutes a map that holds only versionCode.
        uploadEvent("obbMatch", null);
    }

    @Override
    public void recordClickChangePasswordButton(String uid) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uid", uid);
        uploadEvent("clickChangePasswordButton", params);
    }

    @Override
    public void recordClickEnterGameButton() {
        trackSimple("clickEnterGameButton");
    }

    @Override
    public void recordShowLoginView() {
        trackSimple("showLoginView");
    }

    @Override
    public void recordCallGuestLoginByGame() {
        trackSimple("callguestLoginByGame");
    }

    @Override
    public void recordShowRecaptchaV2View() {
        Map<String, String> params = new HashMap<>(2);
        // Carries only the device id plus the versionCode that uploadEvent adds.
        params.put("ndid", DeviceUtil.getCurrentDeviceId(context));

        uploadEvent("showreCAPTCHAV2View", params);
    }

    @Override
    public void recordShowNewGuestView(String type, String uid) {
        Map<String, String> params = new HashMap<>(3);
        params.put("type", type);
        params.put("uid", uid);
        uploadEvent("showNewGuestView", params);
    }

    @Override
    public void recordOpenPhoneBindingView() {
        trackSimple("openPhoneBindingView");
    }

    @Override
    public void recordClickSendOnPhoneLoginView() {
        trackSimple("clickSendButtonOnPhoneLoginView");
    }

    private void trackWithOperation(String eventKey, String operation) {
        // Starts from a fresh common-parameter map on every call, so adding optionalOperation
        // never affects any other event's parameters.
        Map<String, String> params = buildCommonParams();
        params.put("optionalOperation", operation);
        uploadEvent(eventKey, params);
    }

    private void trackSimple(String eventKey) {
        // Empty map: the uploaded event carries only the versionCode that uploadEvent adds.
        uploadEvent(eventKey, new HashMap(1));
    }

    @Override
    public void initDfga(@NonNull IDfgaCommonCallback<String> callback) {
        // Goes through resolveContext so init can still proceed if the holder gained a context
        // after construction; resolveContext also stores it back into the field for later record
        // calls.
        Context context = resolveContext();
        // Returning here never invokes the callback, so onInitResult never runs, flushed stays
        // false and AF install events keep queueing.
        if (context == null) {
            LogUtil.logWarn("dfga init skip because context is null");
            return;
        }

        // The config's result callback goes through onInitResult, which drains queued AF install
        // events before the caller's callback receives the message.
        DfgaPlatform.getInstance().initAppInfo(
            context,
            DfgaConfigFactory.createConfig(
                context, 4, "4.200.0",
                result -> onInitResult(callback, result)));
    }

    @Override
    public void recordGetAdid(String adid, String time, Map<String, String> extraHint) {
        Map<String, String> params = new HashMap<>(3);
        params.put("adid", adid);
        params.put("time", time);
        // Entries from extraHint are merged by AdIdCollector.copyDiagnostics with its flag set to
        // false; recordGoogleServiceInfo calls the same helper with true.
        AdIdCollector.copyDiagnostics(params, extraHint, false);
        uploadEvent("getAdid", params);
    }

    @Override
    public void recordCallShareOtherPlatforms(String type) {
        Map<String, String> params = new HashMap<>(2);
        params.put("type", type);
        uploadEvent("callShareOtherPlatforms", params);
    }

    @Override
    public void recordSlowRequest(String url, Map<String, String> params) {
        // params must be non-null. The caller's map gains url here and versionCode in
        // uploadEvent, and both overwrite any existing entries with those keys.
        params.put("url", url);
        uploadEvent("sdkSlowRequest", params);
    }

    @Override
    public void recordMonitorInvalidProductId(String productId, String code, String message) {
        Map<String, String> params = new HashMap<>(6);

        String ndid = DeviceUtil.getCurrentDeviceId(context);
        UserInfo loginInfo = SdkSessionManager.getInstance().getUserInfo();
        String userid = loginInfo == null ? "" : loginInfo.getUid();

        params.put("ndid", ndid);
        params.put("userid", userid);
        params.put("productid", productId);
        params.put("code", code);
        params.put("message", message);

        uploadEvent("monitorInvalidProductidSDK", params);
    }

    @Override
    public void recordQueryProductError(String channel, String products, String errorCode) {
        Map<String, String> params = new HashMap<>(3);
        params.put("products", products);
        params.put("errorCode", errorCode);
        uploadEvent("queryProductErrorTo" + channel, params);
    }

    @Override
    public void recordSupplementOrder(String channel, String productId, String uid) {
        Map<String, String> params = new HashMap<>(3);
        params.put("productid", productId);
        params.put("uid", uid);
        uploadEvent("supplementOrderTo" + channel, params);
    }

    @Override
    public void recordEventWithUidAndError(String eventName, String uid, String error) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uid", uid);
        // error is added only when it is non-empty, while uid is always put, even as null, so the
        // set of keys depends on whether an error was given.
        if (!TextUtils.isEmpty(error)) {
            params.put("error", error);
        }
        uploadEvent(eventName, params);
    }

    @Override
    public void recordClickDeviceButton() {
        trackSimple("clickDeviceButton");
    }

    @Override
    public void recordInvalidateShareCode(String result) {
        // The capacity of 16 is only a hint; the map ends up holding result plus versionCode.
        Map<String, String> params = new HashMap<>(16);
        params.put("result", result);
        uploadEvent("invalidateShareCode", params);
    }

    @Override
    public void recordDeleteGuest(String uid, String nid) {
        Map<String, String> params = new HashMap<>(3);
        params.put("uid", uid);
        params.put("ndid", nid);
        uploadEvent("deleteGuest", params);
    }

    @Override
    public void recordClickCancelButton(String type, String uid) {
        Map<String, String> params = new HashMap<>(3);
        params.put("type", type);
        params.put("uid", uid);
        uploadEvent("clickCancelButton", params);
    }

    @Override
    public void recordEventWithUid(String eventName, String uid) {
        // Delegates with a null error, which the isEmpty check drops, producing an event that
        // carries only uid.
        recordEventWithUidAndError(eventName, uid, null);
    }

    @Override
    public void recordNetError(String url, String responseCode) {
        // The cast picks the overload for the null argument; the net error is then uploaded with a
        // hint that holds only versionCode.
        recordNetErrorWithHint(url, responseCode, null);
    }

    @Override
    public void recordResultEvent(String eventName, String result) {
        Map<String, String> params = new HashMap<>(2);
        params.put("result", result);
        uploadEvent(eventName, params);
    }

    private void trackWithCommonParams(String eventKey) {
        Map<String, String> params = buildCommonParams();

        uploadEvent(eventKey, params);
    }

    @Override
    public void recordOpenTermsSubpage(String url, String result) {
        Map<String, String> params = new HashMap<>(3);
        params.put("url", url);
        params.put("result", result);
        uploadEvent("openTermsSubpageView", params);
    }

    @Override
    public void recordEventWithOptionalUid(String eventName, String uid) {
        Map<String, String> params = new HashMap<>(2);
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        uploadEvent(eventName, params);
    }

    @Override
    public void recordQueryNoConsumeError(String channel, String productId, String errorMsg) {
        Map<String, String> params = new HashMap<>(3);
        params.put("productid", productId);
        params.put("error", errorMsg);
        uploadEvent("queryNoConsumeErrorTo" + channel, params);
    }

    @Override
    public void recordOpenTermsViewWhenLogin(String url, String result) {
        Map<String, String> params = new HashMap<>(3);
        params.put("url", url);
        params.put("result", result);
        uploadEvent("openTermsViewWhenLogin", params);
    }

    @Override
    public void recordClickUnbindThirdButton(String uid, String nid, String thirdType) {
        Map<String, String> params = new HashMap<>(3);
        params.put("uid", uid);
        params.put("ndid", nid);
        params.put("type", thirdType);
        uploadEvent("clickunbindThirdButton", params);
    }

    @Override
    public void recordLoginFail(String type, String loginWay, String error) {
        Map<String, String> params = new HashMap<>(4);
        params.put("type", type);
        params.put("loginway", loginWay);
        params.put("error", error);
        uploadEvent("loginFailSDK", params);
    }

    @Override
    public void recordCancelOwnerPage() {
        Map<String, String> params = new HashMap<>(1);
        // Copies buildCommonParams into a new map, which quickly grows past its capacity of 1; the
        // same pattern repeats across the age-gate and owner-page events.
        params.putAll(buildCommonParams());

        uploadEvent("cancelOwnerPage", params);
    }

    /**
     * Flushes before notifying, so queued AF install events reach DfgaPlatform ahead of anything
     * the caller does on init completion. A second init result flushes again and finds the queue
     * empty, because nothing is queued once flushed is true.
     */
    private void onInitResult(IDfgaCommonCallback callback, String msg) {
        flush();
        callback.onCallback(msg);
    }

    @Override
    public void recordConfirmOwnerPage() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("confirmOwnerPage", params);
    }

    @Override
    public void recordShareOtherPlatformsResult(String type, String result) {
        Map<String, String> params = new HashMap<>(3);
        params.put("type", type);
        params.put("result", result);
        uploadEvent("shareOtherPlatformsResult", params);
    }

    @Override
    public void recordClickSetPasswordOnUserCenter(String uid) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uid", uid);
        uploadEvent("clickSetPasswordButtonOnUserCenter", params);
    }

    @Override
    public void recordGetDeeplinkParams(String link, String value) {
        // Puts two entries despite the capacity hint, and both link and params are stored even
        // when null.
        Map<String, String> params = new HashMap<>(1);
        params.put("link", link);
        params.put("params", value);
        uploadEvent("getDeeplinkParams", params);
    }

    @Override
    public void recordCheckAgeKid(String currentCountry, String age) {
        Map<String, String> params = new HashMap<>(3);
        // selectedCountry and age are put after the common parameters, so they would replace any
        // entries with the same names from buildCommonParams.
        params.putAll(buildCommonParams());

        params.put("selectedCountry", currentCountry);
        params.put("age", age);

        uploadEvent("checkAgeKid", params);
    }

    @Override
    public void recordClickRestoreAccount() {
        trackSimple("clickRestoreAccountButtonOnRestoreAccountView");
    }

    @Override
    public void recordNewLogin(String uid) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uid", uid);
        uploadEvent("New_Login", params);
    }

    @Override
    public void recordCallSetLanguage() {
        trackSimple("callsetLanguage");
    }

    @Override
    public void recordFinishAgeVerifyKid(String optionalOperation) {
        trackWithOperation("finishAgeVerifyKid", optionalOperation);
    }

    @Override
    public void recordObbUnmatch(String result) {
        Map<String, String> params = new HashMap<>(2);
        params.put("result", result);
        uploadEvent("obbUnmatch", params);
    }

    @Override
    public void recordClickFastLoginButton() {
        trackSimple("clickFastLoginButton");
    }

    @Override
    public void recordPay(String channel, String productId, String uid, String orderId, String result, String errorCode) {
        Map<String, String> params = new HashMap<>(6);
        params.put("productid", productId);
        params.put("uid", uid);
        params.put("orderid", orderId);
        params.put("result", result);
        params.put("errorCode", errorCode);
        uploadEvent("payTo" + channel, params);
    }

    @Override
    public void recordFinishGetProducts(String channel, String products) {
        Map<String, String> params = new HashMap<>(1);
        params.put("products", products);
        uploadEvent("finishGetProductsTo" + channel, params);
    }

    @Override
    public void recordMonitorLoginError(String code, String message) {
        Map<String, String> params = new HashMap<>(5);

        String ndid = DeviceUtil.getCurrentDeviceId(context);
        // Login monitors report logintype from the session's current login method instead of a
        // userid.
        String logintype = SdkSessionManager.getInstance().getLoginMethod();

        params.put("ndid", ndid);
        params.put("logintype", logintype);
        params.put("code", code);
        params.put("message", message);
        uploadEvent("monitorLoginErrorSDK", params);
    }

    @Override
    public void recordMonitorPaySuccess(String productId, String payType) {
        Map<String, String> params = new HashMap<>(5);

        String ndid = DeviceUtil.getCurrentDeviceId(context);
        UserInfo loginInfo = SdkSessionManager.getInstance().getUserInfo();
        String userid = loginInfo == null ? "" : loginInfo.getUid();

        params.put("ndid", ndid);
        params.put("userid", userid);
        params.put("productid", productId);
        params.put("payType", payType);

        uploadEvent("monitorPaySuccessSDK", params);
    }

    @Override
    public void recordCloseAgeVerifyKid(String optionalOperation) {
        trackWithOperation("closeAgeVerifyKid", optionalOperation);
    }

    @Override
    public void recordUnbindThird(String uid, String nid, String thirdType) {
        Map<String, String> params = new HashMap<>(3);
        params.put("uid", uid);
        params.put("ndid", nid);
        params.put("type", thirdType);
        uploadEvent("unbindThird", params);
    }

    @Override
    public void recordDeeplinkAppGame(String link, String value) {
        Map<String, String> params = new HashMap<>(1);
        params.put("link", link);
        params.put("params", value);
        uploadEvent("deeplinkAppGame", params);
    }

    @Override
    public void recordClickDeleteDeviceButton(String result) {
        Map<String, String> params = new HashMap<>(2);
        params.put("result", result);
        uploadEvent("clickDeleteDeviceButton", params);
    }

    @Override
    public void recordSlowPay(String channel, String productId, String uid) {
        Map<String, String> params = new HashMap<>(3);
        params.put("productid", productId);
        params.put("uid", uid);

        uploadEvent("slowPayToFlexion", params);
    }

    @Override
    public void recordHaveAgeGateKid(String selectedCountry, String ageType) {
        Map<String, String> params = new HashMap<>(3);
        params.putAll(buildCommonParams());

        params.put("selectedCountry", selectedCountry);
        params.put("ageType", ageType);
        uploadEvent("haveAgeGateKid", params);
    }

    @Override
    public void recordConfirmAgeKid() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("confirmAgeKid", params);
    }

    @Override
    public void recordCustomEvent(String eventName, Map<String, String> params) {
        uploadEvent(eventName, params);
    }

    @Override
    public void recordDeviceEventWithError(String status, String error) {
        Map<String, String> params = new HashMap<>(3);
        params.put("ndid", DeviceUtil.getCurrentDeviceId(context));

        if (!TextUtils.isEmpty(error)) {
            params.put("error", error);
        }
        uploadEvent(status, params);
    }

    @Override
    public void recordUserEvent(String eventName, String uid) {
        recordUserEventWithError(eventName, uid, null);
    }

    @Override
    public void recordShowAgeViewKid(String currentCountry, String ageType) {
        Map<String, String> params = new HashMap<>(3);
        params.put("currentCountry", currentCountry);
        params.put("ageType", ageType);
        // Here the common parameters are merged last, after currentCountry and ageType; their keys
        // differ, so nothing is overwritten.
        params.putAll(buildCommonParams());

        uploadEvent("showAgeViewKid", params);
    }

    @Override
    public void recordBeginGetProducts(String channel, String products) {
        Map<String, String> params = new HashMap<>(1);
        params.put("products", products);
        uploadEvent("beginGetProductsTo" + channel, params);
    }

    @Override
    public void recordUserEventWithError(String eventName, String uid, String error) {
        // Same shape as recordEventWithUidAndError: uid is always present and error only when
        // non-empty.
        Map<String, String> params = new HashMap<>(2);
        params.put("uid", uid);
        if (!TextUtils.isEmpty(error)) {
            params.put("error", error);
        }
        uploadEvent(eventName, params);
    }

    @Override
    public void recordShowAgeVerifyKid(String optionalOperation) {
        trackWithOperation("showAgeVerifyKid", optionalOperation);
    }

    @Override
    public void recordAgeVerifyResultKid(String result) {
        Map<String, String> params = new HashMap<>(2);
        params.putAll(buildCommonParams());

        params.put("result", result);
        uploadEvent("ageVerifyResultKid", params);
    }

    @Override
    public void recordEventWithLoginUid(String eventKey, Map<String, String> hint) {
        UserInfo loginInfo = SdkSessionManager.getInstance().getUserInfo();
        // A null hint becomes a new map; otherwise the caller's map is modified in place.
        if (hint == null) {
            hint = new HashMap<>(16);
        }
        // For a signed-in user, the session uid overwrites any uid already in the hint; a
        // signed-out session leaves the hint's own uid, if any, untouched.
        if (loginInfo != null) {
            hint.put("uid", loginInfo.getUid());
        }

        uploadEvent(eventKey, hint);
    }

    @Override
    public void recordMonitorCreateOrder(String productId) {
        Map<String, String> params = new HashMap<>(4);

        String ndid = DeviceUtil.getCurrentDeviceId(context);
        UserInfo loginInfo = SdkSessionManager.getInstance().getUserInfo();
        String userid = loginInfo == null ? "" : loginInfo.getUid();

        params.put("ndid", ndid);
        params.put("userid", userid);
        params.put("productid", productId);
        uploadEvent("monitorCreateOrderSDK", params);
    }

    /**
     * Single destination for ordinary events. It substitutes a map for null, adds versionCode,
     * logs the event and uploads it through DfgaPlatform with the same fixed value 4 that init
     * uses. It reads the context field directly rather than through resolveContext, and it mutates
     * whatever map it receives.
     */
    private void uploadEvent(String eventKey, Map<String, String> hint) {
        if (hint == null) {
            hint = new HashMap<>(1);
        }
        // 将当前的versionCode加入kv中
        hint.put("versionCode", String.valueOf(DeviceUtil.getVersionCode(context)));
        LogUtil.logDebug("dfga event name: " + eventKey + ", params: " + hint);
        DfgaPlatform.getInstance().uploadEvent(context, 4, eventKey, hint);
    }

    @Override
    public void recordChangeCountryKid(String currentCountry, String ageType) {
        Map<String, String> params = new HashMap<>(3);
        params.putAll(buildCommonParams());

        params.put("selectedCountry", currentCountry);
        params.put("ageType", ageType);
        uploadEvent("changeCountryKid", params);
    }

    @Override
    public void recordGetThirdAccountFailed() {
        Map<String, String> params = new HashMap<>(2);
        params.put("ndid", DeviceUtil.getCurrentDeviceId(context));

        uploadEvent("getThirdAccountFailed", params);
    }

    @Override
    public void recordClickOwnerPageLink() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("clickOwnerPageLink", params);
    }

    @Override
    public void recordConfirmPrivacyTerm() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("confirmPrivacyTerm", params);
    }

    @Override
    public void recordNetErrorWithHint(String url, String responseCode, Map<String, String> hint) {
        uploadNetError(url, responseCode, "", hint);
    }

    @Override
    public void recordConfirmOrder(String channel, String productId, String uid, String result, String msg) {
        Map<String, String> params = new HashMap<>(5);
        params.put("productid", productId);
        params.put("uid", uid);
        params.put("result", result);
        params.put("errorMsg", msg);

        // The event name is "conformOrderTo" followed by the channel; msg is sent under the key
        // errorMsg.
        uploadEvent("conformOrderTo" + channel, params);
    }

    @Override
    public void recordFinishVerifyKid() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("finishVerifyKid", params);
    }

    @Override
    public void recordVerifyResultKid(String result) {
        Map<String, String> params = new HashMap<>(2);
        params.putAll(buildCommonParams());

        params.put("result", result);
        uploadEvent("verifyResultKid", params);
    }

    @Override
    public void recordNetworkError(String url,
                                   String errorCode,
                                   String errorMsg,
                                   Map<String, String> params) {
        // params must be non-null and is modified in place; unlike recordNetErrorWithHint, this
        // goes through uploadEvent as a normal event named sdkNetworkError.
        params.put("url", url);
        params.put("errorCode", errorCode);
        params.put("errorMsg", errorMsg);
        uploadEvent("sdkNetworkError", params);
    }

    @Override
    public void recordCancelPrivacyTermUpdate() {
        trackWithCommonParams("cancelPrivacyTermUpdate");
    }

    @Override
    public void recordRetryVerifyKid(String optionalOperation) {
        trackWithOperation("retryVerifyKid", optionalOperation);
    }

    /**
     * Upload path for AF install events, used both for immediate sends and for flushes. Unlike
     * uploadEvent, it resolves the context and skips with a warning when none is available, and
     * it requires a non-null hint.
     */
    private void uploadAfInstall(String eventKey, Map<String, String> hint) {
        Context context = resolveContext();
        if (context == null) {
            LogUtil.logWarn("dfga af install upload skip because context is null");
            return;
        }

        // 将当前的versionCode加入kv中
        hint.put("versionCode", String.valueOf(DeviceUtil.getVersionCode(context)));

        LogUtil.logDebug("dfga event name: " + eventKey + ", params: " + hint);

        DfgaPlatform.getInstance().uploadEvent(context, 4, eventKey, hint);
    }

    @Override
    public void recordConfirmNoticeAgeVerifyKid(String optionalOperation) {
        trackWithOperation("confirmNoticeAgeVerifyKid", optionalOperation);
    }

    @Override
    public void recordAfInstallCallback(String result, Map<String, Object> hint) {
        // The capacity covers result plus every hint entry. Example: result "ok" with hint {a=1,
        // b=null, ""=x} produces {result=ok, a=1, b=}: the empty key is skipped and the null value
        // becomes an empty string.
        Map<String, String> params = new HashMap<>(hint != null ? 1 + hint.size() : 1);
        // result is put first, so a hint entry keyed "result" replaces it.
        params.put("result", result);
        if (hint != null) {
            for (Map.Entry<String, Object> entry : hint.entrySet()) {
                if (TextUtils.isEmpty(entry.getKey())) {
                    continue;
                }
                Object value = entry.getValue();
                params.put(entry.getKey(), value == null ? "" : String.valueOf(value));
            }
        }
        queueOrUploadAfInstall("AFInstallCallback", params);
    }

    // 初始化完成前的AF安装事件先缓存，初始化回调后统一上报
    private void queueOrUploadAfInstall(String eventName, Map<String, String> params) {
        // The flag check and the enqueue happen under the same lock that flush holds
        // while it sets the flag and takes its snapshot. Every event therefore ends up either in
        // the snapshot or uploaded directly, and none is lost between the two.
        synchronized (pendingEvents) {
            if (!flushed) {
                // The params are copied, so later changes by the caller don't alter the queued
                // event.
                Map<String, String> queued = new HashMap<>(params);
                queued.put(EVENT_NAME_KEY, eventName);
                pendingEvents.add(queued);
                return;
            }
        }
        // The direct upload runs outside the lock, so a slow DfgaPlatform call doesn't block
        // threads that are queueing. Any exception is logged and swallowed, so the caller never
        // fails because of analytics.
        try {
            uploadAfInstall(eventName, params);
        } catch (Exception ex) {
            LogUtil.logWarn("dfga af install upload failed: " + ex.getMessage());
        }
    }

    @Override
    public void recordGoogleServiceInfo(Map<String, String> hint) {
        // Does nothing, without logging, when the context captured at construction is null or no
        // hint is given.
        if (context != null && hint != null) {
            HashMap<String, String> params = new HashMap<>();
            AdIdCollector.copyDiagnostics(params, hint, true);
            uploadEvent("googleServiceInfo", params);
        }
    }

    @Override
    public void recordGetShareCode(String uid, String shareCode, String imageUrl) {
        Map<String, String> params = new HashMap<>(2);
        params.put("uid", uid);
        params.put("ShareCode", shareCode);
        params.put("imageUrl", imageUrl);
        uploadEvent("getShareCode", params);
    }

    @Override
    public void recordDeleteOrder(String channel, String productId, String uid, String orderId, String result, String errorCode) {
        Map<String, String> params = new HashMap<>(6);
        params.put("productid", productId);
        params.put("uid", uid);
        params.put("orderid", orderId);
        params.put("result", result);
        params.put("errorCode", errorCode);
        uploadEvent("deleteTo" + channel, params);
    }

    private void uploadNetError(String url,
                                 String responseCode,
                                 String netErrorCode,
                                 Map<String, String> hint) {
        // A null hint is replaced, and versionCode is added just as in uploadEvent.
        if (hint == null) {
            hint = new HashMap<>(1);
        }

        // 将当前的versionCode加入kv中
        hint.put("versionCode", String.valueOf(DeviceUtil.getVersionCode(context)));

        LogUtil.logDebug("RecorderForBase--- eventKey : uploadNetError, params :" + hint);

        // Net errors use DfgaPlatform.uploadNetError rather than uploadEvent. It passes the
        // response code, the net error code (empty when called from recordNetErrorWithHint) and
        // fixed client library labels along with the hint.
        DfgaPlatform.getInstance()
            .uploadNetError(context, 4, url, responseCode, netErrorCode,
                "retrofit", "2.4.0", hint);
    }

    @Override
    public void recordDeviceEvent(String status) {
        // status is used directly as the event name, not as a parameter, and the cast selects the
        // overload for the null error.
        recordDeviceEventWithError(status, null);
    }

    @Override
    public void recordCreateShareCode(String shareCode, String imageUrl) {
        Map<String, String> params = new HashMap<>(2);
        params.put("ShareCode", shareCode);
        params.put("imageUrl", imageUrl);
        uploadEvent("createShareCode", params);
    }

    @Override
    public void recordDeviceEventWithUid(String eventName, String uid) {
        Map<String, String> params = new HashMap<>(3);
        params.put("ndid", DeviceUtil.getCurrentDeviceId(context));
        // ndid is always sent, while uid is added only when non-empty.
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }

        uploadEvent(eventName, params);
    }

    @Override
    public void recordDisableDeviceShareCode(String result, String deviceName, String lastLoginTime, String osType, String deletedNdid) {
        Map<String, String> params = new HashMap<>(16);
        params.put("result", result);
        params.put("deviceName", deviceName);
        params.put("lastLoginTime", lastLoginTime);
        params.put("osType", osType);
        params.put("deletedNdid", deletedNdid);
        uploadEvent("disableDeviceShareCode", params);
    }

    @Override
    public void recordEventWithErrorAndType(String eventName, String uid, String error, String type) {
        Map<String, String> params = new HashMap<>(5);

        // All three fields are optional; an event with none of them carries only versionCode.
        if (!TextUtils.isEmpty(error)) {
            params.put("error", error);
        }
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }

        uploadEvent(eventName, params);
    }

    @Override
    public void recordGetAnnouncement(int announceType) {
        // Builds the same ndid, language and OS values as buildCommonParams, but stores the OS
        // type under the lowercase key ostype.
        String ostype = String.valueOf(DeviceUtil.getPlatformType());
        String ndid = DeviceUtil.getCurrentDeviceId(context);
        String language =
            LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(context));
        Map<String, String> params = new HashMap<>(16);

        String eventKey;
        // Only announceType 2 selects the after-login event, e.g. 2 gives
        // getAnnouncementAfterLogin with uid when signed in; any other value, such as 0 or 1,
        // gives getAnnouncementBeforeLogin without uid.
        if (announceType == 2) {
            UserInfo loginInfo = SdkSessionManager.getInstance().getUserInfo();
            if (loginInfo != null) {
                params.put("uid", loginInfo.getUid());
            } else {
                // A missing session still uploads the after-login event, just without uid.
                LogUtil.logDebug(" getAnnouncement minor error: call after login gerAnnouncement, but userinfo is null");
            }
            eventKey = "getAnnouncementAfterLogin";
        } else {
            eventKey = "getAnnouncementBeforeLogin";
        }

        params.put("ndid", ndid);
        params.put("language", language);
        params.put("ostype", ostype);
        uploadEvent(eventKey, params);
    }

    @Override
    public void recordOpenOwnerPage() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("openOwnerPage", params);
    }

    @Override
    public void recordMarkedEvent(String eventName, String uid, boolean isMarkType) {
        Map<String, String> params = new HashMap<>(4);

        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        // isMarkType adds the literal type value APJ; when it is false, no type key is sent at
        // all.
        if (isMarkType) {
            params.put("type", "APJ");
        }

        uploadEvent(eventName, params);
    }

    @Override
    public void recordMarkedEventWithError(String eventName, String error, String uid, boolean isMarkType) {
        Map<String, String> params = new HashMap<>(5);

        if (!TextUtils.isEmpty(error)) {
            params.put("error", error);
        }
        if (!TextUtils.isEmpty(uid)) {
            params.put("uid", uid);
        }
        if (isMarkType) {
            params.put("type", "APJ");
        }

        uploadEvent(eventName, params);
    }

    @Override
    public void recordAmountEvent(String eventName, String type, int amount) {
        Map<String, String> params = new HashMap<>(4);
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();

        // uid comes from the session rather than a parameter and is added only when non-empty.
        if (userInfo != null && !TextUtils.isEmpty(userInfo.getUid())) {
            params.put("uid", userInfo.getUid());
        }

        if (!TextUtils.isEmpty(type)) {
            params.put("type", type);
        }

        // amount is always sent as its decimal string, e.g. 300 becomes "300", including zero and
        // negative values.
        params.put("amount", String.valueOf(amount));

        uploadEvent(eventName, params);
    }

    @Override
    public void recordMonitorPayError(String productId, String payType, String code, String message) {
        Map<String, String> params = new HashMap<>(5);

        String ndid = DeviceUtil.getCurrentDeviceId(context);
        UserInfo loginInfo = SdkSessionManager.getInstance().getUserInfo();
        String userid = loginInfo == null ? "" : loginInfo.getUid();

        params.put("ndid", ndid);
        params.put("userid", userid);
        params.put("productid", productId);
        params.put("payType", payType);
        params.put("code", code);
        params.put("message", message);

        uploadEvent("monitorPayErrorSDK", params);
    }

    @Override
    public void recordCreateAccountKid(String currentCountry, String ageType, String age) {
        Map<String, String> params = new HashMap<>(3);
        params.putAll(buildCommonParams());

        params.put("selectedCountry", currentCountry);
        params.put("age", age);
        params.put("ageType", ageType);
        uploadEvent("createAccountKid", params);
    }

    /**
     * Sends the AF install events queued before init and stops queueing; init calls it, and callers
     * flush pending records through it.
     */
    @Override
    public void flush() {
        List<Map<String, String>> flush;
        // Setting flushed, copying and clearing happen in one locked block. After it,
        // queueOrUploadAfInstall uploads directly, so nothing can be appended to a list that has
        // already been copied.
        synchronized (pendingEvents) {
            flushed = true;
            flush = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        // Uploads run after the lock is released, in the original queue order. Each failure is
        // logged on its own, so one bad event doesn't stop the rest.
        for (Map<String, String> item : flush) {
            Map<String, String> params = new HashMap<>(item);
            // Works on a copy and removes the marker, so the event name travels as the upload's
            // event key rather than as a parameter.
            String eventName = params.remove(EVENT_NAME_KEY);
            try {
                uploadAfInstall(eventName, params);
            } catch (Exception ex) {
                LogUtil.logWarn("dfga af install flush failed: " + ex.getMessage());
            }
        }
    }

    private Context resolveContext() {
        // Retries AppContextHolder only while the field is null and caches the first non-null
        // result; it returns null if the holder still has no context.
        if (context == null) {
            context = AppContextHolder.getContext();
        }
        return context;
    }

    @Override
    public void recordOpenHelpView() {
        trackSimple("openHelpView");
    }

    @Override
    public void recordClickDeleteTokenButton() {
        trackSimple("clickDeleteTokenButton");
    }

    @Override
    public void recordCancelAgeKid() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("cancelAgeKid", params);
    }

    @Override
    public void recordRecaptchaV2Success() {
        Map<String, String> params = new HashMap<>(2);
        params.put("ndid", DeviceUtil.getCurrentDeviceId(context));

        uploadEvent("reCAPTCHAV2Success", params);
    }

    @Override
    public void recordOpenOtherSettingsView() {
        trackSimple("openOtherSettingsView");
    }

    @Override
    public void recordNoticeAgeVerifyKid() {
        trackWithCommonParams("noticeAgeVerifyKid");
    }

    @Override
    public void recordCallOpenTermsByGame() {
        trackSimple("callopenTermsByGame");
    }

    @Override
    public void recordCallNewGuestLoginByGame() {
        trackSimple("callnewGuestLoginByGame");
    }

    @Override
    public void recordCloseParentGuardianPageKid() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("closeParentGuardianPageKid", params);
    }

    @Override
    public void recordClickAgreeAllButton() {
        trackSimple("clickAgreeAllButton");
    }

    @Override
    public void recordClickNewGuestButton() {
        trackSimple("clickNewGuestButton");
    }

    @Override
    public void recordShowBindView() {
        trackSimple("showBindView");
    }

    @Override
    public void recordConfirmPrivacyTermUpdate() {
        trackWithCommonParams("confirmPrivacyTermUpdate");
    }

    @Override
    public void recordCallGuestBindThirdByGame() {
        trackSimple("callguestBindThirdByGame");
    }

    @Override
    public void recordShowTermsTips() {
        trackSimple("showTermsTips");
    }

    @Override
    public void recordClickSetMigrateCodeButton() {
        trackSimple("clickSetMigrateCodeButton");
    }

    @Override
    public void recordOpenCustomerService() {
        trackSimple("openCustomerService");
    }

    @Override
    public void recordClickSendOnPhoneBindingView() {
        trackSimple("clickSendButtonOnPhoneBindingView");
    }

    @Override
    public void recordClickSelectCountry() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("clickSelectCountry", params);
    }

    @Override
    public void recordNoticeParentGuardianKid() {
        trackWithCommonParams("noticeParentGuardianKid");
    }

    @Override
    public void recordGetConfigV2Failed() {
        Map<String, String> params = new HashMap<>(2);
        params.put("ndid", DeviceUtil.getCurrentDeviceId(context));
        uploadEvent("getConfigV2Failed", params);
    }

    @Override
    public void recordNoAgeGateKid() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("noAgeGateKid", params);
    }

    @Override
    public void recordOpenFastLoginListView() {
        trackSimple("openFastLoginListView");
    }

    @Override
    public void recordCallGetLocalLanguages() {
        trackSimple("callgetLocalLanguages");
    }

    @Override
    public void recordClickChangeAccountButton() {
        trackSimple("clickChangeAccountButton");
    }

    @Override
    public void recordMonitorLoginSuccess() {
        // Success adds userid to the login monitor keys, with an empty string when no user is
        // signed in.
        Map<String, String> params = new HashMap<>(4);

        String ndid = DeviceUtil.getCurrentDeviceId(context);
        String logintype = SdkSessionManager.getInstance().getLoginMethod();
        UserInfo loginInfo = SdkSessionManager.getInstance().getUserInfo();
        String userid = loginInfo == null ? "" : loginInfo.getUid();

        params.put("ndid", ndid);
        params.put("logintype", logintype);
        params.put("userid", userid);

        uploadEvent("monitorLoginSuccessSDK", params);
    }

    @Override
    public void recordOpenPrivacyTerm() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("openPrivacyTerm", params);
    }

    @Override
    public void recordStartGame() {
        trackSimple("startGame");
    }

    @Override
    public void recordClickPpTipsOnLoginPage() {
        trackSimple("clickPPTipsOnLoginPage");
    }

    @Override
    public void recordClickFastOtherLoginButton() {
        trackSimple("clickFastOtherLoginButton");
    }

    @Override
    public void recordCallThirdLoginByGame() {
        trackSimple("callthirdLoginByGame");
    }

    @Override
    public void recordAppealKid() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("appealKid", params);
    }

    @Override
    public void recordConfirmNoticeParentGuardianKid() {
        trackWithCommonParams("confirmNoticeParentGuardianKid");
    }

    @Override
    public void recordClickInterfaceRetryButton() {
        Map<String, String> params = new HashMap<>(2);
        params.put("ndid", DeviceUtil.getCurrentDeviceId(context));

        uploadEvent("clickInterfaceRetryButton", params);
    }

    @Override
    public void recordMonitorLoginBegin() {
        Map<String, String> params = new HashMap<>(2);
        params.put("ndid", DeviceUtil.getCurrentDeviceId(context));

        uploadEvent("monitorLoginBeginSDK", params);
    }

    @Override
    public void recordClickLoginOnMigrateCodeLoginView() {
        trackSimple("clickLoginButtonOnMigrateCodeLoginView");
    }

    @Override
    public void recordClickDeleteNowOnRestoreAccountView() {
        trackSimple("clickDeleteNowButtonOnRestoreAccountView");
    }

    @Override
    public void recordClickAreaOnPhoneBindingView() {
        trackSimple("clickAreaButtonOnPhoneBingingView");
    }

    @Override
    public void recordClickDeleteAccountOnOtherSettingsView() {
        trackSimple("clickDeleteAccountButtonOnOtherSettingsView");
    }

    @Override
    public void recordClickOtherSettingsButton() {
        trackSimple("clickOtherSettingsButton");
    }

    @Override
    public void recordNoticeAgeVerifyFail() {
        trackWithCommonParams("noticeAgeVerifyFail");
    }

    @Override
    public void recordAfInstallBegin() {
        // Queued like the callback event while init hasn't completed; on upload only versionCode
        // is added to the empty map.
        queueOrUploadAfInstall("AFInstallBegin", new HashMap(1));
    }

    @Override
    public void recordCallCheckThirdUserByGame() {
        trackSimple("callcheckThirdUserByGame");
    }

    /**
     * 通用参数：uid、ndid、语言和系统类型
     *
     * @return 通用参数
     */
    public Map<String, String> buildCommonParams() {
        Map<String, String> params = new HashMap<>(3);
        // uid is included only for a signed-in session, while ndid, language and osType are always
        // present, so signed-out events get three common keys.
        if (SdkSessionManager.getInstance().getUserInfo() != null) {
            params.put("uid", SdkSessionManager.getInstance().getUserInfo().getUid());
        }
        params.put("ndid", DeviceUtil.getCurrentDeviceId(context));
        // The language value is the locale code derived from the locale resolved for the context.
        params.put("language", LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(context)));
        params.put("osType", String.valueOf(DeviceUtil.getPlatformType()));

        return params;
    }

    @Override
    public void recordClickAreaOnPhoneLoginView() {
        trackSimple("clickAreaButtonOnPhoneLoginView");
    }

    @Override
    public void recordLoginByShareCode() {
        // Passes null deliberately; uploadEvent supplies the map, so the event carries only
        // versionCode.
        uploadEvent("loginByShareCode", null);
    }

    @Override
    public void recordCallOpenPpTipsByGame() {
        trackSimple("callopenPPTipsByGame");
    }

    @Override
    public void recordClickLoginOnMigrateCodeLoginTipsView() {
        trackSimple("clickLoginButtonOnMigrateCodeLoginTipsView");
    }

    @Override
    public void recordCallGetUserInfo() {
        trackSimple("callgetUserInfo");
    }

    @Override
    public void recordCallLogout() {
        trackSimple("calllogout");
    }

    @Override
    public void recordCancelNoticeAgeVerifyKid() {
        trackWithCommonParams("cancelNoticeAgeVerifyKid");
    }

    @Override
    public void recordCallOpenUserCenterBySdkView() {
        trackSimple("callopenUserCenterBySdkView");
    }

    @Override
    public void recordShowFastLoginView() {
        trackSimple("showFastLoginView");
    }

    @Override
    public void recordCallLoginByGame() {
        trackSimple("callloginByGame");
    }

    @Override
    public void recordOpenPhoneLoginView() {
        trackSimple("openPhoneLoginView");
    }

    @Override
    public void recordClickCancelOnMigrateCodeLoginTipsView() {
        trackSimple("clickCancelButtonOnMigrateCodeLoginTipsView");
    }

    @Override
    public void recordGetConfigFailed() {
        Map<String, String> params = new HashMap<>(2);
        params.put("ndid", DeviceUtil.getCurrentDeviceId(context));
        uploadEvent("getConfigFailed", params);
    }

    @Override
    public void recordLoginBegin() {
        trackSimple("loginBegin");
    }

    @Override
    public void recordOpenPrivacyTermUpdate() {
        trackWithCommonParams("openPrivacyTermUpdate");
    }

    @Override
    public void recordClickTermsButton() {
        trackSimple("clickTermsButton");
    }

    @Override
    public void recordFinishParentGuardianPageKid() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("finishParentGuardianPageKid", params);
    }

    @Override
    public void recordMonitorLoginCancel() {
        Map<String, String> params = new HashMap<>(3);

        String ndid = DeviceUtil.getCurrentDeviceId(context);
        String logintype = SdkSessionManager.getInstance().getLoginMethod();

        params.put("ndid", ndid);
        params.put("logintype", logintype);
        uploadEvent("monitorLoginCancelSDK", params);
    }

    @Override
    public void recordCancelNoticeParentGuardianKid() {
        trackWithCommonParams("cancelNoticeParentGuardianKid");
    }

    @Override
    public void recordRecaptchaV3Success() {
        Map<String, String> params = new HashMap<>(2);
        params.put("ndid", DeviceUtil.getCurrentDeviceId(context));

        uploadEvent("reCAPTCHAV3Success", params);
    }

    @Override
    public void recordClickBindAccountButton() {
        trackSimple("clickBindAccountButton");
    }

    @Override
    public void recordClickHelpButton() {
        trackSimple("clickHelpButton");
    }

    @Override
    public void onRestart() {
        // Forwards the restart to DfgaPlatform with the context captured at construction, which is
        // not re-resolved here.
        DfgaPlatform.getInstance().onRestart(context);
    }

    @Override
    public void recordOpenParentGuardianPageKid() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("openParentGuardianPageKid", params);
    }

    @Override
    public void recordOpenDeviceView() {
        trackSimple("openDeviceView");
    }

    @Override
    public void recordGetObb() {
        uploadEvent("getObb", null);
    }

    @Override
    public void updateDfgaConfig() {
        DfgaPlatform instance = DfgaPlatform.getInstance();
        Context context = this.context;
        // Rebuilds the config with the same values as initDfga but with no result callback, so an
        // update never flushes pending events. It reads the field directly instead of going
        // through resolveContext.
        instance.updateDfgaConfig(context, DfgaConfigFactory.createConfig(context, 4, "4.200.0", null));
    }

    @Override
    public void recordClickSaveOnMigrateCodeView() {
        trackSimple("clickSaveButtonOnMigrateCodeView");
    }

    @Override
    public void recordNewRegisterKid() {
        Map<String, String> params = new HashMap<>(1);
        params.putAll(buildCommonParams());

        uploadEvent("newRegisterKid", params);
    }
}
