/*
 * Turns AppsFlyer deep link and install-conversion callbacks into recorded deep links. The deep
 * link subscription and the conversion listener both pass a deep link value into recordDeepLink.
 * That method parses the query into a JSON-like string, caches it under host plus path for
 * popLinkValue, and hands it to the current LinkTracker. The shared handled flag lets a link
 * recorded from the subscription stop conversion data from recording another. reset returns the
 * cache, both flags and the tracker to their starting values.
 */
package com.wellevia.global.core.moudle.deeplink;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.AppsFlyerConversionListener;
import com.appsflyer.share.deeplink.DeepLinkListener;
import com.appsflyer.share.deeplink.DeepLinkResult;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.moudle.record.RecordRegistry;

import java.net.URI;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

public class AFOneLink {

    private static final String STATUS_KEY = "af_status";
    private static final String FIRST_LAUNCH_KEY = "is_first_launch";
    private static final String DEEP_LINK_VALUE_KEY = "deep_link_value";
    private static final String NON_ORGANIC = "Non-organic";

    /**
     * Maps host + path of each recorded link to its parameter string; a later link with the same
     * host and path overwrites the earlier entry.
     */
    private static final Map<String, String> linkCache = new HashMap<>();
    // Set once a deep link has been recorded, so conversion data does not record it again.
    private static volatile boolean handled = false;

    /**
     * Marks a deep link as already recorded so handleConversionData ignores any later conversion
     * data.
     */
    static void markHandled() {
        handled = true;
    }

    /**
     * Clears the cache and both flags and restores the default tracker, so subscribeDeepLink can
     * register a listener again afterwards.
     */
    static void reset() {
        linkCache.clear();
        handled = false;
        subscribed = false;
        tracker = new DefaultLinkTracker();
    }

    /**
     * On success the listener first tries to record a deep link from the conversion data, then
     * reports the raw data; on failure it reports only the message, under the key error.
     */
    public static AppsFlyerConversionListener createConversionListener() {
        return new AppsFlyerConversionListener() {
            @Override
            public void onConversionDataSuccess(Map<String, Object> conversionDataMap) {
                LogUtil.logDebug("onConversionDataSuccess:" + conversionDataMap.toString());
                // Handle conversion data first
                handleConversionData(conversionDataMap);
                // Then track the success event
                RecordRegistry.getSdkTracker().recordAfInstallCallback("success", conversionDataMap);
            }

            @Override
            public void onConversionDataFail(String errMsg) {
                RecordRegistry.getSdkTracker().recordAfInstallCallback("fail", new HashMap<String, Object>() {{
                    put("error", errMsg);
                }});
            }

            // The conversion listener also hears app-open attribution; links opened on a running
            // app reach the game through subscribeDeepLink, so these two only log.
            public void onAppOpenAttribution(Map<String, String> attributionData) {
                LogUtil.logDebug("onAppOpenAttribution:" + attributionData);
            }

            public void onAttributionFailure(String errMsg) {
                LogUtil.logDebug("onAttributionFailure:" + errMsg);
            }
        };
    }

    /**
     * Records a deferred deep link only when no link has been handled yet, the install is
     * non-organic, it is the first launch, and deep_link_value is non-empty. The link field is
     * passed when present; otherwise the deep link value fills both arguments.
     */
    static void handleConversionData(Map<String, Object> conversionDataMap) {
        if (handled || !isNonOrganicFirstLaunch(conversionDataMap)) {
            return;
        }

        String deepLinkValue = toSafeString(conversionDataMap.get(DEEP_LINK_VALUE_KEY));
        if (isBlank(deepLinkValue)) {
            return;
        }

        String link = toSafeString(conversionDataMap.get("link"));
        recordDeepLink(deepLinkValue, isBlank(link) ? deepLinkValue : link);
    }

    /**
     * Missing keys read as empty through toSafeString. Status must equal Non-organic exactly, and
     * is_first_launch must stringify to true ignoring case, so Boolean true or the string TRUE
     * pass while an absent key fails.
     */
    private static boolean isNonOrganicFirstLaunch(Map<String, Object> data) {
        if (data == null) return false;
        String status = toSafeString(data.get(STATUS_KEY));
        if (!NON_ORGANIC.equals(status)) return false;
        return Boolean.parseBoolean(toSafeString(data.get(FIRST_LAUNCH_KEY)));
    }

    /**
     * Guards subscribeDeepLink so the listener is registered at most once until reset.
     */
    private static volatile boolean subscribed = false;

