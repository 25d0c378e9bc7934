/*
 * Starts AppsFlyer in stages and caches what it needs until the SDK can use it. initAppsFlyer runs
 * once and registers a session-ready listener. A start request then sets consent and the cached
 * additional data. tryStart is the only place the SDK actually starts, and it does so only when
 * the session-ready callback has fired, a start was requested and collection is enabled. It runs
 * the install-begin reporter at most once, then clears sessionReady so the next start needs a
 * fresh callback. Customer data is kept across calls and pushed once the SDK is initialized.
 */
package com.wellevia.global.ad.recorder;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.AppsFlyerConsent;
import com.appsflyer.share.AppsFlyerConversionListener;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ServiceAvailabilityUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * appsFlyer是基于网络的，延迟初始化，负责缓存
 */

public class AppsFlyerRecorder {

    /**
     * Set after the first init; it blocks a repeat init and decides whether setCustomerData and
     * enableCollection talk to the SDK.
     */
    private static volatile boolean initialized = false;
    /**
     * Set by either start method; no method here clears it.
     */
    private static volatile boolean startRequested = false;
    /**
     * Set by the session-ready listener and cleared right after each start.
     */
    private static volatile boolean sessionReady = false;
    /**
     * A one-shot task stored on the first start request; tryStart takes it and sets the field to
     * null.
     */
    private static volatile Runnable installBeginReporter;
    /**
     * Collects every map passed to setCustomerData, guarded by its own lock and copied before the
     * SDK sees it.
     */
    private static final Map<String, Object> customerData = new HashMap<>();
    private static volatile boolean collectionEnabled = true;


    public static void trackEvent(final String eventName, final Map<String, Object> params) {
        // Events are dropped, not queued, while collection is off.
        if(!AppsFlyerRecorder.collectionEnabled){
            LogUtil.logDebug("appsflyer ad event skip because collection disabled, event name: " + eventName);
            return;
        }

        LogUtil.logDebug("appsflyer ad event name: " + eventName + ", params : " + params);
        AppsFlyerLib.getInstance().logEvent(AppContextHolder.getContext(), eventName, params);
    }

    public static String getAppsFlyerUid(Context context){
        return AppsFlyerLib.getInstance().getAppsFlyerUID(context);
    }

    /**
     * 启动 AppsFlyer SDK，可返回是否实际发起了启动流程。
     *
     * @param context application context
     * @return true表示已经开始启动流程；false表示因需要用户GDPR同意而延迟启动
     */
    public static boolean startSdkWithConsentCheck(Context context,
            String afDevKey,
            AppsFlyerConversionListener conversionListener,
            Runnable deepLinkSubscriber,
            Runnable installBeginReporter){
        AppsFlyerLib.getInstance().setDebugLog(LogUtil.isLogEnabled());
        initAppsFlyer(context, afDevKey, conversionListener);

        // In the EU area it returns before setting consent, data or startRequested, so no start
        // happens until startSdk is called with the user's consent choice.
        if (ServiceAvailabilityUtil.isEuArea(context)) {
            LogUtil.logDebug("appsflyer start delayed because gdpr user consent is required");
            return false;
        }

        // Outside the EU, consent is marked as not required.
        AppsFlyerLib.getInstance().setConsentData(buildConsent(false, false));
        applyAdditionalData();

        // Only the first start request runs the deep link subscriber and stores the reporter;
        // later calls cannot replace it.
        if (!startRequested) {
            if (deepLinkSubscriber != null) {
                deepLinkSubscriber.run();
            }
            AppsFlyerRecorder.installBeginReporter = installBeginReporter;
        }
        startRequested = true;
        // If the session is not ready yet, nothing starts now; onSessionReady retries later.
        tryStart();
        return true;
    }

    public static boolean startSdk(Context context,
            String afDevKey,
            boolean consentRequired,
            boolean userDataEnable,
            AppsFlyerConversionListener conversionListener,
            Runnable deepLinkSubscriber,
            Runnable installBeginReporter){
        AppsFlyerLib.getInstance().setDebugLog(LogUtil.isLogEnabled());
        initAppsFlyer(context, afDevKey, conversionListener);

        AppsFlyerLib.getInstance().setConsentData(buildConsent(consentRequired, userDataEnable));
        applyAdditionalData();

        if (!startRequested) {
            if (deepLinkSubscriber != null) {
                deepLinkSubscriber.run();
            }
            AppsFlyerRecorder.installBeginReporter = installBeginReporter;
        }
        startRequested = true;
        tryStart();
        return true;
    }

