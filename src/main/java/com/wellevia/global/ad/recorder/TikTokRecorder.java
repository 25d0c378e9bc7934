/*
 * Sends events and purchases to the TikTok Business SDK. init reads two ids from ConfigReader,
 * builds the TTConfig, starts the SDK and begins tracking. Each call serializes the whole
 * parameter map to JSON in one "description" property. A local flag drops calls while collection
 * is off.
 */
package com.wellevia.global.ad.recorder;

import android.content.Context;

import com.tiktok.TikTokBusinessSdk;
import com.tiktok.TikTokBusinessSdk.LogLevel;
import com.tiktok.TikTokBusinessSdk.TTConfig;
import com.tiktok.appevents.base.TTBaseEvent;
import com.tiktok.appevents.contents.TTContentsEvent;
import com.tiktok.appevents.contents.TTPurchaseEvent;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;

import java.util.Map;

public class TikTokRecorder {

    private static boolean collectionEnabled = true;

    public static void init(Context context) {
        // 1. TTConfig configuration
        String tikAppId = ConfigReader.getDecryptedString(context.getApplicationContext(),
                "tiktok_app_id");
        // The two ids come from separate config keys and are set on the config as the app id and
        // the TikTok app id.
        String tTAppId = ConfigReader.getDecryptedString(context.getApplicationContext(),
                "tiktok_id");
        TTConfig ttConfig = new TTConfig(context.getApplicationContext())
                .setAppId(tikAppId)
                .setTTAppId(tTAppId);

        // enable Debug mode
        if (LogUtil.isLogEnabled()) {
            // Debug mode and verbose logging are turned on only when app logging is enabled.
            ttConfig.openDebugMode().setLogLevel(LogLevel.DEBUG);
        }

        //TikTok sdk init
        TikTokBusinessSdk.initializeSdk(ttConfig);
        // Tracking starts as soon as init finishes; the local collectionEnabled flag is checked
        // separately on each call.
        TikTokBusinessSdk.startTrack();
    }



    public static void trackEvent(String eventName, Map<String, Object> params) {
        if(!TikTokRecorder.collectionEnabled){
            return;
        }
        TTBaseEvent.Builder eventBuilder = TTBaseEvent.newBuilder(eventName);
        // Parameters are not added one by one; the map becomes one JSON string, e.g. {"level":5}.
        eventBuilder.addProperty("description", JsonUtil.toJson(params));
        TikTokBusinessSdk.trackTTEvent(eventBuilder.build());
        LogUtil.logDebug("tiktok ad event name: " + eventName + ", params : " + params);
    }

    public static void trackPurchase(String value, String currencyCode, Map<String, Object> params) {
        if(!TikTokRecorder.collectionEnabled){
            return;
        }
        // Uses TikTok's purchase event type, so the event name is fixed by the builder rather than
        // passed in.
        TTContentsEvent.Builder eventBuilder = TTPurchaseEvent.newBuilder();
        eventBuilder.addProperty("description", JsonUtil.toJson(params));
        // Value and currency are passed on as given strings, without parsing.
        eventBuilder.addProperty("value", value);
        eventBuilder.addProperty("currency", currencyCode);

        TikTokBusinessSdk.trackTTEvent(eventBuilder.build());
        LogUtil.logDebug("tiktok ad event name: Purchase, params : " + params);
    }

    /**
     * Only the local flag changes; TikTok tracking started by init keeps running.
     */
    public static void setCollectionEnabled(boolean enable){
        LogUtil.logDebug("tiktok ad setCollectionEnable: " + enable);
        TikTokRecorder.collectionEnabled = enable;
    }
}