    /**
     * Subscribes once to AppsFlyer deep link results and records a found deep link.
     */
    public static void subscribeDeepLink() {
        if (subscribed) return;
        subscribed = true;
        AppsFlyerLib.getInstance().subscribeForDeepLink(new DeepLinkListener() {
            @Override
            public void onDeepLinking(@NonNull DeepLinkResult deepLinkResult) {
                LogUtil.logDebug("subscribeForDeepLink:" + deepLinkResult.toString());
                // Only a FOUND result is processed; other statuses are only logged.
                if (deepLinkResult.getStatus() != DeepLinkResult.Status.FOUND) {
                    return;
                }
                com.appsflyer.share.deeplink.DeepLink deepLink = deepLinkResult.getDeepLink();
                if (deepLink != null && !TextUtils.isEmpty(deepLink.getDeepLinkValue())) {
                    // handled takes the result of recordDeepLink. It is true only when the value
                    // parsed as a URI, and a parse failure sets it back to false, which lets
                    // conversion data record a link afterwards.
                    handled = recordDeepLink(deepLink.getDeepLinkValue(), deepLink.getStringValue("link"));
                }
            }
        });
    }

    public static void setActivityIntent(Activity activity, Intent intent) {
        activity.setIntent(intent);
    }

    /**
     * Returns the cached parameters for a link key, or an empty string.
     *
     * @param key         host + path of the deep link
     * @param isOnceQuery true to remove the entry after reading it
     */
    public static String popLinkValue(String key, boolean isOnceQuery) {
        String value = linkCache.get(key);
        if (isOnceQuery) {
            linkCache.remove(key);
        }
        return value == null ? "" : value;
    }

    /**
     * Receives each recorded link with its parameter string; setTracker can replace the receiver.
     */
    interface LinkTracker {
        void track(String link, String params);
    }

    /**
     * Forwards each link to the game recorder first, then to the SDK tracker.
     */
    private static class DefaultLinkTracker implements LinkTracker {
        @Override
        public void track(String link, String params) {
            RecordRegistry.getSdkRecorder().trackDeeplinkAppGame(link, params);
            RecordRegistry.getSdkTracker().recordDeeplinkAppGame(link, params);
        }
    }

    /**
     * Passing null restores the default tracker, so the field is never left null for
     * recordDeepLink.
     */
    static void setTracker(LinkTracker t) {
        tracker = t == null ? new DefaultLinkTracker() : t;
    }

    private static LinkTracker tracker = new DefaultLinkTracker();

    static boolean recordDeepLink(String deepLinkValueStr, String fullLink) {
        try {
            String trackedLink = isBlank(fullLink) ? deepLinkValueStr : fullLink;
            URI uri = new URI(deepLinkValueStr);
            // Missing host or path parts become empty strings, so a relative value such as shop is
            // keyed by its path alone, shop.
            String host = uri.getHost() == null ? "" : uri.getHost();
            String path = uri.getPath() == null ? "" : uri.getPath();

            StringBuilder paramBuilder = new StringBuilder();
            paramBuilder.append("{");
            String rawQuery = uri.getRawQuery();
            if (!isBlank(rawQuery)) {
                String[] keyValueArray = rawQuery.split("&");
                for (int i = 0; i < keyValueArray.length; i++) {
                    // A limit of 2 keeps later equals signs in the value, so a=b=c gives key a and
                    // value b=c; a pair without = gets an empty value.
                    String[] kv = keyValueArray[i].split("=", 2);
                    String key = decodeUtf8(kv[0]);
                    String value = kv.length > 1 ? decodeUtf8(kv[1]) : "";
                    // A comma goes before every entry except the first; an empty pair from a
                    // doubled & still produces an entry with an empty key and value.
                    if (i > 0) {
                        paramBuilder.append(",");
                    }
                    paramBuilder.append("\"").append(escapeJson(key)).append("\":\"")
                            .append(escapeJson(value)).append("\"");
                }
            }
            paramBuilder.append("}");

            String params = paramBuilder.toString();
            String cacheKey = host + path;
            linkCache.put(cacheKey, params);
            tracker.track(trackedLink, params);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    private static String toSafeString(Object value) {
        return value == null ? "" : String.valueOf(value);
    }

    private static boolean isBlank(String value) {
        return value == null || value.length() == 0;
    }

    /**
     * Backslashes are escaped before quotes so the backslashes added for quotes are not doubled;
     * control characters pass through unchanged.
     */
    private static String escapeJson(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    /**
     * URLDecoder also turns + into a space and throws on a malformed % escape, which makes
     * recordDeepLink return false.
     */
    private static String decodeUtf8(String value) throws Exception {
        return URLDecoder.decode(value == null ? "" : value, "UTF-8");
    }
}
