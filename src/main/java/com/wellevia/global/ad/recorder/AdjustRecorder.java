/*
 * Sends app events and purchases to the Adjust SDK by translating each app event name into an
 * Adjust event token registered through addEventTokens. An event whose name has no registered
 * token is dropped with a warning. init must run before any tracking; it reads the app token from
 * ConfigReader and picks sandbox or production from the logging flag. Event parameters become
 * Adjust partner parameters, with every value turned into a string.
 */
package com.wellevia.global.ad.recorder;

import android.content.Context;
import android.text.TextUtils;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.LogUtil;

import java.util.HashMap;
import java.util.Map;

public class AdjustRecorder {

    // key : event, value: token
    private static Map<String, String> eventTokens = new HashMap<>();
    /**
     * Stays false until init runs, then copies LogUtil.isLogEnabled().
     */
    private static boolean sandboxMode = false;

    private static boolean collectionEnabled = true;

    public static void addEventTokens(Map<String, String> tokens) {
        // Merges into the existing tokens, so registering the same event name again replaces its
        // earlier token.
        eventTokens.putAll(tokens);
    }

    public static void trackEvent(final String eventName, final Map<String, Object> params) {
        String eventCode = eventTokens.get(eventName);
        // A missing name gives null, and isEmpty treats that the same as an empty token, so the
        // event is skipped.
        if (TextUtils.isEmpty(eventCode)) {
            LogUtil.logWarn("adjust ad event:cant find event name:" + eventName);
            return;
        }
        AdjustEvent event = new AdjustEvent(eventCode);

        if (params != null) {
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                // Each entry becomes a partner parameter, e.g. {level: 5, tag: null} gives
                // "level"="5" and "tag"="null".
                event.addPartnerParameter(entry.getKey(),
                        entry.getValue() == null ? "null" : entry.getValue().toString());
            }
        }
        LogUtil.logDebug("adjust ad event name: " + eventName + ", params : " + params);
        Adjust.trackEvent(event);
    }

    public static void trackPurchase(String value, String currencyCode, Map<String, Object> params) {
        String eventCode = eventTokens.get("purchase");
        if (TextUtils.isEmpty(eventCode)) {
            LogUtil.logWarn("adjustEventCommon:cant find event name: purchase");
            return;
        }
        AdjustEvent event = new AdjustEvent(eventCode);

        // Revenue is attached only when both value and currency are given; "4.99" parses to 4.99,
        // and a non-numeric value throws NumberFormatException to the caller.
        if(value != null && currencyCode != null)
            event.setRevenue(Double.parseDouble(value), currencyCode);

        // 添加额外参数
        if(params != null){
            for (Map.Entry<String, Object> entry : params.entrySet()) {
                event.addPartnerParameter(entry.getKey(),
                        entry.getValue() == null ? "null" : entry.getValue().toString());
            }
        }

        LogUtil.logDebug("adjust ad event name: purchase, eventCode : " + eventCode + ", params : " + params);
        Adjust.trackEvent(event);
    }

    public static void init(Context context) {
        String adjustToken = ConfigReader.getDecryptedString(context.getApplicationContext(), "adjust_app_token");
        String environment;
        // The logging flag picks the environment and is also passed as the last AdjustConfig
        // argument.
        sandboxMode = LogUtil.isLogEnabled();
        if (sandboxMode) {
            environment = AdjustConfig.ENVIRONMENT_SANDBOX;
        } else {
            environment = AdjustConfig.ENVIRONMENT_PRODUCTION;
        }

        AdjustConfig config = new AdjustConfig(context.getApplicationContext(), adjustToken, environment, LogUtil.isLogEnabled());
        Adjust.initSdk(config);
    }

    public static boolean isSandboxMode(){
        return sandboxMode;
    }

    public static void setCollectionEnabled(boolean enable){
        LogUtil.logDebug("adjust ad setCollectionEnable: " + enable);
        collectionEnabled = enable;
        // The SDK itself is switched on or off, so this affects every later trackEvent and
        // trackPurchase call.
        if (enable) {
            Adjust.enable();
        } else {
            Adjust.disable();
        }
    }

    /**
     * Forwards the host's pause and resume to Adjust's own lifecycle hooks.
     */
    public static void pause(){
        Adjust.onPause();
    }

    public static void resume(){
        Adjust.onResume();
    }
}
