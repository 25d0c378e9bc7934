/*
 * Sends events and purchases to Facebook App Events through one logger that init creates. Both are
 * dropped while collection is off. Event parameters are copied into a Bundle as strings before
 * logging.
 */
package com.wellevia.global.ad.recorder;

import android.content.Context;
import android.os.Bundle;

import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.appevents.AppEventsLogger;
import com.wellevia.global.base.utils.LogUtil;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class FacebookRecorder {

    /**
     * Created only by init; both tracking methods use it directly, so init must run first.
     */
    private static AppEventsLogger logger;
    private static boolean collectionEnabled = true;


    public static void init(Context context){
        // Later init calls do nothing, including the debug and logging settings.
        if(logger == null){
            logger = AppEventsLogger.newLogger(context.getApplicationContext());
            FacebookSdk.setIsDebugEnabled(LogUtil.isLogEnabled());
            FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        }
    }


    public static void trackEvent(final String eventName, final Map<String, Object> params) {
        if(!FacebookRecorder.collectionEnabled){
            return;
        }

        Bundle bundle = new Bundle();
        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // A null value is stored as the string "null".
                bundle.putString(entry.getKey(),
                        entry.getValue() == null ? "null" : entry.getValue().toString());
            }
        }
        LogUtil.logDebug("facebook ad event name: " + eventName + ", params : " + params);
        logger.logEvent(eventName, bundle);
    }

    public static void trackPurchase(String value, String currencyCode, Map<String, Object> params) {
        if(!FacebookRecorder.collectionEnabled){
            return;
        }

        Bundle bundle = new Bundle();

        // Expects a non-null map whose values are Strings or null; values are cast, not converted.
        for (Map.Entry<String, Object> entry : params.entrySet()) {
            bundle.putString(entry.getKey(), (String) entry.getValue());
        }
        try {
            LogUtil.logDebug("facebook ad event name: fb_mobile_purchase, params : " + params);
           // The value is parsed to a double and then a BigDecimal, and the currency is looked up
           // by ISO code, e.g. "0.99" and "USD"; any failure is logged and no purchase is sent.
           logger.logPurchase(BigDecimal.valueOf(Double.parseDouble(value)),
                    Currency.getInstance(currencyCode), bundle);
        } catch (Exception e) {
            LogUtil.logError("recordFBPurchase error", e);
        }
    }

    /**
     * Only the local flag changes; the Facebook SDK is not told.
     */
    public static void setCollectionEnabled(boolean enable){
        LogUtil.logDebug("faceebook ad setCollectionEnable: " + enable);
        FacebookRecorder.collectionEnabled = enable;
    }
}
