/*
 * Static entry points that the game calls for SDK features: init, user info, logout, translation,
 * customer service, sharing, QR login, announcements, codes, roles, binding and location. Most
 * methods follow the same order: a duplicate-call check through AppRunStateUtil and an init or
 * config check through ConfigChecker, then a check for a logged-in user in SdkSessionManager, then
 * a tracker record, then a call to a manager or to an ApiServiceManager2 request. The request's
 * observer passes the result or error to the game's callback. State is shared through the
 * SdkSessionManager singleton (user, config, languages, callbacks) and through SpUtil preferences,
 * some of which init writes and later calls read. setConfigAppId has to run before init, and most
 * other calls need init first and a logged-in user.
 */
package com.wellevia.global.core.platform.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.wellevia.dfga.sdk.DfgaPlatform;
import com.wellevia.global.ad.AdvertiseManager;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.exception.AppUninstallException;
import com.wellevia.global.base.net.bean.StandardBaseResult;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.update.config.GlobalConfigManager;
import com.wellevia.global.base.utils.ActivityStateChecker;
import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LibDependsUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.AnnounceBean;
import com.wellevia.global.core.bean.AnnounceList;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.core.bean.GuestCodeExist;
import com.wellevia.global.core.bean.IpLocationResult;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.PlatFormBean;
import com.wellevia.global.core.bean.QualifiedUserAwsToken;
import com.wellevia.global.core.bean.RoleBean;
import com.wellevia.global.core.bean.RoleInfo;
import com.wellevia.global.core.bean.TranslationBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.cdk.CdkActivationCallback;
import com.wellevia.global.core.cdk.CdkActivatorProxy;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.decorator.LoginCallbackDecorator;
import com.wellevia.global.core.internal.account.bind.facade.BindFacade;
import com.wellevia.global.core.manager.JsonFileManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.navercafe.NaverCafeManager;
import com.wellevia.global.core.moudle.obb.ObbFileManager;
import com.wellevia.global.core.moudle.permission.PermissionUtil2;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.GameLogoutObserver;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.platform.AIHelpPlatform;
import com.wellevia.global.core.platform.InitAssistPlatform;
import com.wellevia.global.core.platform.NotificationAssistPlatform;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.ActivityUserCenter;
import com.wellevia.global.core.ui.FragmentAccountBind;
import com.wellevia.global.core.ui.FragmentQrLoginConfirm;
import com.wellevia.global.core.ui.FragmentQrRetryScan;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;
import com.wellevia.global.core.update.ResUpdateManager;
import com.wellevia.global.core.utils.ConfigChecker;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.global.core.utils.FileCacheUtil;
import com.wellevia.global.core.utils.LanguageUtil;
import com.wellevia.global.core.utils.PreconditionCheck;
import com.wellevia.global.core.web.ActivityConfig;
import com.wellevia.global.share.ShareListener;
import com.wellevia.global.share.ThirdShareManager;
import com.wellevia.global.share.factory.ShareObj;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.jetbrains.annotations.Nullable;

/**
 * Holds no instance state; every member is static, so every caller reads and writes the same
 * session data through SdkSessionManager and the same preference keys.
 */
public class BusinessPlatform {
    /**
     * Prefix that is joined straight onto LogUtil messages with no separator, so the text reads
     * "---BusinessPlatform---message".
     */
    private static final String logTag = "---BusinessPlatform---";

    /**
     * Accepts an app id only once and only before init. It returns with just an error log if the
     * session is already initialised, if the id is empty, or if GlobalConfigManager already holds
     * an id. Calling with "A" and then "B" therefore leaves "A".
     */
    public static void setConfigAppId(String appId) {
        if (SdkSessionManager.getInstance().isInit()) {
            LogUtil.logError(logTag + "setUpConfigAppID after initSDK!!");
            return;
        }
        if (TextUtils.isEmpty(appId)) {
            LogUtil.logError(logTag + "setUpConfigAppID use a null appid!");
            return;
        }
        if (!TextUtils.isEmpty(GlobalConfigManager.getInstance().getAppId())) {
            LogUtil.logError(logTag + "setUpConfigAppID app has been set to " + GlobalConfigManager.getInstance().getAppId());
            return;
        }
        // Initialised with the application context from AppContextHolder, so no Activity context
        // is kept by the config manager through this call.
        GlobalConfigManager.getInstance().initialize(AppContextHolder.getContext(), appId);
    }

    /**
     * The order is: duplicate check, config availability, required service type, tracker record,
     * and then the open call with the current user id.
     */
    public static void openAiHelpElva(final Activity context, final String roleId, final String roleName, final String serverId, final IGlobalSdkAPICallback.IOpenAIHelpCallback openAIHelpCallback) {
        // Calls that AppRunStateUtil treats as duplicates for this tag return at once, and the
        // game's callback is never told.
        if (AppRunStateUtil.isDuplicateTag("openAIHelpElva")) {
            return;
        }

        // A true result means the init config is missing, and the call stops here. The lambda
        // passed in re-enters this method through dispatchAiHelpElva, so if it runs later, every
        // guard here is checked again from the top.
        if (InitAssistPlatform.openRetryIfNoConfig(context, () ->
                dispatchAiHelpElva(context, roleId, roleName, serverId, openAIHelpCallback))) {

            LogUtil.logWarn(logTag + "openAIHelpElva failed, init config is null");
            return;
        }

        // Goes on only when the configured customer-service type equals the AI_HELP code; any
        // other type stops the call here.
        if (!ConfigChecker.checkCustomerServiceType(context,
                new int[]{GetConfigBean.CustomerServiceType.AI_HELP.getCode()})) {
            return;
        }
        RecordRegistry.getSdkTracker().recordCallOpenAIHelpElva();

        // A missing login does not block opening; the user id is sent as an empty string instead.
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        String userId = userInfo == null ? "" : userInfo.getUid();
        AIHelpPlatform.openAIHelpElva(context, userId, roleId, roleName, serverId, openAIHelpCallback);
    }

    /**
     * Returns an empty list when init was never called. After init, a null language list gives an
     * empty list plus an error log.
     */
    public static List<Locale> getLocalLanguages(Context ctx) {
        if (!ConfigChecker.checkInitCalled(ctx, "getLocalLanguages")) {
            return new ArrayList<>(1);
        }
        RecordRegistry.getSdkTracker().recordCallGetLocalLanguages();
        List<Locale> localeList = new ArrayList<>();
        if (SdkSessionManager.getInstance().getLanguages() != null) {
            for (String language : SdkSessionManager.getInstance().getLanguages()) {
                // Each stored language string is parsed into a Locale, and the order of the
                // session list is kept.
                localeList.add(LanguageUtil.parseLocale(language));
            }
        } else {
            LogUtil.logError(logTag + "getLocalLanguages must call after sdk init");
        }
        return localeList;
    }