    /**
     * With consentRequired true, GDPR applies and both data-use flags follow userDataEnable, e.g.
     * (true, false) gives TRUE, FALSE, FALSE, null; otherwise GDPR is FALSE and the rest null.
     */
    private static AppsFlyerConsent buildConsent(boolean consentRequired, boolean userDataEnable) {
        if (consentRequired) {
            return new AppsFlyerConsent(Boolean.TRUE,
                    Boolean.valueOf(userDataEnable),
                    Boolean.valueOf(userDataEnable),
                    null);
        }
        return new AppsFlyerConsent(Boolean.FALSE, null, null, null);
    }

    /**
     * Synchronized on the class, so start calls on two threads still init only once.
     */
    private static synchronized void initAppsFlyer(Context context,
            String afDevKey,
            AppsFlyerConversionListener conversionListener) {
        if (initialized) {
            return;
        }
        AppsFlyerLib.getInstance().init(afDevKey,
                conversionListener,
                context.getApplicationContext());
        initialized = true;
        AppsFlyerLib.getInstance().registerSessionReadyListener(AppsFlyerRecorder::onSessionReady);
    }

    private static void applyAdditionalData() {
        Map<String, Object> snapshot;
        synchronized (customerData) {
            // The copy is made under the lock so the SDK never gets a map that is still being
            // changed.
            snapshot = new HashMap<>(customerData);
        }
        AppsFlyerLib.getInstance().setAdditionalData(snapshot);
    }

    public static void setCustomerData(Map<String, Object> data) {
        // Null or empty input leaves the cache as it is.
        if (data == null || data.isEmpty()) {
            LogUtil.logDebug("appflyer ad setAdditionalData: null");
            return;
        }

        Map<String, Object> snapshot;
        synchronized (customerData) {
            customerData.putAll(data);
            snapshot = new HashMap<>(customerData);
        }

        // Before init the data is only cached; applyAdditionalData sends the merged copy on the
        // next start call.
        if (!initialized) {
            return;
        }

        try {
            AppsFlyerLib.getInstance().setAdditionalData(snapshot);
        } catch (Exception e) {
            // The cached data is kept, so a later start call resends it.
            LogUtil.logWarn("appsflyer setAdditionalData failed: " + e.getMessage() + ", data has been cached");
        }
    }

    public static void enableCollection(Context applicationContext, boolean enable) {
        LogUtil.logDebug("appflyer ad setCollectionEnable: " + enable);

        AppsFlyerRecorder.collectionEnabled = enable;
        // stop(true) pauses the SDK when disabling and stop(false) resumes it; after an enable, a
        // pending start is retried.
        AppsFlyerLib.getInstance().stop(!enable, applicationContext);
        if(enable && AppsFlyerRecorder.initialized){
            tryStart();
        }
    }

    /**
     * Changes only the flag; unlike enableCollection it neither calls the SDK nor retries the
     * start.
     */
    public static void setCollectionEnabled(boolean enable){
        AppsFlyerRecorder.collectionEnabled = enable;
    }

    public static void setCustomerUserId(String customID) {
        AppsFlyerLib.getInstance().setCustomerUserId(customID);
    }

    private static void onSessionReady() {
        // Uses the class monitor, the same lock the static synchronized tryStart holds.
        synchronized (AppsFlyerRecorder.class) {
            sessionReady = true;
            tryStart();
        }
    }

    private static synchronized void tryStart() {
        // All three conditions are required; e.g. if the session becomes ready before startSdk,
        // the flag waits and startSdk's own tryStart starts the SDK.
        if (sessionReady && startRequested && collectionEnabled) {
            Runnable reporter = installBeginReporter;
            // take the reporter so that it runs only once
            installBeginReporter = null;
            if(reporter!= null)
            {
                try {
                    // A failing reporter is logged so the SDK start still goes ahead.
                    reporter.run();
                } catch (Exception e) {
                    LogUtil.logWarn("report AFInstallBegin failed: " + e.getMessage());
                }
            }


            AppsFlyerLib.getInstance().start();
            sessionReady = false; // prevent a second start in the same session
        }
    }
}
