/*
 * Handles app-scheme event links made of wp, the configured facebook_app_id and ://event, turning
 * their query into an event name and parameter map for the game recorder and SDK tracker.
 * handleIntent reports at once when the SDK session is initialised; otherwise it parks the parsed
 * event in SdkSessionManager. handlePendingEvent later reports the parked event and clears it.
 * Both paths also report any stored activity link read from DLComponent.
 */
package com.wellevia.global.core.moudle.deeplink;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.google.gson.reflect.TypeToken;
import com.wellevia.component.dl.DLComponent;
import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;

import java.util.HashMap;
import java.util.Map;

/**
 * deep link handler。
 */
public class DeepLink {

    private static final String TAG = "--DeepLink--";

    private static final String EVENT_NAME = "eventName";

    private static final String ACTIVITY_KEY = "activity";

    /**
     * With no matching event, the activity link is still reported, but only after init; before
     * init nothing is stored for it.
     */
    public static void handleIntent(Intent intent) {
        DeepLinkEvent deepLink = parseEvent(intent);
        if (deepLink == null) {
            if (SdkSessionManager.getInstance().isInit()) {
                reportActivityLink();
            }
            return;
        }

        if (SdkSessionManager.getInstance().isInit()) {
            // init already completed — report directly
            reportActivityLink();
            trackEvent(deepLink.getEventName(), deepLink.getParams());
        } else {
            // Before init the event waits in the session manager until handlePendingEvent runs.
            SdkSessionManager.getInstance().setDeepLink(deepLink);
        }
    }

    /**
     * Reports the activity link first, then any parked event, and clears the event afterwards so a
     * second call does not report it again.
     */
    public static void handlePendingEvent() {
        reportActivityLink();
        DeepLinkEvent deepLink = SdkSessionManager.getInstance().getDeepLink();
        if (deepLink != null) {
            // report the stored event once, then clear it
            trackEvent(deepLink.getEventName(), deepLink.getParams());
            SdkSessionManager.getInstance().setDeepLink(null);
        }
    }

    @Nullable
    private static DeepLinkEvent parseEvent(Intent intent) {
        DeepLinkEvent deepLink = null;

        if (intent != null && intent.getData() != null) {
            Uri data = intent.getData();
            // Only URIs whose text starts with this prefix are parsed; anything else yields null.
            String schemeWrapper = "wp" + ConfigReader.getString(AppContextHolder.getContext(), "facebook_app_id", false) + "://event";
            String uri = data.toString();

            if (!TextUtils.isEmpty(uri) && uri.startsWith(schemeWrapper)) {
                // getQueryParameter decodes the value; an absent or empty eventName means no event
                // is created.
                String eventName = data.getQueryParameter(EVENT_NAME);

                if (!TextUtils.isEmpty(eventName)) {
                    deepLink = new DeepLinkEvent();
                    deepLink.setEventName(eventName);

                    final int paramStartIndex = uri.indexOf("?");
                    if (paramStartIndex != -1) {
                        String paramsStr = uri.substring(paramStartIndex + 1);
                        String[] params = paramsStr.split("&");
                        if (params.length >= 2) {
                            Map<String, String> paramMap = new HashMap<String, String>(16);
                            for (int i = 0; i < params.length; i++) {
                                // The split has no limit, so a=b=c keeps only b as the value, and
                                // a pair without = is skipped.
                                String[] keyAndValue = params[i].split("=");
                                if (keyAndValue.length >= 2) {
                                    paramMap.put(keyAndValue[0], keyAndValue[1]);
                                }
                            }
                            deepLink.setParams(paramMap);
                        }
                    }

                    LogUtil.logDebug(TAG + "deepLink data : " + deepLink.toString());
                }
            }

        }

        return deepLink;
    }

    private static void trackEvent(String eventName, Map<String, String> properties) {
        RecordRegistry.getSdkRecorder().trackEventWithUser(eventName, properties);
        RecordRegistry.getSdkTracker().recordEvent(eventName, properties);
    }

    /**
     * Reports stored activity data under its shortlink when the JSON holds a non-empty one, and
     * under the key activity otherwise; the raw JSON string is sent as the value. The SDK tracker
     * is called before the game recorder, the reverse of trackEvent.
     */
    private static void reportActivityLink() {
        String link = ACTIVITY_KEY;
        String value = DLComponent.getData(ACTIVITY_KEY, false);
        if (TextUtils.isEmpty(value)) {
            return;
        }

        HashMap<String, String> dataMap = (HashMap<String, String>) JsonUtil.fromJson(value, new TypeToken<HashMap<String, String>>() {
        }.getType());
        if (dataMap != null && !TextUtils.isEmpty(dataMap.get("shortlink"))) {
            link = dataMap.get("shortlink");
        }

        RecordRegistry.getSdkTracker().recordDeeplinkAppGame(link, value);
        RecordRegistry.getSdkRecorder().trackDeeplinkAppGame(link, value);
    }

    /**
     * Builds an ACTION_VIEW intent for the event scheme and returns false when resolveActivity
     * finds no activity for it.
     */
    public static boolean isConfigured(Context context) {
        String schemeWrapper = "wp" + ConfigReader.getString(context, "facebook_app_id", false) + "://event";
        boolean canHandle = false;
        try {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);
            Uri uri = Uri.parse(schemeWrapper);
            intent.setData(uri);

            ComponentName componentName = intent.resolveActivity(context.getPackageManager());
            if (componentName == null) {
                return canHandle;
            }
        } catch (Exception e) {
            LogUtil.logError(TAG + e.getMessage());
        }
        return true;
    }

}