    /**
     * Builds a display copy of the session user and returns null when init was not called, nobody
     * is logged in or cloning fails. The type and name rewrites below are set on the clone's own
     * fields, not on the session object's.
     */
    public static UserInfo getUserInfo(Context context) {
        if (!ConfigChecker.checkInitCalled(context, "getUserInfo")) {
            return null;
        }
        UserInfo userInfoOrigin = SdkSessionManager.getInstance().getUserInfo();
        if (userInfoOrigin == null) {
            return null;
        }
        UserInfo finalUserInfo = null;
        try {
            finalUserInfo = (UserInfo) userInfoOrigin.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
            LogUtil.logError(logTag + "getUserInfo cloneNotSupportedException : " + e.getMessage());
        } catch (Exception e) {
            // 捕获其他异常
            LogUtil.logError(logTag + "getUserInfo Exception : ", e);
        }
        // A CloneNotSupportedException or any other exception from clone leaves this null, so the
        // caller sees the same null as for a logged-out user.
        if (finalUserInfo == null) {
            return null;
        }
        // Type "0" marks a guest. It becomes "ge" and the name becomes the localised guest label
        // plus the uid, for example "Guest 12345" when the label reads "Guest" and the uid is
        // 12345.
        if (String.valueOf(0).equals(finalUserInfo.getType())) {
            finalUserInfo.setType("ge");
            String userName = String.format("%s %s",
                    ResourceHelper.getString(LanguageUtil.applyLocale(context, LanguageUtil.resolveLocale(context)), "global_lib_guest"),
                    finalUserInfo.getUid()
            );
            finalUserInfo.setName(userName);
        } else {
            // Any other type is treated as a third-party login, and its numeric code is turned
            // into a name. A non-numeric type makes Integer.parseInt throw NumberFormatException
            // out of this method, since this line is outside the try block.
            finalUserInfo.setType("third");
            finalUserInfo.setThirdType(ConvertUtil.toLoginTypeName(Integer.parseInt(userInfoOrigin.getType())));
        }
        // Null third type, avatar and name are normalised to empty strings, so the game never gets
        // null for these three fields.
        finalUserInfo.setThirdType(finalUserInfo.getThirdType() == null ? "" : finalUserInfo.getThirdType());
        finalUserInfo.setAvatar(finalUserInfo.getAvatar() == null ? "" : finalUserInfo.getAvatar());
        finalUserInfo.setName(finalUserInfo.getName() != null ? finalUserInfo.getName() : "");
        List<UserInfo.ThirdUser> thirdUsers = finalUserInfo.getThirdUsers();
        if (thirdUsers != null && !thirdUsers.isEmpty()) {
            for (UserInfo.ThirdUser thirdUser : thirdUsers) {
                // The numeric third-type code of each bound account is replaced in place by its
                // name through ConvertUtil. This also throws NumberFormatException for a
                // non-numeric code.
                thirdUser.setThirdType(ConvertUtil.toLoginTypeName(Integer.parseInt(thirdUser.getThirdType())));
            }
        }
        return finalUserInfo;
    }

