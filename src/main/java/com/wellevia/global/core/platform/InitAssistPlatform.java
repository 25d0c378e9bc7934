/*
 * Runs the SDK's startup sequence. It resolves the advertising ID off the main thread, waits for
 * the record tracker, then starts the server config request and the platform lookup side by side.
 * A successful config is copied into SdkSessionManager, ThirdLoginManager and other singletons,
 * cached to JSON files, and followed by module setup and the init callback. A failed request
 * replays the cached JSON instead, and still finishes when that load fails. SharedPreferences keys
 * such as the advertising ID and platform carry values between steps and across launches, so later
 * steps read what earlier ones wrote; refreshConfig repeats the config half of the flow.
 */
package com.wellevia.global.core.platform;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.SystemClock;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.hihonor.gamecenter.gcjointoperationsdk.GCJointOperation;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.global.ad.AdvertiseManager;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.DateUtil;
import com.wellevia.global.base.utils.LocaleUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.AllConfigBean;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.core.bean.PlatFormBean;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.internal.payment.flow.PayOrchestrator;
import com.wellevia.global.core.manager.JsonFileManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.adid.AdIdManager;
import com.wellevia.global.core.moudle.deeplink.DeepLink;
import com.wellevia.global.core.moudle.permission.PermissionUtil2;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.moudle.record.RoleLoginRecordReceiver;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.ui.ActivityTransparent;
import com.wellevia.global.core.ui.FragmentGetConfigError;
import com.wellevia.global.core.update.ResUpdateManager;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.global.core.utils.DomainUtils;
import com.wellevia.global.core.utils.FileCacheUtil;
import com.wellevia.global.core.utils.ConfigChecker;
import com.wellevia.global.core.utils.LanguageUtil;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.Locale;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Game initialization
 */
public class InitAssistPlatform {

    /**
     * Prefix prepended to this class's debug and error log messages.
     */
    public static final String TAG = "---InitAssistPlatform---";
    /**
     * Process-wide guard so GCJointOperation is initialised at most once, even though finishInit
     * can run again after refreshConfig or a fallback.
     */
    private static AtomicBoolean gcJointInitialized = new AtomicBoolean(false);

    private static void logMessage(String msg) {
    }

    // -- Supporting helpers --

    private static void applyInitConfig(android.app.Activity activity,
                                        com.wellevia.global.core.bean.GetConfigBean config) {
        // Order matters: updateInitData publishes the session config first. The log flag is then
        // set explicitly, which, unlike updateInitData, also switches server logging off when
        // kgLog is not 1. The config is cached last so a later fallbackInit can replay it.
        updateInitData(activity, config);
        LogUtil.setServerLogEnabled(config.getKgLog() == 1);
        SdkSessionManager.getInstance().setAiHelpConfig(config.getAiHelpConfig());
        cacheGetConfig(activity, config);
    }

    /**
     * Stores the account config and caches it for offline fallback. Extra advertising parameters
     * are forwarded only when both the adjust event and its params are present.
     */
    private static void applyThirdAccountConfig(android.app.Activity activity,
                                                ThirdAccountConfigBean tac) {
        ThirdLoginManager.getInstance().setAccountConfig(tac);
        com.wellevia.global.core.moudle.navercafe.NaverCafeManager.initNaverSdk(activity);
        cacheThirdAccountConfig(activity, tac);
        if (tac.getAdjustEvent() != null && tac.getAdjustEvent().getEventMap() != null) {
            AdvertiseManager.getInstance().addCustomParams(
                    tac.getAdjustEvent().getEventMap());
        }
    }

    /**
     * Completion sequence shared by the network and fallback paths. The session is marked
     * initialised just before the caller's finish callback, so code inside that callback already
     * sees the init flag set; the sandbox check and the end log run afterwards.
     */
    private static void finishInit(android.app.Activity activity,
                                   IGlobalSdkAPICallback.IInitCallback initCallback) {
        ResUpdateManager.getInstance().checkUpdate(activity);
        initSdkModules(activity);
        DeepLink.handlePendingEvent();
        SdkSessionManager.getInstance().setInit(true);
        initCallback.finish();
        ConfigChecker.checkAdjustSandbox(activity);
        LogUtil.logDebug(TAG + "init sdk end");
    }

