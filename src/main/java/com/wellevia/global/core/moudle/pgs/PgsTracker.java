/*
 * Sends PGS tracking events to the SDK tracker from RecordRegistry and builds their string
 * parameter maps. It logs and swallows runtime and linkage failures, so tracking never interrupts
 * a PGS call.
 */
package com.wellevia.global.core.moudle.pgs;

import android.content.Context;

import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.moudle.record.RecordRegistry;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

final class PgsTracker {

    static void trackEvent(Context context, String eventName) {
        trackEventWithHints(context, eventName, Collections.emptyMap());
    }

    static void trackEventWithHints(Context context, String eventName, Map<String, String> hints) {
        // Null hints come from a payload builder that failed, so the event is skipped without
        // logging.
        if (hints == null) {
            return;
        }
        try {
            // The tracker receives its own ordered copy, not the caller's map.
            RecordRegistry.getSdkTracker().trackEvent(eventName, new LinkedHashMap<>(hints));
        } catch (RuntimeException | LinkageError throwable) {
            logError("PGS track event failed: " + eventName, throwable);
        }
    }

    static String serializePayload(Object value) {
        try {
            String payload = JsonUtil.toJson2(value);
            // Empty JSON is treated like a failure and also returns null.
            return payload == null || payload.isEmpty() ? null : payload;
        } catch (RuntimeException | LinkageError throwable) {
            logError("PGS track payload serialization failed", throwable);
            return null;
        }
    }

    static Map<String, String> buildParams(Object... pairs) {
        Map<String, String> params = new LinkedHashMap<>();
        // Arguments alternate key, value. A trailing key without a value is ignored, so ("a", 1,
        // "b") gives {a=1}. A repeated key keeps its last value, and a null value becomes "".
        for (int index = 0; index + 1 < pairs.length; index += 2) {
            Object value = pairs[index + 1];
            params.put(String.valueOf(pairs[index]), value == null ? "" : String.valueOf(value));
        }
        return params;
    }

    /**
     * Failures inside logging are also swallowed, so an error path can't throw.
     */
    private static void logError(String message, Throwable throwable) {
        try {
            LogUtil.logError(message, throwable);
        } catch (RuntimeException | LinkageError ignored) {
            // Logging failures are ignored.
        }
    }

    private PgsTracker() {
    }
}