    /**
     * The order is: duplicate check, init check, tracker record. With no logged-in user the method
     * returns quietly without any callback. Otherwise the server logout is sent, and
     * GameLogoutObserver handles its result.
     */
    public static void logout(Context context) {
        if (AppRunStateUtil.isDuplicateTag("logout")) {
            return;
        }

        if (!ConfigChecker.checkInitCalled(context, "logout")) {
            return;
        }
        RecordRegistry.getSdkTracker().recordCallLogout();
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            return;
        }
        ApiServiceManager2.logoutUser(context, userInfo.getToken(), userInfo.getUid(), new GameLogoutObserver(context));
    }

    /**
     * Runs the config checks in a fixed order, and all but one stop init with only a log line. In
     * those cases initCallback is never called, so the game hears nothing back.
     */
    public static void init(final Activity context, final IGlobalSdkAPICallback.IInitCallback initCallback, final IGlobalSdkAPICallback.ILoginCallback loginCallback, final IGlobalSdkAPICallback.ILogoutCallback logoutCallback) {
        if (!ConfigChecker.checkTheme(context)) {
            Log.e(logTag, "game's theme is error!");
            return;
        }

        // This is the only check whose failure just logs; init goes on afterwards.
        if (!ConfigChecker.checkXsollaConfig(context)) {
            Log.e(logTag, "checkSubChanel failed");
        }
        if (!ConfigChecker.checkFacebookAuthority(context)) {
            Log.e(logTag, "game's fb provider is error!");
            return;
        }

        if (!ConfigChecker.checkRequiredConfig(context)) {
            Log.e(logTag, "globalsdk_config is error!");
            return;
        }

        if (!ConfigChecker.checkChannelId(context)) {
            Log.e(logTag, "meta-data is error!");
            return;
        }

        if (!ConfigChecker.checkGoogleAppId(context)) {
            Log.e(logTag, "google_server.json is error!");
            return;
        }
        // Both calls here only log or inspect; their results do not decide whether init goes on.
        ConfigChecker.logServiceSupport(context);
        ConfigChecker.checkDeepLink(context);
        // The login callback is wrapped in LoginCallbackDecorator. Both callbacks are stored in
        // the session before InitAssistPlatform.init starts, so anything that reads them
        // afterwards finds them set.
        SdkSessionManager.getInstance().setLoginCallback(new LoginCallbackDecorator(loginCallback));
        SdkSessionManager.getInstance().setLogoutCallback(logoutCallback);
        // Caches the attribution id under "preference_param_appsflyer_id". getDfUniqueIds reads
        // this key back, so af_id stays empty until init has run on this install.
        SpUtil.setString(
                context,
                "preference_param_appsflyer_id",
                AdvertiseManager.getInstance().getAppsFlyerId(context)
        );
        InitAssistPlatform.init(context, initCallback);
    }


    /**
     * Returns four ids under the keys ndid, adid, af_id and udid, or an empty map when init was
     * not called.
     */
    public static Map<String, String> getDfUniqueIds(Context context) {
        if (!ConfigChecker.checkInitCalled(context, "getDFUniqueIDs")) {
            return new HashMap<>(1);
        }

        Map<String, String> data = new HashMap<>(4);

        data.put("ndid", DeviceUtil.getCurrentDeviceId(context));
        // Read from preferences through getStringOrEmpty, so an id that was never stored comes
        // back as an empty string rather than null.
        data.put("adid", SpUtil.getStringOrEmpty(context, "preference_param_advertising_id"));
        data.put("af_id", SpUtil.getStringOrEmpty(context, "preference_param_appsflyer_id"));
        data.put("udid", DeviceUtil.getDfgaDeviceId(context));
        return data;
    }


    /**
     * Needs init and a logged-in user; without a user it logs and returns, and the community
     * module is not touched.
     */
    public static void terminateCommunity(Activity context) {
        if (!ConfigChecker.checkInitCalled(context, "terminateCommunity")) {
            return;
        }
        if (SdkSessionManager.getInstance().getUserInfo() == null) {
            LogUtil.logError(logTag + "openCommunityByGameWithType : userInfo or roleInfo is null !!");
            return;
        }
        NaverCafeManager.terminateCommunity();
    }

    /**
     * Same flow as openAiHelpElva, but here the duplicate-call check comes only after the config
     * retry and the service-type check. A call stopped by those checks therefore returns before
     * AppRunStateUtil sees this tag.
     */
    public static void openAiHelpFaqs(final Activity context, final String roleId, final String roleName, final String serverId, final IGlobalSdkAPICallback.IOpenAIHelpCallback openAIHelpCallback) {

        if (InitAssistPlatform.openRetryIfNoConfig(context, () ->
                dispatchAiHelpFaqs(context, roleId, roleName, serverId, openAIHelpCallback))) {

            LogUtil.logWarn(logTag + "openAIHelpFAQS failed, init config is null");
            return;
        }
        if (!ConfigChecker.checkCustomerServiceType(context,
                new int[]{GetConfigBean.CustomerServiceType.AI_HELP.getCode()})) {
            return;
        }


        if (AppRunStateUtil.isDuplicateTag("openAIHelpFAQS")) {
            return;
        }
        RecordRegistry.getSdkTracker().recordCallOpenAIHelpFaqs();

        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        String userId = userInfo == null ? "" : userInfo.getUid();
        AIHelpPlatform.openAIHelpFaq(context, userId, roleId, roleName, serverId, openAIHelpCallback);
    }

    /**
     * An empty source string only logs and returns, without calling either method of
     * translateCallback. When the translation type is unknown, the config is fetched again before
     * translating.
     */
    public static void translate(final Activity activity, final String language, final String sourceString, final IGlobalSdkAPICallback.ITranslateCallback translateCallback) {
        if (!ConfigChecker.checkInitialized(activity, "translateBySdk", new Object[]{sourceString})) {
            return;
        }
        if (TextUtils.isEmpty(sourceString)) {
            LogUtil.logError(logTag + "translateBySdk sourceString is null !!");
            return;
        }
        if (TextUtils.isEmpty(SdkSessionManager.getInstance().getTranslationType())) {
            LogUtil.logWarn(logTag + "TranslationType is null !! should not happen");
            // fetch the config again so the translation type is known before translating
            ApiServiceManager2.postConfig(activity, true, new BaseGameObserver<GetConfigBean>(activity) {
                @Override
                protected String setTag() {
                    return activity.toString();
                }

                @Override
                protected void onError(int code, String errorMsg) {
                    // A failed config fetch is reported through onFail with the server message,
                    // and no translation is tried.
                    translateCallback.onFail(errorMsg);
                }

                @Override
                protected void onSuccess(GetConfigBean data) {
                    // The fresh config is applied to the session and cached before
                    // requestTranslation runs, so the tracker calls in requestTranslation read the
                    // translation type from this config.
                    InitAssistPlatform.updateInitData(activity, data);
                    InitAssistPlatform.cacheGetConfig(activity, data);
                    requestTranslation(activity, language, sourceString, translateCallback);
                }
            });
        } else {
            requestTranslation(activity, language, sourceString, translateCallback);
        }
    }

    /**
     * Sends the uid of the logged-in user, or null when nobody is logged in. Each outcome records
     * an amount event whose amount is the source length, so a source of "hello" records 5.
     */
    private static void requestTranslation(final Activity context, final String language, final String sourceString, final IGlobalSdkAPICallback.ITranslateCallback translateCallback) {
        ApiServiceManager2.translate(context, language, sourceString, SdkSessionManager.getInstance().getUserInfo() != null ? SdkSessionManager.getInstance().getUserInfo().getUid() : null, new BaseGameObserver<TranslationBean>(context) {
            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onSuccess(TranslationBean data) {
                LogUtil.logDebug("---GameObserver---" + data.toString());
                // Success counts only when textTo is non-empty. An empty translation is recorded
                // as a failure and reported as "unknown error".
                if (!TextUtils.isEmpty(data.getTextTo())) {
                    RecordRegistry.getSdkTracker().recordAmountEvent("translateSuccessSDK", ConvertUtil.toTranslationTypeCode(SdkSessionManager.getInstance().getTranslationType()), sourceString.length());
                    translateCallback.onSuccess(data.getTextTo());
                } else {
                    RecordRegistry.getSdkTracker().recordAmountEvent("translateFailSDK", ConvertUtil.toTranslationTypeCode(SdkSessionManager.getInstance().getTranslationType()), sourceString.length());
                    translateCallback.onFail("unknown error");
                }
            }

            @Override
            protected void onError(int code, String errorMsg) {
                RecordRegistry.getSdkTracker().recordAmountEvent("translateFailSDK", ConvertUtil.toTranslationTypeCode(SdkSessionManager.getInstance().getTranslationType()), sourceString.length());
                translateCallback.onFail(errorMsg);
            }
        });
    }

    /**
     * Accepts either the IWPLAY or the ZENDESK service type and needs a logged-in user. If
     * buildCustomerServiceUrl returns an empty or null URL, the method returns with no page opened
     * and no callback.
     */
    public static void openCustomerService(Activity context, @Nullable String serverId, @Nullable String roleId, @Nullable String roleName, boolean showNavbar) {


        if (AppRunStateUtil.isDuplicateTag("openCustomerService")) {
            return;
        }

        // As in the AI help methods, the lambda re-enters this method through
        // dispatchCustomerService, so all the guards run again when it is invoked.
        if (InitAssistPlatform.openRetryIfNoConfig(context, () ->
                dispatchCustomerService(context, serverId, roleId, roleName, showNavbar))) {

            LogUtil.logWarn(logTag + "openCustomerService failed, init config is null");
            return;
        }

        if (!ConfigChecker.checkCustomerServiceType(context,
                new int[]{GetConfigBean.CustomerServiceType.IWPLAY.getCode(), GetConfigBean.CustomerServiceType.ZENDESK.getCode()})) {
            return;
        }
        if (SdkSessionManager.getInstance().getUserInfo() == null) {
            LogUtil.logError(logTag + "openCustomerService : userInfo or roleInfo is null !!");
            return;
        }
        RecordRegistry.getSdkTracker().recordOpenCustomerService();
        String url = buildCustomerServiceUrl(context, serverId, roleId, roleName);
        if (TextUtils.isEmpty(url)) {
            return;
        }
        WebViewProxyActivity.openUrl(context, url, showNavbar);
    }

    /**
     * Opens the given URL in WebViewProxyActivity directly, with no init, login or duplicate
     * check.
     */
    public static void openWebUrl(final Activity context, ActivityConfig.Builder activityConfig, final String url, boolean showNavbar) {
        WebViewProxyActivity.openUrl(context, url, showNavbar);
    }

    /**
     * The session keeps the code of the locale exactly as the game passed it, and this happens
     * before the normalisation below.
     */
    public static void setLanguage(Context ctx, Locale locale) {
        SdkSessionManager.getInstance().setGameSetLanguage(LanguageUtil.toLocaleCode(locale));
        // These checks compare getLanguage(), so they match only when the whole tag was given as
        // the language, as in new Locale("zh-Hans"); such a locale becomes zh_CN. A locale built
        // as new Locale("zh", "CN") is not changed by either branch.
        if (locale.getLanguage().equalsIgnoreCase("zh-CN") || locale.getLanguage().equalsIgnoreCase("zh-Hans")) {
            locale = new Locale("zh", "CN");
        }

        if (locale.getLanguage().equalsIgnoreCase("zh-TW") || locale.getLanguage().equalsIgnoreCase("zh-HK") || locale.getLanguage().equalsIgnoreCase("zh-MO") || locale.getLanguage().equalsIgnoreCase("zh-Hant")) {
            locale = new Locale("zh", "TW");
        }

        // The normalised code is saved and then pushed to the recorder, the resource loader, the
        // tracker and the analytics platform, so later language-based lookups see the new value.
        SpUtil.setString(ctx, "preference_param_game_set_language", LanguageUtil.toLocaleCode(locale));
        RecordRegistry.getSdkRecorder().trackUserLanguage();
        ResUpdateManager.getInstance().loadAsync(ctx);
        RecordRegistry.getSdkTracker().recordCallSetLanguage();
        DfgaPlatform.getInstance().setGameLanguage(ctx, LanguageUtil.toLocaleCode(locale));
    }

    /**
     * Returns null, not an empty map, when init was not called; callers must check for null.
     */
    public static HashMap<String, String> getDeviceInfo(Context context) {
        if (!ConfigChecker.checkInitCalled(context, "getDeviceInfo")) {
            return null;
        }
        return DfgaPlatform.getInstance().getDeviceInfo(context);
    }

    /**
     * Needs init and a logged-in user; without a user it shows a toast telling the player to log
     * in first. A cancelled scan does nothing, and a failed scan is only logged.
     */
    public static void scanCodeLogin(final Activity activity) {
        if (!ConfigChecker.checkInitCalled(activity, "scanCodeLogin")) {
            return;
        }
        if (SdkSessionManager.getInstance().getUserInfo() == null) {
            LogUtil.logError(logTag + "scanCodeLogin : userInfo is null !!");
            ToastUtil.showShort(ResourceHelper.getString(activity, "global_lib_scan_with_logout"));
            return;
        }

        GamePlatform.scanQRCode(activity, new IGlobalSdkAPICallback.IQrScanResultCallback() {
            @Override
            public void cancel() {
            }

            @Override
            public void onFail(int code, String message) {
                LogUtil.logError(logTag + code + message);
            }

            @Override
            public void onSuccess(String result) {
                // Only a non-empty scan result goes on to the server check; an empty one is logged
                // and dropped.
                if (!TextUtils.isEmpty(result)) {
                    checkQrLoginExist(activity, result);
                } else {
                    LogUtil.logError(logTag + "scan qr empty, invalid status");
                }

            }
        });

    }

    /**
     * Asks the server whether the scanned code is valid for login and then opens one of two login
     * screens. An error with code -1 shows a hint toast; other error codes are only logged.
     */
    private static void checkQrLoginExist(final Activity activity, final String qrResult) {
        ApiServiceManager2.checkLoginQrCode(activity, qrResult, new BaseUIObserver<GuestCodeExist>(activity) {
            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError("---UIObserver---" + "   requestQrExist onError : " + errorMsg);
                if (code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(activity, "global_lib_warm_prompt_hint"));
                }
            }

            @Override
            protected void onSuccess(GuestCodeExist data) {
                LogUtil.logDebug("---UIObserver---" + "   requestQrExist success : " + data.toString());
                Bundle bundle = new Bundle();
                Intent intent;
                // An exist value of 1 opens the confirm screen and passes the scanned text as
                // "qr_result". Any other value opens the retry-scan screen with an empty bundle.
                if (data.getExist() == 1)// 展示登录页面，提示身份确认
                {
                    bundle.putString("qr_result", qrResult);
                    intent = ActivityLogin.getIntent(activity, FragmentQrLoginConfirm.class, bundle);
                } else { // 展示未登录页面，提示前去登录
                    intent = ActivityLogin.getIntent(activity, FragmentQrRetryScan.class, bundle);
                }
                activity.startActivity(intent);
            }

            @Override
            protected String setTag() {
                return activity.toString();
            }
        });
    }


    /**
     * The order is: duplicate check, init check, share-object validation, tracker record, then the
     * share. Each outcome is passed on only when shareCallback is non-null, and it is always
     * recorded with "cancel", "failed" or "success" together with the platform code.
     */
    public static void shareToPlatforms(final Context context, final ShareObj shareObj, final IGlobalSdkAPICallback.IShareCallback shareCallback) {
        if (AppRunStateUtil.isDuplicateTag("shareOtherPlatforms")) {
            return;
        }
        if (!ConfigChecker.checkInitialized(context, "shareOtherPlatforms", new Object[]{shareObj})) {
            return;
        }
        if (!PreconditionCheck.checkShareObj(shareObj)) {
            return;
        }
        RecordRegistry.getSdkTracker().recordCallShareOtherPlatforms(ConvertUtil.toSharePlatformCode(shareObj.getSharePlatform()));
        ThirdShareManager.getInstance().share(context, shareObj, new ShareListener() {
            @Override
            public void onShareCancel() {
                if (shareCallback != null) {
                    shareCallback.onShareCancel();
                }
                RecordRegistry.getSdkTracker().recordShareOtherPlatformsResult(ConvertUtil.toSharePlatformCode(shareObj.getSharePlatform()), "cancel");
            }

            @Override
            public void onShareError(Throwable throwable) {
                // A toast is shown only for AppUninstallException, and only when ConvertUtil has a
                // message for that platform. Other errors go straight to onShareFail.
                if (throwable instanceof AppUninstallException) {
                    if (!TextUtils.isEmpty(ConvertUtil.getShareErrorMessage(context, shareObj.getSharePlatform()))) {
                        ToastUtil.showShort(ConvertUtil.getShareErrorMessage(context, shareObj.getSharePlatform()));
                    }
                }
                if (shareCallback != null) {
                    shareCallback.onShareFail();
                }
                RecordRegistry.getSdkTracker().recordShareOtherPlatformsResult(ConvertUtil.toSharePlatformCode(shareObj.getSharePlatform()), "failed");
            }

            @Override
            public void onShareSuccess() {
                if (shareCallback != null) {
                    shareCallback.onShareSuccess();
                }
                RecordRegistry.getSdkTracker().recordShareOtherPlatformsResult(ConvertUtil.toSharePlatformCode(shareObj.getSharePlatform()), "success");
            }
        });

    }


    /**
     * Re-entry targets for the retry runnables above. They call the public methods so that every
     * guard runs again on each retry.
     */
    private static void dispatchAiHelpElva(
            final Activity context,
            final String roleId,
            final String roleName,
            final String serverId,
            final IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {

        openAiHelpElva(context, roleId, roleName, serverId, callback);
    }

    private static void dispatchAiHelpFaqs(
            final Activity context,
            final String roleId,
            final String roleName,
            final String serverId,
            final IGlobalSdkAPICallback.IOpenAIHelpCallback callback) {

        openAiHelpFaqs(context, roleId, roleName, serverId, callback);
    }

    private static void dispatchCustomerService(
            Activity context,
            String serverId,
            String roleId,
            String roleName,
            boolean showNavbar) {

        openCustomerService(context, serverId, roleId, roleName, showNavbar);
    }

    /**
     * Returns null when the configured URL is empty or when the service type matches neither
     * branch. It reads userInfo without a null check because openCustomerService checks the user
     * before calling.
     */
    private static String buildCustomerServiceUrl(
            Context context,
            @Nullable String serverId,
            @Nullable String roleId,
            @Nullable String roleName) {

        String url = SdkSessionManager.getInstance().getCustomerServiceUrl();
        // Read before the URL check. It relies on the config bean that openRetryIfNoConfig already
        // made sure exists.
        int customerServiceType = SdkSessionManager.getInstance().getConfigBean().getCustomerServiceType();

        if (TextUtils.isEmpty(url)) {
            LogUtil.logError(logTag + " CustomerUrl is empty, please check config");
            return null;
        }

        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();

        // gameid=xxx&playerId=xxx&roleId=xxx&roleName=xxx&serverId=xxx
        if (customerServiceType == GetConfigBean.CustomerServiceType.IWPLAY.getCode()) {

            String gamePkg = ConfigReader.getDecryptedString(context, "appId");
            String player = userInfo.getUid();

            String roleIdParam;
            // An empty role id, role name or server id is sent as "0", and the same replaced
            // values feed the sign below.
            if (TextUtils.isEmpty(roleId)) {
                roleIdParam = "0";
            } else {
                roleIdParam = roleId;
            }

            String roleNameParam;
            if (TextUtils.isEmpty(roleName)) {
                roleNameParam = "0";
            } else {
                roleNameParam = roleName;
            }

            String serverIdParam;
            if (TextUtils.isEmpty(serverId)) {
                serverIdParam = "0";
            } else {
                serverIdParam = serverId;
            }


            StringBuilder URL = new StringBuilder();
            // The sign is the MD5 hex of gameid, player, roleId and serverId joined with no
            // separators and followed by a fixed suffix; roleName is not part of it. For gameid
            // "g1", player "u9", an empty roleId and serverId "s2", the hashed text starts with
            // "g1u90s2".
            URL.append(url)
                    .append("?gameid=").append(gamePkg)
                    .append("&playerId=").append(player)
                    .append("&roleId=").append(roleIdParam)
                    .append("&roleName=").append(roleNameParam)
                    .append("&serverId=").append(serverIdParam)
                    .append("&sign=").append(CryptoUtils.md5Hex(gamePkg + player +  roleIdParam +  serverIdParam +  "SIGN_KEY_PLACEHOLDER"));
            url = URL.toString();

            return url;
        } else if (customerServiceType == GetConfigBean.CustomerServiceType.ZENDESK.getCode()) {

            StringBuilder URL = new StringBuilder();
            // This branch sends the session token, device id, OS type and resolved language
            // instead of a sign. Empty role and server ids become "0", and an empty country code
            // becomes an empty string.
            URL.append(url).append("?")
                    .append("appid=").append(ConfigReader.getDecryptedString(context, "appId"))
                    .append("&uid=").append(userInfo.getUid())
                    .append("&token=").append(userInfo.getToken())
                    .append("&roleid=").append(TextUtils.isEmpty(roleId) ? "0" : roleId)
                    .append("&serverid=").append(TextUtils.isEmpty(serverId) ? "0" : serverId)
                    .append("&ndid=").append(DeviceUtil.getCurrentDeviceId(context))
                    .append("&ostype=").append(DeviceUtil.getPlatformType())
                    .append("&lang=").append(LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(context)))
                    .append("&currentCountry=").append(TextUtils.isEmpty(userInfo.getAgeCountryCode()) ? "" : userInfo.getAgeCountryCode());
            url = URL.toString();
            return url;
        }

        return null;

    }


    /**
     * The user is read before the init and duplicate checks, but it is only used after both pass.
     * With a logged-in user, the session RoleInfo is replaced by one built from these ids before
     * push registration, so later reads of the role see this call's values.
     */
    public static void registerSdkPush(final Context context, final String roleId, final String serverId) {
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (!ConfigChecker.checkInitialized(context, "registerSdkPush", new Object[]{roleId, serverId})) {
            return;
        }

        if (AppRunStateUtil.isDuplicateTag("registerSdkPush")) {
            return;
        }

        if (userInfo != null) {
            String userId = userInfo.getUid();
            RoleInfo roleInfo = new RoleInfo.Builder()
                    .setRoleId(roleId)
                    .setServerId(serverId)
                    .build();
            SdkSessionManager.getInstance().setRoleInfo(roleInfo);
            // The trailing 1 is passed as given to NotificationAssistPlatform.
            NotificationAssistPlatform.registerSdkPush(context, userId, roleId, serverId, 1);


        } else {
            LogUtil.logWarn(logTag + "user not logged in! when call registerSdkPush");
        }
    }

    /**
     * Forwards the granted, denied and permanently denied lists unchanged. permissionCallback is
     * called directly in the lambda, so it must be non-null.
     */
    public static void requestPermissions(Activity activity, boolean isShowSetting, String[] tips, LinkedHashMap<String, String> perms, final IGlobalSdkAPICallback.IPermissionCallback permissionCallback) {
        PermissionUtil2.requestPermissions(activity, isShowSetting, tips, perms,
                (grantedPermissions, deniedPermissions, permanentlyDeniedPermissions) -> permissionCallback.onPermissionResult(grantedPermissions, deniedPermissions, permanentlyDeniedPermissions));
    }

    /**
     * Needs init and a logged-in user; otherwise it logs and returns without opening the community
     * home.
     */
    public static void openCommunityByGame(Activity activity) {
        if (!ConfigChecker.checkInitCalled(activity, "openCommunityByGame")) {
            return;
        }
        if (SdkSessionManager.getInstance().getUserInfo() == null) {
            LogUtil.logError(logTag + "openCommunityByGame : userInfo or roleInfo is null !!");
            return;
        }
        NaverCafeManager.openHome(activity);
    }

    /**
     * Same guards as openCommunityByGame. The show type, content id, temp-feed flag and callback
     * are passed through unchanged.
     */
    public static void openCommunityByGameWithType(Activity activity, int showType, long contentId, boolean isTempFeedId, IGlobalSdkAPICallback.INaverGameCallBack iNaverGameCallback) {
        if (!ConfigChecker.checkInitialized(activity, "openCommunityByGameWithType", new Object[]{showType, contentId, isTempFeedId})) {
            return;
        }
        if (SdkSessionManager.getInstance().getUserInfo() == null) {
            LogUtil.logError(logTag + "openCommunityByGameWithType : userInfo or roleInfo is null !!");
            return;
        }
        NaverCafeManager.openCommunity(activity, showType, contentId, isTempFeedId, iNaverGameCallback);
    }

    /**
     * Online first. On success the result is mapped, countryCode is overwritten with the system
     * locale's country (not the IP result's), the map is delivered and then cached. On a request
     * error the cached map is used instead.
     */
    public static void getUserLocationInfo(final Context context, final IGlobalSdkAPICallback.IGetUserLocationInfoCallback getUserLocationInfoCallback) {
        if (!ConfigChecker.checkInitCalled(context, "getUserLocationInfo")) {
            return;
        }
        ApiServiceManager2.getIpLocation(context, "", new BaseGameObserver<IpLocationResult>(context) {
            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError("---GameObserver---" + "getUserLocationInfo request error, read data from file : code=" + code + "  errorMsg=" + errorMsg);

                JsonFileManager.getInstance().getIpLocationAsync(context, new FileCacheUtil.LoadCallback<HashMap<String, String>>() {
                    @Override
                    public void onSuccess(HashMap<String, String> data) {
                        // A cache that loads but holds nothing yields an empty map, so onFinish is
                        // never given null on this path.
                        if (data == null) {
                            data = new HashMap<>(2);
                        }
                        getUserLocationInfoCallback.onFinish(data);
                    }

                    @Override
                    public void onFail(Throwable e) {
                        // If the cache cannot be loaded, the result holds only the system locale's
                        // countryCode.
                        HashMap<String, String> result = new HashMap<>(2);
                        result.put("countryCode", LanguageUtil.systemLocale().getCountry());
                        getUserLocationInfoCallback.onFinish(result);
                    }
                });
            }

            @Override
            protected void onSuccess(IpLocationResult data) {
                HashMap<String, String> result = ConvertUtil.toLocationMap(data);
                result.put("countryCode", LanguageUtil.systemLocale().getCountry());
                getUserLocationInfoCallback.onFinish(result);
                JsonFileManager.getInstance().saveIpLocation(context, result);
            }

            @Override
            protected String setTag() {
                return context.toString();
            }
        });
    }

    /**
     * Differs from getUserLocationInfo in two ways: countryCode comes from the IP response itself,
     * and errors give an empty map without reading or writing the cache.
     */
    public static void getUserLocationInfoByIp(final Context context, String ip, final IGlobalSdkAPICallback.IGetUserLocationInfoCallback getUserLocationInfoCallback) {
        if (!ConfigChecker.checkInitCalled(context, "getUserLocationInfo")) {
            return;
        }
        ApiServiceManager2.getIpLocation(context, ip, new BaseGameObserver<IpLocationResult>(context) {
            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onSuccess(IpLocationResult data) {
                HashMap<String, String> result = ConvertUtil.toLocationMap(data);
                result.put("countryCode", data.getCountryCode());
                getUserLocationInfoCallback.onFinish(result);
            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError("---GameObserver---" + "getUserLocationInfo request error, read data from file : code=" + code + "  errorMsg=" + errorMsg);
                getUserLocationInfoCallback.onFinish(new HashMap<>(2));
            }
        });
    }

    /**
     * Records the call and passes the public key and callback to ObbFileManager, which reports the
     * external file status.
     */
    public static void getExternalFilesStatus(Activity activity, String base64publicKey, IGlobalSdkAPICallback.IGetExternalFilesCallback externalFilesCallback) {
        if (!ConfigChecker.checkInitCalled(activity, "getExternalFilesStatus")) {
            return;
        }
        RecordRegistry.getSdkTracker().recordGetObb();
        ObbFileManager.fetchObbFileInfo(activity, base64publicKey, externalFilesCallback);
    }

    /**
     * Needs init and a logged-in user; without a user it returns with only a log, and neither
     * callback method runs. Cancel and finish from the activator are passed straight to the game.
     */
    public static void activateCode(final Activity activity, final String serverId, final IGlobalSdkAPICallback.IActivateCodeCallback activateCodeCallBack) {
        if (!ConfigChecker.checkInitialized(activity, "loginByCDKey", new Object[]{serverId})) {
            return;
        }
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(logTag + "activateCode : userInfo or roleInfo is null !!");
            return;
        }
        CdkActivatorProxy.getInstance().activate(activity, userInfo.getUid(), userInfo.getToken(), serverId, new CdkActivationCallback() {
            @Override
            public void cancel() {
                activateCodeCallBack.cancel();
            }

            @Override
            public void finish() {
                activateCodeCallBack.finish();
            }
        });
    }

    /**
     * The permission state from PermissionUtil2 is passed to onSuccess as an Integer; no failure
     * path is wired here.
     */
    public static void requestSinglePermission(Context activity, boolean isShowSetting, String[] tips, String permissionName, String permissionManifest, final IGlobalSdkAPICallback.ICommonCallBack<Integer> singlePermissionCallBack) {
        PermissionUtil2.requestSinglePermission(activity, isShowSetting, tips, permissionName, permissionManifest, state -> singlePermissionCallBack.onSuccess(state));
    }

    /**
     * Only announceType 2 needs a logged-in user and sends the uid; every other type sends a null
     * uid. Results are cached per type on success and read back from that cache on error.
     */
    public static void getAnnouncement(final Activity activity, final int announceType, final int showType, final String roleId, final String serverId, final IGlobalSdkAPICallback.ICommonCallBack<AnnounceList> callBack) {
        if (!ConfigChecker.checkInitialized(activity, "getAnnouncement", new Object[]{showType, roleId, serverId})) {
            return;
        }

        String userId = null;
        if (announceType == 2) {
            UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
            if (userInfo == null) {
                LogUtil.logError(logTag + "getAnnouncementAfter : userInfo is null !!");
                return;
            }
            userId = userInfo.getUid();
        }
        RecordRegistry.getSdkTracker().recordGetAnnouncement(announceType);
        ApiServiceManager2.getAnnouncements(activity, announceType, showType, userId, roleId, serverId, new BaseGameObserver<AnnounceList>(activity) {
            @Override
            protected void onSuccess(AnnounceList data) {
                // The cache is written only while the activity is alive, but the callback gets the
                // data either way.
                if (ActivityStateChecker.isActivityAlive(activity)) {
                    JsonFileManager.getInstance().saveAnnounce(activity, announceType, data);
                }

                callBack.onSuccess(data);
            }

            @Override
            protected void onError(final int code, final String errorMsg) {
                LogUtil.logError("getAnnouncement error: code:" + code + "  errorMsg:" + errorMsg);
                // The cache fallback is used only while the activity is alive; otherwise the
                // network error is reported at once.
                if (ActivityStateChecker.isActivityAlive(activity)) {
                    JsonFileManager.getInstance().getAnnounceAsync(mContext, announceType, new FileCacheUtil.LoadCallback<AnnounceList>() {
                        @Override
                        public void onSuccess(AnnounceList data) {
                            // Keeps announcements whose window holds the current time in seconds,
                            // with both ends inclusive. With start 1000 and end 2000, a time of
                            // 2000 is kept and 2001 is dropped. A type mismatch is only logged and
                            // does not filter the entry out.
                            if (data != null && data.getAnnouncements() != null) {// keep only cached announcements whose time window includes now
                                List<AnnounceBean> announcements = data.getAnnouncements();
                                List<AnnounceBean> availableBeans = new ArrayList<>();
                                long currentTime = System.currentTimeMillis() / 1000;

                                for (AnnounceBean announceBean : announcements) {
                                    if (announceType != announceBean.getShowtimeType()) {
                                        LogUtil.logError("getAnnouncement from cache type error: expected announceType:" + announceType + "  actual announceType:" + announceBean.getShowtimeType());
                                    }

                                    if (currentTime >= announceBean.getStartTime() && currentTime <= announceBean.getEndTime()) {
                                        availableBeans.add(announceBean);
                                    }
                                }

                                // The list is cleared and refilled in place, so the same
                                // AnnounceList object is delivered. Null data, or a null list,
                                // goes to onSuccess unchanged.
                                announcements.clear();
                                announcements.addAll(availableBeans);
                            }
                            callBack.onSuccess(data);

                        }

                        @Override
                        public void onFail(Throwable e) {
                            LogUtil.logError("---GameObserver---" + e.getMessage());
                            // When the cache cannot be read, the original network code and message
                            // are reported rather than the cache error.
                            callBack.onFail(code, errorMsg);
                        }
                    });
                } else {
                    callBack.onFail(code, errorMsg);
                }
            }

            @Override
            protected String setTag() {
                return activity.toString();
            }
        });
    }


    /**
     * Reports ACCOUNT_NOT_LOGGED_IN when nobody is logged in and COMMON_PARAM_ERROR when roleId,
     * serverId or redeemCode is empty, each only if the callback is non-null. roleLevel,
     * roleVipLevel and extra are not checked and may be empty.
     */
    public static void redeemCode(final Activity activity, String roleId, String roleLevel, String roleVipLevel, String serverId, String redeemCode, String extra, final IGlobalSdkAPICallback.ICommonCallBack<Object> redeemCodeCallBack) {
        if (!ConfigChecker.checkInitialized(activity, "redeemCodeVerifyWithRoleId", new Object[]{roleId, roleLevel, roleVipLevel, serverId, redeemCode, extra})) {
            return;
        }
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(logTag + "redeemCodeVerifyWithRoleId : userInfo is null !!");
            if (redeemCodeCallBack != null) {
                ErrorCode.SdkError error = ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN;
                redeemCodeCallBack.onFail(error.code, error.message);
            }
            return;
        }
        if (TextUtils.isEmpty(roleId) || TextUtils.isEmpty(serverId) || TextUtils.isEmpty(redeemCode)) {
            if (redeemCodeCallBack != null) {
                ErrorCode.SdkError error = ErrorCode.SdkError.COMMON_PARAM_ERROR;
                redeemCodeCallBack.onFail(error.code, error.message);
            }
            return;
        }
        ApiServiceManager2.redeemCode(activity, userInfo.getUid(), userInfo.getToken(), roleId, roleLevel, roleVipLevel, serverId, redeemCode, extra, new BaseGameObserver<Object>(activity) {
            @Override
            protected String setTag() {
                return activity.toString();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                // With a null callback, the server result is only logged in both the error and
                // success branches.
                if (redeemCodeCallBack != null) {
                    redeemCodeCallBack.onFail(code, errorMsg);
                } else {
                    LogUtil.logError("---GameObserver---" + "redeemCodeVerifyWithRoleId onError [code=" + code + " errorMsg=" + errorMsg + "] but redeemCodeCallBack is null !!");
                }
            }

            @Override
            protected void onSuccess(Object data) {
                if (redeemCodeCallBack != null) {
                    redeemCodeCallBack.onSuccess(data);
                } else {
                    LogUtil.logError("---GameObserver---" + "redeemCodeVerifyWithRoleId onSuccess but redeemCodeCallBack is null !!");
                }

            }

        });
    }

    /**
     * Needs init and a logged-in user, and reports ACCOUNT_NOT_LOGGED_IN otherwise. serverId is
     * not checked here and goes to the request as given.
     */
    public static void getRoles(final Activity activity, String serverId, final IGlobalSdkAPICallback.ICommonCallBack<List<RoleBean>> getRolesCallBack) {
        if (!ConfigChecker.checkInitialized(activity, "getRolesWithServerId", new Object[]{serverId})) {
            return;
        }
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(logTag + "getRolesWithServerId : userInfo is null !!");
            if (getRolesCallBack != null) {
                ErrorCode.SdkError error = ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN;
                getRolesCallBack.onFail(error.code, error.message);
            }
            return;
        }
        ApiServiceManager2.getRoles(activity, userInfo.getUid(), serverId, userInfo.getToken(), new BaseGameObserver<List<RoleBean>>(activity) {
            @Override
            protected String setTag() {
                return activity.toString();
            }

            @Override
            protected void onSuccess(List<RoleBean> data) {
                if (getRolesCallBack != null) {
                    getRolesCallBack.onSuccess(data);
                } else {
                    LogUtil.logError("---GameObserver---" + "getRolesWithServerId onSuccess but getRolesCallBack is null !!");
                }
            }

            @Override
            protected void onError(int code, String errorMsg) {
                if (getRolesCallBack != null) {
                    getRolesCallBack.onFail(code, errorMsg);
                } else {
                    LogUtil.logError("---GameObserver---" + "getRolesWithServerId onError [code=" + code + " errorMsg=" + errorMsg + "] but getRolesCallBack is null !!");
                }
            }
        });
    }

    /**
     * Blocking call that always returns a JSON string, never a callback. Each failed guard maps to
     * an SdkError built by buildErrorResult. A non-zero server code is logged, but the server
     * result is still serialised, so the caller reads that code from the JSON.
     */
    public static String getQualifiedUserAwsToken(String branchName) {
        Context context = AppContextHolder.getContext();
        if (context == null) {
            LogUtil.logError(logTag + "getQualifiedUserAwsTokenWithBranchName : context is null !!");
            return buildErrorResult(ErrorCode.SdkError.COMMON_CONTEXT_INVALID, null);
        }
        // Calls on the main thread are rejected because the request below blocks until it
        // completes; they use the same error code as a missing context.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            LogUtil.logError(logTag + "getQualifiedUserAwsTokenWithBranchName must not be called on main thread");
            return buildErrorResult(ErrorCode.SdkError.COMMON_CONTEXT_INVALID, null);
        }
        if (TextUtils.isEmpty(branchName)) {
            LogUtil.logError(logTag + "getQualifiedUserAwsTokenWithBranchName : branchName is empty !!");
            return buildErrorResult(ErrorCode.SdkError.COMMON_PARAM_ERROR, null);
        }
        if (!ConfigChecker.checkInitialized(context, "getQualifiedUserAwsTokenWithBranchName", new Object[]{branchName})) {
            return buildErrorResult(ErrorCode.SdkError.INIT_NOT_INITIALIZED, null);

        }
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(logTag + "getQualifiedUserAwsTokenWithBranchName : userInfo is null !!");
            return buildErrorResult(ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN, null);

        }
        // A user object with an empty uid or token is treated as not logged in.
        if (TextUtils.isEmpty(userInfo.getUid()) || TextUtils.isEmpty(userInfo.getToken())) {
            LogUtil.logError(logTag + "getQualifiedUserAwsTokenWithBranchName : userInfo uid or token is empty !!");
            return buildErrorResult(ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN, null);

        }
        // synchronous request; the caller must not be on the main thread
        try {
            StandardBaseResult result = ApiServiceManager2.getAwsTokenSync(context, userInfo.getUid(), userInfo.getToken(), branchName);
            if (result == null) {
                LogUtil.logError(logTag + "getQualifiedUserAwsTokenWithBranchName result is null");
                return buildErrorResult(ErrorCode.SdkError.COMMON_NETWORK_ERROR, null);

            }
            if (result.getCode() != 0) {
                LogUtil.logError(logTag + "getQualifiedUserAwsTokenWithBranchName error code=" + result.getCode() + " message=" + result.getMessage());
            }
            return JsonUtil.toJson(result);
        } catch (Exception e) {
            LogUtil.logError(logTag + "getQualifiedUserAwsTokenWithBranchName sync request error", e);
            return buildErrorResult(ErrorCode.SdkError.COMMON_NETWORK_ERROR, null);

        }
    }

    /**
     * Wraps an SdkError's code and message in a StandardBaseResult and serialises it. Every caller
     * here passes a null payload.
     */
    private static String buildErrorResult(ErrorCode.SdkError sdkError, QualifiedUserAwsToken qualifiedUserAwsToken) {
        StandardBaseResult result = new StandardBaseResult();
        result.setCode(sdkError.code);
        result.setMessage(sdkError.message);
        result.setResult(qualifiedUserAwsToken);
        return JsonUtil.toJson(result);
    }

    /**
     * Returns null when init was not called or when the device info map has no entry for the key.
     */
    public static String getDeviceInfoByKey(Context context, String fieldKey) {
        if (!ConfigChecker.checkInitialized(context, "getDeviceInfoByKey", new Object[]{fieldKey})) {
            return null;
        }
        HashMap<String, String> device = DfgaPlatform.getInstance().getDeviceInfo(context);
        return device.get(fieldKey);
    }

    /**
     * Needs no init check, and it calls onSuccess on every path, never onFail. A non-empty server
     * platform is cached, updates the analytics config and is returned. An empty value or an error
     * returns the last cached platform, or "Other" if none was cached.
     */
    public static void getPlatform(final Context context, final IGlobalSdkAPICallback.ICommonCallBack<String> getPlatformCallback) {
        ApiServiceManager2.getPlatforms(context, new BaseGameObserver<PlatFormBean>(context) {
            @Override
            protected void onSuccess(PlatFormBean data) {
                String platform = data == null
                        ? null
                        : data.getPlatform();
                if (!TextUtils.isEmpty(platform)) {
                    SpUtil.setString(context, "preference_param_platform", platform);
                    RecordRegistry.getSdkTracker().updateDfgaConfig();
                    getPlatformCallback.onSuccess(platform);
                } else {
                    String fallbackPlatform = SpUtil.getString(context, "preference_param_platform", "Other");
                    LogUtil.logWarn("---GameObserver---" + "getPlatform failed platform is null fallbackPlatform:" + fallbackPlatform);
                    getPlatformCallback.onSuccess(fallbackPlatform);
                }
            }

            @Override
            protected void onError(int code, String errorMsg) {
                String fallbackPlatform = SpUtil.getString(context, "preference_param_platform", "Other");
                LogUtil.logWarn("---GameObserver---" + "getPlatform failed code:" + code + " errorMsg:" + errorMsg + " fallbackPlatform:" + fallbackPlatform);
                getPlatformCallback.onSuccess(fallbackPlatform);
            }

            @Override
            protected String setTag() {
                return context.toString();
            }
        });
    }

    /**
     * Returns false when init was not called; otherwise it returns the session's publish flag.
     */
    public static boolean checkStatus(Context context) {
        if (!ConfigChecker.checkInitCalled(context, "examinStatus")) {
            return false;
        }
        return SdkSessionManager.getInstance().isKgPublish();
    }


    /**
     * A type of null, -1 or an unsupported value opens the general bind screen once the config is
     * ready, and the callback is stored in the session for that screen. An already-bound type
     * fails with ACCOUNT_USER_HAS_BOUND. Type 7 starts phone registration, type 8 email
     * registration, and the rest go to bindThirdAccount.
     */
    public static void showBindByView(Activity context, IGlobalSdkAPICallback.IBindClose bindCloseCallback, Integer type) {
        if (!ConfigChecker.checkInitialized(context, "showBindByView", new Object[]{type})) {
            return;
        }
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logWarn(logTag + "showBindByView : userInfo is null !!");
            return;
        }

        // type is an Integer, and the null test comes first, so the comparison with -1 unboxes
        // only non-null values.
        if (type == null
                || type == -1
                || !ConvertUtil.isSupportedThirdType(type)) {
            SdkSessionManager.getInstance().setBindCloseCallback(bindCloseCallback);
            Bundle bundle = new Bundle();
            bundle.putBoolean("from_interface_call", true);

            BindFacade.ensureConfigThen(
                    context,
                    () -> startAccountBindActivity(context, bundle)
            );
            return;
        }

        List<UserInfo.ThirdUser> thirdUsers = userInfo.getThirdUsers();
        if (thirdUsers != null) {
            for (UserInfo.ThirdUser thirdUser : thirdUsers) {
                // Each bound account's code is parsed and compared with the requested type. A
                // non-numeric code throws NumberFormatException out of this method.
                if (Integer.parseInt(thirdUser.getThirdType()) == type) {
                    LogUtil.logWarn(logTag + "showBindByView : type has been bind:" + type);
                    ErrorCode.SdkError error = ErrorCode.SdkError.ACCOUNT_USER_HAS_BOUND;
                    bindCloseCallback.onBindFail(error.code, error.message);
                    return;
                }
            }
        }

        if (type == 7 || type == 8) {
            NativeLoginResultListener<LoginBean> loginBeanNativeLoginResultListener = new NativeLoginResultListener<LoginBean>() {
                @Override
                public void onSuccess(LoginBean loginBean) {
                    LogUtil.logDebug("---BusinessPlatform---bindMobilePhone onSuccess");
                    // The new login is stored in the session and saved to the database before the
                    // callback, so onBindClose receives the updated session user.
                    SdkSessionManager.getInstance().setLoginInfo(loginBean);
                    DbManager.getInstance().saveAccount(loginBean);
                    bindCloseCallback.onBindClose(SdkSessionManager.getInstance().getUserInfo());
                }

                @Override
                public void onCancel() {
                    LogUtil.logDebug("---BusinessPlatform---bindMobilePhone onCancel");
                    ErrorCode.SdkError error = ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL;
                    bindCloseCallback.onBindFail(error.code, error.message);
                }

                @Override
                public void onLoginFail(Throwable throwable) {
                    // Falls back to the interface's default handling; bindCloseCallback is not
                    // called on this path.
                    NativeLoginResultListener.super.onLoginFail(throwable);
                }
            };
            if (type == 7) {
                ThirdAssistPlatform.startPhoneRegisterTransparent(context, loginBeanNativeLoginResultListener);
            } else if (type == 8) {
                ThirdAssistPlatform.startEmailRegister(context, loginBeanNativeLoginResultListener);
            }
        } else {
            ThirdAssistPlatform.bindThirdAccount(context, type, userInfo.getToken(), userInfo.getUid(),
                    new IGlobalSdkAPICallback.IThirdBindCallback() {
                        @Override
                        public void onBindSuccess(String uid, String token) {
                            // Reports the session's current user info to the game rather than
                            // building a user from the uid and token passed in.
                            bindCloseCallback.onBindClose(SdkSessionManager.getInstance().getUserInfo());
                        }

                        @Override
                        public void onBindFail(int errorCode, String msg) {
                            bindCloseCallback.onBindFail(errorCode, msg);
                        }
                    });
        }
    }

    /**
     * Opens the user center on the account-bind screen. The bundle carries from_interface_call set
     * to true.
     */
    private static void startAccountBindActivity(Activity context, Bundle bundle) {
        context.startActivity(ActivityUserCenter.getIntent(context, FragmentAccountBind.class, bundle));
    }


    public static void killSystem() {
        // Logs first and then ends the process with exit status 0 through System.exit.
        LogUtil.logDebug(logTag + "System kill");
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * Passes the custom data on only when the attribution library's main class is on the
     * classpath; otherwise it logs a warning and drops the data.
     */
    public static void setAdditionalData(Map<String, Object> customData) {
        if(!LibDependsUtil.isClassAvailable("com.appsflyer.AppsFlyerLib")){
            LogUtil.logWarn(logTag + "setAdditionalData call without appflyer sdk");
            return;
        }
        AdvertiseManager.getInstance().setAdditionalData(customData);
    }
}