    /**
     * Runs once the advertising ID is resolved and the tracker is ready: it reports timing first,
     * then attaches and starts the SDK recorder.
     */
    private static void finishAdIdFlow(android.app.Activity activity,
                                       long adIdStartTime,
                                       com.wellevia.global.core.moudle.adid.AdIdDiagnostic adIdDiagnostic) {
        reportInitTiming(activity, adIdStartTime, adIdDiagnostic);
        startRoleLoginRecords(activity);
    }

    /**
     * Public entry point. The start time is taken before the ID lookup, so the reported timing
     * covers the lookup plus the tracker wait. Success and failure continue identically, so init
     * never stalls on a failed ID lookup.
     */
    public static void init(final android.app.Activity activity,
                             final IGlobalSdkAPICallback.IInitCallback initCallback) {
        final long adIdStartTime = System.nanoTime();
        final com.wellevia.global.core.moudle.adid.AdIdDiagnostic adIdDiagnostic =
                new com.wellevia.global.core.moudle.adid.AdIdDiagnostic();
        fetchAdIdAsync(activity, new com.wellevia.global.base.net.observer.StringObserver() {
            @Override
            protected String getTag() {
                return activity.toString();
            }

            @Override
            protected void onSuccess(java.lang.String s) {
                // The emitted ID itself is not used here; later steps read it back from
                // SharedPreferences.
                initAfterAdIdRecord(activity, adIdStartTime, initCallback, adIdDiagnostic);
            }

            @Override
            protected void onFailure(java.lang.String s) {
                initAfterAdIdRecord(activity, adIdStartTime, initCallback, adIdDiagnostic);
            }
        }, adIdDiagnostic);
    }

    private static void initAfterAdIdRecord(android.app.Activity activity,
                                            long adIdStartTime,
                                            final IGlobalSdkAPICallback.IInitCallback initCallback,
                                            com.wellevia.global.core.moudle.adid.AdIdDiagnostic adIdDiagnostic) {
        // Initialisation continues only when the SDK tracker reports ready; the string it supplies
        // is passed on as recordData.
        com.wellevia.global.core.moudle.record.RecordRegistry.getSdkTracker().initDfga(
                s -> onRecordReady(activity, adIdStartTime, adIdDiagnostic, initCallback, s));
    }

    private static void startRoleLoginRecords(android.app.Activity activity) {
        com.wellevia.global.core.moudle.record.RecordRegistry.getSdkRecorder().initAdPlatforms(activity);
    }

    private static void initGCJoint(android.app.Activity activity) {
        // Only runs when isPayTypeSix is true. compareAndSet lets the first caller win, so
        // repeated or concurrent calls skip the builder entirely.
        if (com.wellevia.global.core.common.Constant.isPayTypeSix(activity)) {
            LogUtil.logDebug(TAG + "platform is honor");
            if (gcJointInitialized.compareAndSet(false, true)) {
                LogUtil.logDebug(TAG + "init GCJoint");
                GCJointOperation.Companion.builder()
                        .enableLog(LogUtil.isLogEnabled())
                        .retry(2, 1000L)
                        .build()
                        .init(activity.getApplication());
            }
        }
    }

