/*
 * Single entry point that forwards analytics and attribution calls to Facebook, Firebase,
 * AppsFlyer, Adjust and TikTok through their recorder classes. Every call first checks, per
 * integer type, whether the vendor's class is on the classpath, whether its init method has run
 * and whether collection is switched on; calls that fail the check return silently. Enable
 * switches and custom parameters set before init are only stored. Each init method pushes the
 * stored state into the vendor once it has marked the type initialized. trackEvent fans one
 * unprefixed event name out to every usable vendor, adding each vendor's prefix.
 */
package com.wellevia.global.ad;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.appsflyer.share.AppsFlyerConversionListener;
import com.wellevia.global.ad.recorder.AdjustRecorder;
import com.wellevia.global.ad.recorder.AppsFlyerRecorder;
import com.wellevia.global.ad.recorder.FacebookRecorder;
import com.wellevia.global.ad.recorder.FirebaseRecorder;
import com.wellevia.global.ad.recorder.TikTokRecorder;
import com.wellevia.global.base.utils.LibDependsUtil;
import com.wellevia.global.base.utils.LogUtil;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @Description 广告SDK管理类
 */
public class AdvertiseManager implements AdSdk {
    /**
     * Source-only marker whose int constants are the keys for every per-type map and switch in
     * this class; the annotation itself does not survive into the compiled class.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ADType {
        /**
         * Facebook
         */
        int TYPE_FACEBOOK_AD = 0;
        /**
         * Google
         */
        int TYPE_FIREBASE_ANALYSIS = 1;
        /***
         * AppsFlyer
         */
        int TYPE_APPSFLYER = 2;
        /**
         * Adjust
         */
        int TYPE_ADJUST = 3;
        /**
         * TikTok
         */
        int TYPE_TIKTOK = 4;
    }

    /**
     * These three maps are static and are touched only through the static synchronized helpers
     * below, which lock on the class, so every instance and thread shares one view of per-type
     * state.
     */
    private static final Set<Integer> initializedTypes = new HashSet<>();
    private static final Map<Integer, Boolean> libraryAvailable = new HashMap<>();
    private static final Map<Integer, Boolean> typeEnabled = new HashMap<>();
    /**
     * Accumulated across addCustomParams calls, with later values for the same key replacing
     * earlier ones, and copied whole into Adjust on every sync.
     */
    private final Map<String, String> customParams = new ConcurrentHashMap<>();

    private static class InstanceHolder {
        /**
         * Created lazily when getInstance first loads the holder class; class initialization in
         * the JVM makes that creation happen once.
         */
        private static final AdvertiseManager INSTANCE = new AdvertiseManager();
    }

    public static AdvertiseManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static private String getSdkClassName(final int type) {
        switch (type) {
            case ADType.TYPE_FACEBOOK_AD:
                return AdConstants.CLASS_FACEBOOK;
            case ADType.TYPE_FIREBASE_ANALYSIS:
                return AdConstants.CLASS_FIREBASE;

            case ADType.TYPE_APPSFLYER:
                return AdConstants.CLASS_APPSFLYER;

            case ADType.TYPE_ADJUST:
                return AdConstants.CLASS_ADJUST;

            case ADType.TYPE_TIKTOK:
                return AdConstants.CLASS_TIKTOK;
        }
        // Unknown types get an empty name, which isLibraryAvailable treats as a missing library.
        return "";
    }

    static private boolean isAdTypeUsable(final int type) {
        // The checks short-circuit left to right, so a missing library stops before the
        // not-initialized warning is logged; usable additionally requires collection to be
        // enabled.
        return isLibraryAvailable(type) && isInitialized(type) && isTypeEnabled(type);
    }

    static private boolean isTypeReady(final int type) {
        // Ready ignores the enable switch, letting setters, pause and resume reach a vendor whose
        // collection is off.
        return isLibraryAvailable(type) && isInitialized(type);
    }

    static private synchronized void setTypeEnabled(final int type, final boolean enabled) {
        typeEnabled.put(type, enabled);
    }

    static private synchronized boolean isTypeEnabled(final int type) {
        final Boolean res = typeEnabled.get(type);
        if (null == res) {
            // A type that was never switched counts as enabled.
            return true;
        }
        // Logged on every check of a disabled type, so each tracking call made while disabled adds
        // one warning.
        if (!res) {
            LogUtil.logWarn("ad type is disable:" + type);
        }
        return res;
    }

    static private synchronized void markInitialized(final int type) {
        initializedTypes.add(type);
    }

    static private synchronized boolean isInitialized(final int type) {
        final boolean ret = initializedTypes.contains(type);
        if (!ret) {
            LogUtil.logWarn("ad type is not initialized:" + type);
        }
        return ret;
    }

    static private synchronized boolean isLibraryAvailable(final int type) {
        // The class lookup runs at most once per type; the result, true or false, is cached for
        // the life of the process.
        final Boolean res = libraryAvailable.get(type);
        if (null != res) {
            return res;
        }
        final String classPath = getSdkClassName(type);
        final boolean canUsed = (!TextUtils.isEmpty(classPath) && LibDependsUtil.isClassAvailable(classPath));
        libraryAvailable.put(type, canUsed);

        if (!canUsed) {
            LogUtil.logWarn("ad library not found:" + type);
        }
        return canUsed;
    }

    /**
     * Adds the vendor prefix to an event name: "Create_role" becomes "af_Create_role" for
     * AppsFlyer and "tt_Create_role" for TikTok. Adjust names pass through unchanged, and an
     * unknown type yields null.
     */
    static public String buildEventName(String originName, final int type) {
        switch (type) {
            case ADType.TYPE_ADJUST: {
                break;
            }
            case ADType.TYPE_APPSFLYER: {
                originName = AdConstants.PREFIX_APPSFLYER + originName;
                break;
            }
            case ADType.TYPE_FACEBOOK_AD: {
                originName = AdConstants.PREFIX_FACEBOOK + originName;
                break;
            }
            case ADType.TYPE_FIREBASE_ANALYSIS: {
                originName = AdConstants.PREFIX_FIREBASE + originName;
                break;
            }
            case ADType.TYPE_TIKTOK: {
                originName = AdConstants.PREFIX_TIKTOK + originName;
                break;
            }
            default: {
                LogUtil.logError("AD type is error");
                originName = null;
                break;
            }
        }
        return originName;
    }

    @Override
    public void initFirebase(Context context) {
        if (!isLibraryAvailable(ADType.TYPE_FIREBASE_ANALYSIS)) {
            LogUtil.logWarn("firebase sdk not found");
            return;
        }
        FirebaseRecorder.init(context.getApplicationContext());
        // The type is marked initialized before the switch is applied, so an earlier
        // setFirebaseEnabled call, which only stored the flag, now reaches the SDK.
        markInitialized(ADType.TYPE_FIREBASE_ANALYSIS);
        applySdkSwitch(ADType.TYPE_FIREBASE_ANALYSIS, context);
    }

    @Override
    public void setFirebaseEnabled(Context context, boolean enabled) {
        // The flag is stored even when Firebase is not ready, so initFirebase applies it later.
        setTypeEnabled(ADType.TYPE_FIREBASE_ANALYSIS, enabled);
        if (!isTypeReady(ADType.TYPE_FIREBASE_ANALYSIS)) {
            return;
        }
        FirebaseRecorder.setCollectionEnabled(context, enabled);
    }

    @Override
    public void setFirebaseUserProperty(String name, String value) {
        if (!isTypeReady(ADType.TYPE_FIREBASE_ANALYSIS)) {
            return;
        }
        FirebaseRecorder.setUserProperty(name, value);
    }

    @Override
    public void trackFirebaseEvent(String name, Map<String, Object> content) {
        if (!isAdTypeUsable(ADType.TYPE_FIREBASE_ANALYSIS)) {
            return;
        }
        FirebaseRecorder.trackEvent(buildEventName(name, ADType.TYPE_FIREBASE_ANALYSIS), content);
    }

    @Override
    public void initAppsFlyer(Application application, String appsFlyerApiKey, AppsFlyerConversionListener conversionListener,
                              Runnable deepLinkSubscriber, Runnable installBeginReporter) {
        if (!isLibraryAvailable(ADType.TYPE_APPSFLYER)) {
            LogUtil.logWarn("appsflyer sdk not found");
            return;
        }
        // The stored enable flag is handed over before the SDK starts, so it starts with
        // collection on or off as already chosen.
        AppsFlyerRecorder.setCollectionEnabled(isTypeEnabled(ADType.TYPE_APPSFLYER));
        final boolean succ = AppsFlyerRecorder.startSdkWithConsentCheck(application, appsFlyerApiKey, conversionListener,
                deepLinkSubscriber, installBeginReporter);
        // On a false start the type stays uninitialized, so every AppsFlyer call remains a no-op
        // and init may be called again.
        if (succ) {
            markInitialized(ADType.TYPE_APPSFLYER);
            applySdkSwitch(ADType.TYPE_APPSFLYER, application);
        }
    }

    @Override
    public void initAppsFlyerWithGdpr(Context context, String appsFlyerApiKey, boolean gdpr, boolean gdprFlag, AppsFlyerConversionListener conversionListener,
                                      Runnable deepLinkSubscriber, Runnable installBeginReporter) {
        if (!isLibraryAvailable(ADType.TYPE_APPSFLYER)) {
            LogUtil.logWarn("appsflyer sdk not found");
            return;
        }
        AppsFlyerRecorder.setCollectionEnabled(isTypeEnabled(ADType.TYPE_APPSFLYER));
        // Same flow as initAppsFlyer, but the two gdpr flags are passed to startSdk instead of
        // using the consent-checking start.
        final boolean succ = AppsFlyerRecorder.startSdk(context, appsFlyerApiKey,
                gdpr, gdprFlag,
                conversionListener,
                deepLinkSubscriber, installBeginReporter);
        if (succ) {
            markInitialized(ADType.TYPE_APPSFLYER);
            applySdkSwitch(ADType.TYPE_APPSFLYER, context);
        }
    }

    @Override
    public void setAppsFlyerEnabled(Context context, boolean enabled) {
        setTypeEnabled(ADType.TYPE_APPSFLYER, enabled);
        if (!isTypeReady(ADType.TYPE_APPSFLYER)) {
            return;
        }
        AppsFlyerRecorder.enableCollection(context, enabled);
    }

    @Override
    public void setAppsFlyerCustomerId(String customId) {
        if (!isTypeReady(ADType.TYPE_APPSFLYER)) {
            return;
        }
        // Needs only readiness, so the id is set even while collection is switched off.
        AppsFlyerRecorder.setCustomerUserId(customId);
    }

    @Override
    public void trackAppsFlyerEvent(String name, Map<String, Object> content) {
        if (!isAdTypeUsable(ADType.TYPE_APPSFLYER)) {
            return;
        }
        AppsFlyerRecorder.trackEvent(buildEventName(name, ADType.TYPE_APPSFLYER), content);
    }

    @Override
    public void trackAppsFlyerPurchase(String purchaseAmount, String currency, Map<String, Object> content) {
        if (!isAdTypeUsable(ADType.TYPE_APPSFLYER)) {
            return;
        }

        // The caller's map is written into, so it must be non-null and mutable. The fixed name
        // af_purchase is sent without buildEventName.
        content.put("af_revenue", purchaseAmount);
        content.put("af_currency", currency);

        AppsFlyerRecorder.trackEvent("af_purchase", content);
    }

    @Override
    public String getAppsFlyerId(Context context) {
        // Checks only the library, not initialization, and returns an empty string when the
        // AppsFlyer class is missing.
        if (!isLibraryAvailable(ADType.TYPE_APPSFLYER)) {
            return "";
        }
        return AppsFlyerRecorder.getAppsFlyerUid(context);
    }

    @Override
    public void initAdjust(Context context) {
        if (!isLibraryAvailable(ADType.TYPE_ADJUST)) {
            LogUtil.logWarn("adjust sdk not found");
            return;
        }
        AdjustRecorder.init(context);
        // Parameters added through addCustomParams before init were only stored, so they are
        // pushed here before the type is marked initialized.
        syncAdjustParams();
        markInitialized(ADType.TYPE_ADJUST);
        applySdkSwitch(ADType.TYPE_ADJUST, context);
    }

    @Override
    public boolean isAdjustReady() {
        if (!isTypeReady(ADType.TYPE_ADJUST)) {
            return false;
        }
        // Once ready, the result is whatever AdjustRecorder.isSandboxMode returns; it is false
        // before initAdjust has run or when the library is missing.
        return AdjustRecorder.isSandboxMode();
    }

    @Override
    public void setAdjustEnabled(Context context, boolean enabled) {
        setTypeEnabled(ADType.TYPE_ADJUST, enabled);
        if (!isTypeReady(ADType.TYPE_ADJUST)) {
            return;
        }
        AdjustRecorder.setCollectionEnabled(enabled);
    }

    @Override
    public void onPause() {
        // Pause and resume check readiness only, so Adjust still gets lifecycle calls while its
        // collection is disabled.
        if (!isTypeReady(ADType.TYPE_ADJUST)) {
            return;
        }
        AdjustRecorder.pause();
    }

    @Override
    public void onResume() {
        if (!isTypeReady(ADType.TYPE_ADJUST)) {
            return;
        }
        AdjustRecorder.resume();
    }

    @Override
    public void trackAdjustEvent(String name, Map<String, Object> adjustCustomizedParam) {
        if (!isAdTypeUsable(ADType.TYPE_ADJUST)) {
            return;
        }
        AdjustRecorder.trackEvent(buildEventName(name, ADType.TYPE_ADJUST), adjustCustomizedParam);

    }

    @Override
    public void trackAdjustPurchase(String purchaseAmount, String currency, Map<String, Object> content) {
        if (!isAdTypeUsable(ADType.TYPE_ADJUST)) {
            return;
        }
        // Amount and currency are passed as given; no prefix logic is applied to purchases.
        AdjustRecorder.trackPurchase(purchaseAmount, currency, content);
    }

    @Override
    public void initFacebook(Context context) {
        if (!isLibraryAvailable(ADType.TYPE_FACEBOOK_AD)) {
            LogUtil.logWarn("facebook sdk not found");
            return;
        }
        FacebookRecorder.init(context);
        markInitialized(ADType.TYPE_FACEBOOK_AD);
        applySdkSwitch(ADType.TYPE_FACEBOOK_AD, context);
    }

    @Override
    public void setFacebookEnabled(Context context, boolean enabled) {
        setTypeEnabled(ADType.TYPE_FACEBOOK_AD, enabled);
        if (!isTypeReady(ADType.TYPE_FACEBOOK_AD)) {
            return;
        }
        FacebookRecorder.setCollectionEnabled(enabled);
    }

    @Override
    public void trackFacebookEvent(String name, Map<String, Object> facebookCustomizedParam) {
        if (!isAdTypeUsable(ADType.TYPE_FACEBOOK_AD)) {
            return;
        }
        FacebookRecorder.trackEvent(buildEventName(name, ADType.TYPE_FACEBOOK_AD), facebookCustomizedParam);
    }

    @Override
    public void trackFacebookPurchase(final String purchaseAmount, final String currency, final Map<String, Object> para) {
        if (!isAdTypeUsable(ADType.TYPE_FACEBOOK_AD)) {

            return;
        }
        FacebookRecorder.trackPurchase(purchaseAmount, currency, para);
    }

    @Override
    public void trackFacebookRegistration(final Map<String, Object> content) {
        if (!isAdTypeUsable(ADType.TYPE_FACEBOOK_AD)) {

            return;
        }
        // Registration and checkout use fixed Facebook event names and skip buildEventName, so no
        // second prefix is added.
        FacebookRecorder.trackEvent("fb_mobile_complete_registration", content);
    }

    @Override
    public void trackFacebookCheckout(final Map<String, Object> content) {
        if (!isAdTypeUsable(ADType.TYPE_FACEBOOK_AD)) {

            return;
        }
        FacebookRecorder.trackEvent("fb_mobile_initiated_checkout", content);
    }

    @Override
    public void initTikTok(Context context) {
        if (!isLibraryAvailable(ADType.TYPE_TIKTOK)) {
            LogUtil.logWarn("tiktok sdk not found");
            return;
        }
        TikTokRecorder.init(context);
        markInitialized(ADType.TYPE_TIKTOK);
        applySdkSwitch(ADType.TYPE_TIKTOK, context);
    }

    @Override
    public void setTikTokEnabled(Context context, boolean enabled) {
        setTypeEnabled(ADType.TYPE_TIKTOK, enabled);
        if (!isTypeReady(ADType.TYPE_TIKTOK)) {
            return;
        }
        TikTokRecorder.setCollectionEnabled(enabled);
    }

    @Override
    public void trackTikTokEvent(String name, Map<String, Object> tiktokCustomizedParam) {
        if (!isAdTypeUsable(ADType.TYPE_TIKTOK)) {
            return;
        }
        TikTokRecorder.trackEvent(buildEventName(name, ADType.TYPE_TIKTOK), tiktokCustomizedParam);
    }

    @Override
    public void trackTikTokPurchase(String purchaseAmount, String currency, Map<String, Object> para) {
        if (!isAdTypeUsable(ADType.TYPE_TIKTOK)) {
            return;
        }
        TikTokRecorder.trackPurchase(purchaseAmount, currency, para);
    }

    /**
     * Pushes the stored enable flag, default true, into one vendor; each init calls it after
     * markInitialized. Types outside the five cases are ignored.
     */
    private void applySdkSwitch(final int type, Context context) {
        boolean enabled = isTypeEnabled(type);
        switch (type) {
            case ADType.TYPE_FIREBASE_ANALYSIS:
                FirebaseRecorder.setCollectionEnabled(context, enabled);
                break;
            case ADType.TYPE_APPSFLYER:
                AppsFlyerRecorder.enableCollection(context, enabled);
                break;
            case ADType.TYPE_FACEBOOK_AD:
                FacebookRecorder.setCollectionEnabled(enabled);
                break;
            case ADType.TYPE_ADJUST:
                AdjustRecorder.setCollectionEnabled(enabled);
                break;
            case ADType.TYPE_TIKTOK:
                TikTokRecorder.setCollectionEnabled(enabled);
                break;
        }
    }

    @Override
    public void setAdditionalData(Map<String, Object> data) {
        // Only the library is checked, so the data is handed over even before AppsFlyer is
        // initialized or while it is disabled.
        if (!isLibraryAvailable(ADType.TYPE_APPSFLYER)) {
            LogUtil.logWarn("setAdditionalData not support, appsflyer sdk not found");
            return;
        }
        AppsFlyerRecorder.setCustomerData(data);
    }

    @Override
    public void addCustomParams(Map<String, String> params) {
        // Null or empty input is ignored without touching Adjust.
        if (params == null || params.isEmpty()) {
            return;
        }
        this.customParams.putAll(params);
        // If Adjust is not ready yet, the params wait in customParams until initAdjust syncs them.
        if (isTypeReady(ADType.TYPE_ADJUST)) {
            syncAdjustParams();
        }
    }

    @Override
    public void trackEvent(String name, Map<String, Object> content) {
        if (TextUtils.isEmpty(name)) {
            return;
        }

        // Names already carrying the af_, fb_ or ge_ prefix are rejected with an exception, since
        // each vendor's prefix is added below.
        if (name.startsWith(AdConstants.PREFIX_APPSFLYER) || name.startsWith(AdConstants.PREFIX_FACEBOOK) ||
                name.startsWith(AdConstants.PREFIX_FIREBASE)) {
            throw new IllegalArgumentException("eventName can't include ad sdk pre tag,must orignal event name ," +
                    "for example:'Create_role',not like 'ge_Create_role'! ");
        }
        if (null == content) {
            // A null map becomes an empty one, so every recorder receives a map.
            content = new HashMap<>(2);
        }

        // The same map object goes to each usable vendor in turn. For "Create_role" the names sent
        // are af_Create_role, fb_Create_role, ge_Create_role, Create_role for Adjust and
        // tt_Create_role. A vendor failing its check is skipped without affecting the others.
        if (isAdTypeUsable(ADType.TYPE_APPSFLYER)) {
            AppsFlyerRecorder.trackEvent(buildEventName(name, ADType.TYPE_APPSFLYER), content);
        }

        if (isAdTypeUsable(ADType.TYPE_FACEBOOK_AD)) {

            FacebookRecorder.trackEvent(buildEventName(name, ADType.TYPE_FACEBOOK_AD), content);
        }

        if (isAdTypeUsable(ADType.TYPE_FIREBASE_ANALYSIS)) {
            FirebaseRecorder.trackEvent(buildEventName(name, ADType.TYPE_FIREBASE_ANALYSIS), content);
        }

        if (isAdTypeUsable(ADType.TYPE_ADJUST)) {

            AdjustRecorder.trackEvent(buildEventName(name, ADType.TYPE_ADJUST), content);
        }

        if (isAdTypeUsable(ADType.TYPE_TIKTOK)) {

            TikTokRecorder.trackEvent(buildEventName(name, ADType.TYPE_TIKTOK), content);
        }
    }

    private void syncAdjustParams() {
        // A copy of the params is sent, so later changes to customParams do not alter what Adjust
        // received; each sync sends the full accumulated set.
        AdjustRecorder.addEventTokens(new HashMap<>(this.customParams));
    }
}
