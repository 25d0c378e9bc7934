/*
 * Stand-in for the AppsFlyer SDK's entry point (the served 6.x has another API than the one the
 * SDK calls). It sends nothing: it keeps what it is given (dev key, consent, additional data,
 * customer id, uninstall token, logged events, started/stopped state) for the example and the
 * tests to read. The session-ready listener is told as soon as init has run; the install id is
 * made once per app install and kept in the app's preferences. As on a device, the link an activity
 * was opened with (its intent's data, read when it resumes) goes to the deep-link subscriber: FOUND
 * with the link's query parameters when it carries deep_link_value, else NOT_FOUND.
 */
package com.appsflyer;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.appsflyer.share.AppsFlyerConsent;
import com.appsflyer.share.AppsFlyerConversionListener;
import com.appsflyer.share.deeplink.DeepLink;
import com.appsflyer.share.deeplink.DeepLinkListener;
import com.appsflyer.share.deeplink.DeepLinkResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class AppsFlyerLib {

    /** Told once the SDK can start a session. */
    public interface SessionReadyListener {
        void onSessionReady();
    }

    /** One logged event, as given. */
    public static class LoggedEvent {
        public final String name;
        public final Map<String, Object> values;

        LoggedEvent(String name, Map<String, Object> values) {
            this.name = name;
            this.values = values == null ? Collections.emptyMap() : new HashMap<>(values);
        }

        @Override
        public String toString() {
            return name + " " + values;
        }
    }

    private static final AppsFlyerLib INSTANCE = new AppsFlyerLib();
    private static final String PREFS = "appsflyer_stand_in";

    private String devKey;
    private AppsFlyerConversionListener conversionListener;
    private DeepLinkListener deepLinkListener;
    private AppsFlyerConsent consent;
    private Map<String, Object> additionalData = new HashMap<>();
    private String customerUserId;
    private String uninstallToken;
    private boolean initialized;
    private boolean debugLog;
    private boolean stopped;
    private int startCount;
    private final List<LoggedEvent> events = new ArrayList<>();
    /** The last intent whose link went to the subscriber, so a link is handed on once. */
    private Intent linkIntent;
    /** The app whose activities' links are read. */
    private Application linkApp;

    public static AppsFlyerLib getInstance() {
        return INSTANCE;
    }

    public synchronized AppsFlyerLib init(String devKey, AppsFlyerConversionListener listener, Context context) {
        this.devKey = devKey;
        this.conversionListener = listener;
        if (context != null && context.getApplicationContext() instanceof Application && context.getApplicationContext() != linkApp) {
            linkApp = (Application) context.getApplicationContext();
            linkApp.registerActivityLifecycleCallbacks(new LinkReader());
        }
        this.initialized = true;
        return this;
    }

    /** Reads the link a resumed activity was opened with and hands it to the deep-link subscriber. */
    private class LinkReader implements Application.ActivityLifecycleCallbacks {
        @Override
        public void onActivityResumed(Activity activity) {
            Intent intent = activity.getIntent();
            Uri link = intent == null ? null : intent.getData();
            if (link == null || intent == linkIntent || deepLinkListener == null || !link.isHierarchical()) {
                return;
            }
            linkIntent = intent;
            Map<String, String> values = new HashMap<>();
            for (String name : link.getQueryParameterNames()) {
                values.put(name, link.getQueryParameter(name));
            }
            values.put("link", link.toString());
            deepLinkListener.onDeepLinking(new DeepLinkResult(values.containsKey("deep_link_value")
                    ? DeepLinkResult.Status.FOUND : DeepLinkResult.Status.NOT_FOUND, new DeepLink(values)));
        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }

    public void registerSessionReadyListener(SessionReadyListener listener) {
        if (initialized) {
            listener.onSessionReady();
        }
    }

    public synchronized void start() {
        startCount++;
    }

    public synchronized void stop(boolean shouldStop, Context context) {
        stopped = shouldStop;
    }

    public synchronized void logEvent(Context context, String eventName, Map<String, Object> values) {
        if (!stopped) {
            events.add(new LoggedEvent(eventName, values));
        }
    }

    public synchronized String getAppsFlyerUID(Context context) {
        android.content.SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uid = prefs.getString("uid", null);
        if (uid == null) {
            uid = System.currentTimeMillis() + "-" + UUID.randomUUID().getLeastSignificantBits();
            prefs.edit().putString("uid", uid).apply();
        }
        return uid;
    }

    public void setDebugLog(boolean debugLog) {
        this.debugLog = debugLog;
    }

    public synchronized void setConsentData(AppsFlyerConsent consent) {
        this.consent = consent;
    }

    public synchronized void setAdditionalData(Map<String, Object> data) {
        this.additionalData = data == null ? new HashMap<>() : new HashMap<>(data);
    }

    public synchronized void setCustomerUserId(String customerUserId) {
        this.customerUserId = customerUserId;
    }

    public void subscribeForDeepLink(DeepLinkListener listener) {
        this.deepLinkListener = listener;
    }

    public synchronized void updateServerUninstallToken(Context context, String token) {
        this.uninstallToken = token;
    }

    // What the stand-in was given, for the example and the tests.

    public String getDevKey() {
        return devKey;
    }

    public AppsFlyerConversionListener getConversionListener() {
        return conversionListener;
    }

    public DeepLinkListener getDeepLinkListener() {
        return deepLinkListener;
    }

    public synchronized AppsFlyerConsent getConsent() {
        return consent;
    }

    public synchronized Map<String, Object> getAdditionalData() {
        return new HashMap<>(additionalData);
    }

    public synchronized String getCustomerUserId() {
        return customerUserId;
    }

    public synchronized String getUninstallToken() {
        return uninstallToken;
    }

    public boolean isDebugLog() {
        return debugLog;
    }

    public synchronized boolean isStopped() {
        return stopped;
    }

    public synchronized int getStartCount() {
        return startCount;
    }

    public synchronized List<LoggedEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
