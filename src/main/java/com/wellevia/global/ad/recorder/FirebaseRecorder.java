/*
 * Logs events through one FirebaseAnalytics instance that init creates, turning parameters into
 * string Bundle values. Events are skipped with a debug log when init has not run.
 * setCollectionEnabled switches collection in the SDK itself.
 */
package com.wellevia.global.ad.recorder;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.wellevia.global.base.utils.LogUtil;

import java.util.Map;

public class FirebaseRecorder {

    /**
     * Null until init; trackEvent and setUserProperty both check it.
     */
    private static FirebaseAnalytics analytics;
    private static boolean collectionEnabled = true;


    public static void init(Context context) {
        if(analytics == null) {
            analytics = FirebaseAnalytics.getInstance(context);
        }
    }


    /**
     * @param eventName firebase 事件名称
     * @param params    参数
     */
    public static void trackEvent(final String eventName, final Map<String, Object> params) {
        // There is no collectionEnabled check here; suppression comes from the SDK setting applied
        // in setCollectionEnabled.
        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                bundle.putString(entry.getKey(),
                        entry.getValue() == null ? "null" : entry.getValue().toString());
            }
        }

        if (analytics != null) {
            LogUtil.logDebug("firebase ad event name: " + eventName + ", params : " + params);
            analytics.logEvent(eventName, bundle);
        } else {
            LogUtil.logDebug("firebaseEvent error : mFirebaseAnalytics is null ; " + eventName);
        }
    }

    public static void setUserProperty(String key, String value) {
        // Calls made before init are silently ignored.
        if (analytics != null) {
            analytics.setUserProperty(key, value);
        }
    }

    public static void setCollectionEnabled(Context context, boolean enable) {
        LogUtil.logDebug("firebase ad setCollectionEnable: " + enable);
        collectionEnabled = enable;
        // Gets its instance from the given context, so it works even before init.
        FirebaseAnalytics instance = FirebaseAnalytics.getInstance(context);
        instance.setAnalyticsCollectionEnabled(enable);
    }
}