    private static void fetchAdIdAsync(android.app.Activity activity,
                                       Observer<String> observer,
                                       com.wellevia.global.core.moudle.adid.AdIdDiagnostic diagnostic) {
        // resolveAdId runs on an io thread because fetching the ID can block; results are
        // delivered on the main thread, so the continuation in init runs there.
        Observable.<String>create(emitter -> resolveAdId(activity, diagnostic, emitter))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * Called from finishInit every time a config is applied, so it also reruns after
     * refreshConfig; only the GCJoint step is guarded against repeats.
     */
    public static void initSdkModules(android.app.Activity activity) {
        initGCJoint(activity);
        initPayOrchestrator(activity);
    }

    /**
     * A null config returns without touching any state. Several values, such as help URL, protocol
     * URL, translate key, public key and recover days, are applied only when non-empty, so earlier
     * values survive. Most others are overwritten even with null.
     */
    public static void updateInitData(Context context, GetConfigBean getConfigBean) {
        if (getConfigBean == null) {
            return;
        }
        LogUtil.logDebug(TAG + "updateInitData data : " + getConfigBean.toString());

        SdkSessionManager.getInstance().setConfigBean(getConfigBean);
        DomainUtils.setDomains(getConfigBean.getDomains());
        DomainUtils.setActivityDomains(getConfigBean.getActivityProHosts());
        SdkSessionManager.getInstance().setLanguages(getConfigBean.getLanguages());
        SdkSessionManager.getInstance().setDefaultLanguage(getConfigBean.getLanguageDefault());
        if (!TextUtils.isEmpty(getConfigBean.getUrlHelp())) {
            SdkSessionManager.getInstance().setHelpUrl(getConfigBean.getUrlHelp());
        }

        // This branch can only turn server logging on; applyInitConfig sets the final on or off
        // state afterwards.
        if (getConfigBean.getKgLog() == 1) {
            LogUtil.setServerLogEnabled(true);
        }

        if (!TextUtils.isEmpty(getConfigBean.getUrlProtocol())) {
            SdkSessionManager.getInstance().setProtocolUrl(getConfigBean.getUrlProtocol());
        }

        // AI Help configuration
        SdkSessionManager.getInstance().setAiHelpConfig(getConfigBean.getAiHelpConfig());

        // Supported login methods
        SdkSessionManager.getInstance().setLoginTypes(ConvertUtil.convertTypes(getConfigBean.getLoginTypes()));
        SdkSessionManager.getInstance().setLoginTypeCount(getConfigBean.getLoginTypeCount());
        // Supported login methods for account binding
        SdkSessionManager.getInstance().setBindTypes(ConvertUtil.convertTypes(getConfigBean.getBindTypes()));

        // The QR login flag is true only when login types contain 22. For example, [1, 22] gives
        // true, [1, 3] gives false, and a null or empty list gives false.
        if (getConfigBean.getLoginTypes() != null && !getConfigBean.getLoginTypes().isEmpty()) {
            SdkSessionManager.getInstance().setQrLogin(getConfigBean.getLoginTypes().contains(22));
        } else {
            SdkSessionManager.getInstance().setQrLogin(false);
        }

        SdkSessionManager.getInstance().setPrivacyType(getConfigBean.getPrivacyType());
        // Privacy content and the per-language list are applied only when a privacy URL is
        // present. An empty per-language list leaves any previously stored list unchanged.
        if (!TextUtils.isEmpty(getConfigBean.getUrlPrivacy())) {
            SdkSessionManager.getInstance().setUrlPrivacy(getConfigBean.getUrlPrivacy());
            SdkSessionManager.getInstance().setPrivacyContent(getConfigBean.getPrivacyContent());
            if (getConfigBean.getSpecialLanguagePrivacyContents() != null && !getConfigBean.getSpecialLanguagePrivacyContents().isEmpty()) {
                SdkSessionManager.getInstance().setPrivacyContentList(getConfigBean.getSpecialLanguagePrivacyContents());
            }
        }
        //Common push authorization agreement
        if (getConfigBean.getPushContract() != null) {
            if (!TextUtils.isEmpty(getConfigBean.getPushContract().getContent())) {
                SdkSessionManager.getInstance().setPushContract(getConfigBean.getPushContract().getContent());
            }
        }
        // Zero is treated as not provided and keeps the current timeout.
        if (getConfigBean.getNetworkTimeout() != 0) {
            SdkSessionManager.getInstance().setNetworkTimeout(getConfigBean.getNetworkTimeout());
        }

        if (!TextUtils.isEmpty(getConfigBean.getGoogleTranslateKey())) {
            SdkSessionManager.getInstance().setGoogleTranslateKey(getConfigBean.getGoogleTranslateKey());
        }
        SdkSessionManager.getInstance().setTranslationType(getConfigBean.getTranslationType());

        // Flag conventions differ. kgSh and kgQuickLogin turn on only for exactly 1, while
        // kgUnbind turns on for any non-zero value; a value of 2 enables unbind but not quick
        // login.
        SdkSessionManager.getInstance().setKgPublish(getConfigBean.getKgSh() == 1);
        SdkSessionManager.getInstance().setTwpKg(getConfigBean.getTwpKg());
        SdkSessionManager.getInstance().setTwpUrl(getConfigBean.getThirdWebPayUrl());
        SdkSessionManager.getInstance().setOfficialWebPayUrl(getConfigBean.getOfficialWebPayUrl());
        SdkSessionManager.getInstance().setKgUnbind(getConfigBean.getKgUnbind() != 0);
        SdkSessionManager.getInstance().setKgQuickLogin(getConfigBean.getKgQuickLogin() == 1);
        SdkSessionManager.getInstance().setGuestBindPromptType(getConfigBean.getGuestBindPromptType());
        SdkSessionManager.getInstance().setGuestBindPromptDays(getConfigBean.getGuestBindPromptDays());
        ThirdLoginManager.getInstance().setWebLoginCallbackUrl(getConfigBean.getWebLoginCallbackUrl());
        ThirdLoginManager.getInstance().setProHost(getConfigBean.getProHostImapi());
        if (!TextUtils.isEmpty(getConfigBean.getClientPublicKey())) {
            SdkSessionManager.getInstance().setClientPublicKey(getConfigBean.getClientPublicKey());
        }
        if (!TextUtils.isEmpty(getConfigBean.getMaxUserRecoverDays())) {
            SdkSessionManager.getInstance().setMaxUserRecoverDays(getConfigBean.getMaxUserRecoverDays());
        }

        // A null list keeps the previously stored reissue pay types.
        if (getConfigBean.getReissuePayTypes() != null) {
            SdkSessionManager.getInstance().setReissuePayTypes(getConfigBean.getReissuePayTypes());
        }

        SdkSessionManager.getInstance().setCustomerServiceType(getConfigBean.getCustomerServiceType());
        // Customer service URL
        SdkSessionManager.getInstance().setCustomerServiceUrl(getConfigBean.getCustomerServiceUrl());
        // Default country code
        SdkSessionManager.getInstance().setCountryCode(getConfigBean.getDefaultCountryCode());
        SdkSessionManager.getInstance().setPatchUrl(getConfigBean.getPatchUrl());
        RecaptchaManager.setRecaptchaTypes(getConfigBean.getKgGoogleCaptcha());

        // Runs on every updateInitData call, with whatever render config URL the config carries.
        com.wellevia.global.core.moudle.render.RenderConfigManager.downloadRenderConfig(
                context,
                getConfigBean.getGameRenderConfigUrl()
        );
    }

    /**
     * requestConfig and fetchPlatform are started back to back and complete independently. The pay
     * orchestrator setup inside finishInit therefore reads whatever platform SharedPreferences
     * holds at that moment, or "Other" if none is stored.
     */
    private static void onRecordReady(android.app.Activity activity,
                                      long adIdStartTime,
                                      com.wellevia.global.core.moudle.adid.AdIdDiagnostic adIdDiagnostic,
                                      IGlobalSdkAPICallback.IInitCallback initCallback,
                                      String recordData) {
        finishAdIdFlow(activity, adIdStartTime, adIdDiagnostic);
        requestConfig(activity, initCallback, false);
        fetchPlatform(activity);
        try {
            // Warm-up failures, Errors included, are swallowed so they never abort init after the
            // config request has been sent.
            com.wellevia.global.core.moudle.adid.AdIdCollector.warmUpAsync(activity);
        } catch (Throwable ignored) {
        }
    }

    /**
     * On success, session state and account config are applied first, then finishInit fires the
     * caller's callback, and only then are the extras applied. The time offset and role-login
     * alarm are therefore set after the callback. Any error falls back to the cached JSON.
     */
    public static void requestConfig(android.app.Activity activity, final IGlobalSdkAPICallback.IInitCallback initCallback, boolean isShowLoading) {
        ApiServiceManager2.getConfig(activity, isShowLoading, new BaseGameObserver<GetConfigBean>(activity) {
            @Override
            protected String setTag() {
                return activity.toString();
            }

            @Override
            protected void onSuccess(GetConfigBean data) {
                applyInitConfig(activity, data);
                applyThirdAccountConfig(activity, data.getThirdAccountConfigBean());
                finishInit(activity, initCallback);
                applyGetConfigExtras(activity, data);

            }

            @Override
            protected void onError(int code, String msg) {
                LogUtil.logError("---GameObserver---updateConfigFromNet failed code: " + code + " errorMsg:" + msg);
                fallbackInit(activity, initCallback);
            }
        });
    }

    /**
     * Same handling as requestConfig but through the refresh endpoint. Success reruns finishInit,
     * so the callback and initSdkModules run again.
     */
    public static void refreshConfig(android.app.Activity activity, final IGlobalSdkAPICallback.IInitCallback initCallback, boolean isShowLoading) {
        ApiServiceManager2.postConfig(activity, isShowLoading, new BaseGameObserver<GetConfigBean>(activity) {
            @Override
            protected String setTag() {
                return activity.toString();
            }

            @Override
            protected void onSuccess(GetConfigBean data) {
                applyInitConfig(activity, data);
                applyThirdAccountConfig(activity, data.getThirdAccountConfigBean());
                finishInit(activity, initCallback);
                applyGetConfigExtras(activity, data);
            }

            @Override
            protected void onError(int code, String msg) {
                LogUtil.logError("---GameObserver---updateConfigFromNet failed code: " + code + " errorMsg:" + msg);
                fallbackInit(activity, initCallback);
            }
        });
    }

    private static void resolveAdId(android.app.Activity activity,
                                    com.wellevia.global.core.moudle.adid.AdIdDiagnostic adIdDiagnostic,
                                    ObservableEmitter e) throws Exception {
        // Emits a cached ID right away and refreshes it afterwards; without a cache, waits for a fresh one.
        String adIdCache = SpUtil.getStringOrEmpty(activity, "preference_param_advertising_id");
        // The diagnostic records whether a cached ID served this init, which decides if the caller
        // waits for a live fetch.
        if (TextUtils.isEmpty(adIdCache)) {
            adIdDiagnostic.setInitUsed(false);
            e.onNext(fetchAdvertisingId(activity, adIdDiagnostic));
            e.onComplete();
        } else {
            adIdDiagnostic.setInitUsed(true);
            e.onNext(adIdCache);
            e.onComplete();
            // This still runs on the same io thread after onComplete. Its return value is dropped
            // here, but fetchAdvertisingId stores a fresh ID for later readers.
            fetchAdvertisingId(activity, adIdDiagnostic);
        }
    }

    /**
     * Catches every Exception and LinkageError. It returns a fresh ID when one is found (and
     * stores it), otherwise the cached value, or an empty string when neither exists.
     */
    private static String fetchAdvertisingId(Context context,
                                             com.wellevia.global.core.moudle.adid.AdIdDiagnostic adIdDiagnostic) {
        String adIdCache = "";
        // Tracks whether the pay-type check finished. A failure before it is tagged
        // "provider_selection_error"; a failure after it passes null.
        boolean payTypeChecked = false;
        try {
            adIdCache = SpUtil.getStringOrEmpty(context, "preference_param_advertising_id");
            boolean isPayTypeThree = com.wellevia.global.core.common.Constant.isPayTypeThree(context);
            payTypeChecked = true;
            adIdDiagnostic.setProvider(!isPayTypeThree);
            // Permission state is recorded only when not pay type three, and its failure is
            // ignored so the ID fetch still runs.
            if (!isPayTypeThree) {
                try {
                    com.wellevia.global.core.moudle.adid.AdIdCollector.recordPermissionState(context, adIdDiagnostic);
                } catch (Exception | LinkageError e) {
                }
            }
            String adId = AdIdManager.getProvider(isPayTypeThree ? AdIdManager.AdIdType.HW : AdIdManager.AdIdType.GOOGLE, adIdDiagnostic).fetchAdId(context, adIdDiagnostic);
            // An empty live result falls back to the cache. For example, cache "abc" with fetch ""
            // returns "abc" with cacheAvailable true, and the stored value stays unchanged.
            if (TextUtils.isEmpty(adId)) {
                adIdDiagnostic.setCacheAvailable(!TextUtils.isEmpty(adIdCache));
                return adIdCache;
            }
            LogUtil.logError(TAG + "更新adid到sp文件：" + adId);
            // Overwriting the preference lets the next launch's resolveAdId serve this ID
            // immediately from cache.
            SpUtil.setString(context, "preference_param_advertising_id", adId);
            return adId;
        } catch (Exception | LinkageError e) {
            try {
                adIdDiagnostic.setError(e, payTypeChecked ? null : "provider_selection_error");
                adIdDiagnostic.setCacheAvailable(!TextUtils.isEmpty(adIdCache));
            } catch (Exception | LinkageError ignored) {
            }
            return adIdCache;
        } finally {
            // finish(false) runs on every exit path, including the background refresh that runs
            // after a cached ID was already emitted.
            adIdDiagnostic.finish(false);
        }
    }

    /**
     * Task after initialization
     *
     * @param activity              Activity
     * @param recordAllStartTime    Start time of the advertising ID fetch
     * @param adIdDiagnostic        Device ID fetch diagnostic
     */
    private static void reportInitTiming(final Activity activity, final long recordAllStartTime,
                                         com.wellevia.global.core.moudle.adid.AdIdDiagnostic adIdDiagnostic) {
        com.wellevia.global.core.moudle.record.RecordRegistry.getGameRecorder().initAppInfo(activity, InitAssistPlatform::logMessage);

        // This may be the cached ID or one already refreshed by the background fetch, depending on
        // timing.
        String adid = SpUtil.getStringOrEmpty(activity, "preference_param_advertising_id");
        // Converts nanoseconds to milliseconds. For example, 12,345,678 ns gives 12.345678,
        // formatted as "12.3ms"; some default locales print a comma as the decimal separator.
        double initAllTime = (System.nanoTime() - recordAllStartTime) / 1000000.0;
        com.wellevia.global.core.moudle.adid.AdIdCollector.collectAdId(
                adid,
                String.format(Locale.getDefault(), "%.1fms", initAllTime),
                adIdDiagnostic);

        // Queued tracker data is flushed by initDfga's result; the SDK session starts here.
        com.wellevia.global.core.moudle.record.RecordRegistry.getSdkTracker().recordStartSdk();

        Log.e("WelleVia", "ndid:" + DeviceUtil.getCurrentDeviceId(activity));
        Log.e("WelleVia", "udid:" + DeviceUtil.getDfgaDeviceId(activity));
    }

    /**
     * Precondition: context must be an Activity because of the cast at the end. The platform
     * defaults to "Other" when fetchPlatform has not stored one yet.
     */
    private static void initPayOrchestrator(Context context) {
        String platform = SpUtil.getString(context, "preference_param_platform", "Other");
        // The resolveChannelId value is passed in both numeric positions of DfgaParam.
        int countryId = com.wellevia.global.core.common.Constant.resolveChannelId(context);
        InitParam.DfgaParam dfgaParam = new InitParam.DfgaParam(
                SpUtil.getStringOrEmpty(context, "preference_param_advertising_id"),
                SpUtil.getStringOrEmpty(context, "preference_param_appsflyer_id"),
                countryId, platform,
                countryId, DomainUtils.getClientDomains(), DomainUtils.getLogxDomains()
        );

        //1.Get private key and app ID
        String privateKey = com.wellevia.global.base.update.config.ConfigReader.getDecryptedString(com.wellevia.global.base.AppContextHolder.getContext(), "gw_private_key");
        // parseInt throws NumberFormatException if the decrypted value is not a decimal integer,
        // and that propagates out through finishInit.
        int appId = Integer.parseInt(com.wellevia.global.base.update.config.ConfigReader.getDecryptedString(com.wellevia.global.base.AppContextHolder.getContext(), "gw_app_id"));
        //2.Building InitParam
        InitParam.Builder initParamBuilder = new InitParam.Builder()
                .setAppId(appId)
                .setPrivateKey(privateKey)
                .setDfgaParam(dfgaParam)
                .setDeviceId(DeviceUtil.getCurrentDeviceId(context))
                .setDebug(LogUtil.isLogEnabled())
                .setDomain(DomainUtils.getGatewayDomains());

        //3.Call PayOrchestrator to initialize SDK
        PayOrchestrator.init((Activity) context, initParamBuilder.build());
    }

    /**
     * Written on every applied config so fallbackInit's loadAllConfigAsync can restore it when the
     * network request fails.
     */
    public static void cacheGetConfig(Context context, GetConfigBean getConfigBean) {
        JsonFileManager.getInstance().saveInitConfig(context, getConfigBean);
    }

    /**
     * Cached alongside the init config so the fallback path restores both together.
     */
    public static void cacheThirdAccountConfig(Context context, ThirdAccountConfigBean thirdAccountConfigBean) {
        JsonFileManager.getInstance().saveThirdAccountConfig(context, thirdAccountConfigBean);
    }

    /**
     * intervalTime is in milliseconds relative to elapsedRealtime. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses the same PendingIntent, so a new call replaces the pending alarm
     * instead of adding another. FLAG_IMMUTABLE is required from API 31.
     */
    public static void scheduleRoleLoginRecord(Context context, long intervalTime) {
        Intent intent = new Intent(context, RoleLoginRecordReceiver.class);
        PendingIntent sender = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // Schedules an alarm to perform the specified type of operation that should take place at the given time.
        // Similar to setRepeating(int, long, long, PendingIntent), but does not repeat, Alarm will be canceled automatically once time has elapsed.
        long currentTime = SystemClock.elapsedRealtime();
        long random = new Random().nextInt(1000 * 60 * 5);
        // Example: elapsed time 500,000 ms and interval 3,600,000 ms give a trigger at 4,100,000
        // ms plus the random delay, about an hour later, with time in deep sleep counted.
        long recordTime = currentTime + intervalTime + random;
        LogUtil.logDebug("RoleLogin record："
                + "\ncurrentTime :" + currentTime
                + "\nintervalTime:" + intervalTime
                + "\nrandom:" + random
                + "\nintervalTime+random:" + (intervalTime + random)
                + "\nrecordTime  :" + recordTime
                + "\ndata Time   :" + DateUtil.formatTime(System.currentTimeMillis() + intervalTime + random, "yyyy-MM-dd HH:mm:ss")
        );

        // ELAPSED_REALTIME_WAKEUP wakes the device, but set is inexact on API 19 and later, so the
        // system may defer delivery.
        am.set(AlarmManager.ELAPSED_REALTIME_WAKEUP, recordTime, sender);
    }

    /**
     * Builds the rationale, retry and denied texts, in that order, in the language LanguageUtil
     * resolves. It passes them with a localized title and the exact-alarm settings action to
     * PermissionUtil2.
     */
    @RequiresApi(api = Build.VERSION_CODES.S)
    private static void scheduleExactAlarmPermission(Context context, PermissionUtil2.SinglePermissionCallback singlePermissionCallback) {
        Context localizedContext = LocaleUtil.withLocale(context, LanguageUtil.resolveLocale(context));
        String rational = ResourceHelper.getString(localizedContext, "global_lib_schedule_alarm_permission");
        String bar = ResourceHelper.getString(localizedContext, "global_lib_schedule_alarm_permission_retry");
        String desc = ResourceHelper.getString(localizedContext, "global_lib_schedule_alarm_permission_denied");
        PermissionUtil2.startSpecialPermission(
                context,
                new String[]{rational, bar, desc},
                ResourceHelper.getString(localizedContext, "global_lib_schedule_alarm"),
                Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM,
                singlePermissionCallback);
    }

    /**
     * Returns true when no config has been applied yet and opens the config error screen. The
     * retry callback is stored before the activity starts so the screen can retrieve it.
     * SINGLE_TOP avoids stacking a second copy when it is already on top.
     */
    public static boolean openRetryIfNoConfig(final Context context, FragmentGetConfigError.ReTryCallback reTryCallback) {
        boolean noConfig = SdkSessionManager.getInstance().getConfigBean() == null;
        if (noConfig) {
            SdkSessionManager.getInstance().setRetryCallback(reTryCallback);
            Intent intent = ActivityTransparent.getIntent(context, FragmentGetConfigError.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
            context.startActivity(intent);
        }
        return noConfig;
    }

    /**
     * Only a non-empty platform is stored, and the tracker is told it changed. Errors are just
     * logged, so the previously stored platform stays in use.
     */
    public static void fetchPlatform(Activity activity) {
        ApiServiceManager2.getPlatforms(activity, new BaseGameObserver<PlatFormBean>(activity) {
            @Override
            protected String setTag() {
                return activity.toString();
            }

            @Override
            protected void onSuccess(PlatFormBean data) {
                String platform = data == null ? null : data.getPlatform();
                if (!TextUtils.isEmpty(platform)) {
                    SpUtil.setString(activity, "preference_param_platform", platform);
                    com.wellevia.global.core.moudle.record.RecordRegistry.getSdkTracker().updateDfgaConfig();
                    LogUtil.logDebug("---GameObserver---getPlatform async success platform:" + platform);
                }
            }

            @Override
            protected void onError(int code, String msg) {
                LogUtil.logError("---GameObserver---getPlatform async failed code: " + code + " errorMsg:" + msg);
            }
        });
    }

    /**
     * Runs after the init callback on the network path only. The two checks only log mismatches
     * and never stop init.
     */
    private static void applyGetConfigExtras(android.app.Activity activity,
                                             com.wellevia.global.core.bean.GetConfigBean config) {
        if (!ConfigChecker.checkFacebookAppId(activity, config.getAdidFacebook())) {
            LogUtil.logError(TAG + "facebook_app_id is inconsistent with the server!");
        }

        if (!ConfigChecker.checkAppsFlyerKey(activity, config.getAppsFlyerConfig().getDevKey())) {
            LogUtil.logError(TAG + "af_dev_key is inconsistent with the server!");
        }

        // Stores the server-minus-device offset in seconds. For example, server 1000 and device
        // 990 store 10.
        if (!TextUtils.isEmpty(String.valueOf(config.getTimestamp()))) {
            SpUtil.setLong(activity, "preference_param_time_d_value",
                    config.getTimestamp() - DateUtil.currentTimeSeconds());
        }

        // The role-login alarm is scheduled only when the flag is exactly 1 and the interval is
        // non-zero. From API 31 the exact-alarm permission is asked first when it is not held; the
        // alarm is scheduled whatever the answer.
        if (config.getKgRoleLoginLog() == 1 && config.getRoleLoginLogInterval() != 0) {
            AlarmManager am = (AlarmManager) activity.getSystemService(Context.ALARM_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && !am.canScheduleExactAlarms()) {
                scheduleExactAlarmPermission(activity,
                        status -> scheduleRoleLoginRecord(activity, config.getRoleLoginLogInterval()));
            } else {
                scheduleRoleLoginRecord(activity, config.getRoleLoginLogInterval());
            }
        }
    }

    /**
     * The tracker is told a fallback happened before the cached JSON loads asynchronously. Both
     * outcomes end in finishInit, so the caller's callback always fires. When the load fails, the
     * session config stays unset unless an earlier run set it, which openRetryIfNoConfig can
     * detect.
     */
    private static void fallbackInit(android.app.Activity activity,
                                     final IGlobalSdkAPICallback.IInitCallback initCallback) {
        LogUtil.logDebug(TAG + "updateConfigFromNetOnFailedV2 init failed");
        com.wellevia.global.core.moudle.record.RecordRegistry.getSdkTracker().recordGetConfigV2Failed();

        JsonFileManager.getInstance().loadAllConfigAsync(activity, new FileCacheUtil.LoadCallback<AllConfigBean>() {
            @Override
            public void onSuccess(AllConfigBean configBean) {
                // The extras step from the network path is not repeated here, so the time offset
                // and role-login alarm are not updated from the cache.
                applyInitConfig(activity, configBean.getInitConfigBean());
                applyThirdAccountConfig(activity, configBean.getThirdAccountConfigBean());
                finishInit(activity, initCallback);
            }

            @Override
            public void onFail(Throwable t) {
                LogUtil.logError(TAG + "getAllConfigAsy failed:" + t.toString());
                finishInit(activity, initCallback);
            }
        });
    }
}
