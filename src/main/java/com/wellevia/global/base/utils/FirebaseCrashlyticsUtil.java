/*
 * Wraps Firebase Crashlytics calls so that a failing Crashlytics call, such as getInstance or
 * recordException, is logged and never thrown to the caller. The main path turns an externally
 * supplied exception name, message and JSON list of stack frames into a synthetic Exception whose
 * stack trace is replaced with those frames. That exception is then recorded as a non-fatal event,
 * optionally with custom keys. The other helpers forward logging, user id and custom keys to
 * Crashlytics under the same catch-and-log rule.
 */
package com.wellevia.global.base.utils;

import android.util.Log;

import androidx.annotation.Nullable;

import com.google.firebase.crashlytics.CustomKeysAndValues;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Helpers for reporting to Firebase Crashlytics.
 */
public final class FirebaseCrashlyticsUtil {

    private static final String TAG = "FirebaseCrashlyticsUtil";
    /**
     * One shared Gson is used for all frame parsing. Gson instances can be used from several
     * threads at once.
     */
    private static final Gson GSON = new Gson();

    private FirebaseCrashlyticsUtil() {
    }

    /**
     * Records a non-fatal exception, optionally with custom keys.
     *
     * @param throwable  the throwable to record
     * @param customKeys (optional) custom keys; entries with a null key or value are skipped
     * @return whether the exception was handed to Crashlytics
     */
    public static boolean recordException(Throwable throwable, @Nullable Map<String, String> customKeys) {
        // A null throwable is rejected before Crashlytics is touched, and false is returned.
        if (throwable == null) {
            Log.e(TAG, "recordCrashlyticsException ignored: throwable is null");
            return false;
        }
        try {
            final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            // Null and empty maps take the plain recording path with no keys attached.
            if (customKeys == null || customKeys.isEmpty()) {
                crashlytics.recordException(throwable);
                return true;
            }

            CustomKeysAndValues.Builder builder = new CustomKeysAndValues.Builder();
            int validKeyCount = 0;
            // Entries with a null key or value are dropped. For example, {"a":"1","b":null}
            // attaches only "a".
            for (Map.Entry<String, String> entry : customKeys.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    builder.putString(entry.getKey(), entry.getValue());
                    validKeyCount++;
                }
            }
            // If every entry was dropped, the exception is recorded without keys, the same as an
            // empty map.
            if (validKeyCount == 0) {
                crashlytics.recordException(throwable);
            } else {
                // This Crashlytics version has no per-event keys: the keys are set, then recorded with it.
                crashlytics.setCustomKeys(builder.build());
                crashlytics.recordException(throwable);
            }
            return true;
        } catch (RuntimeException e) {
            Log.e(TAG, "recordCrashlyticsException report failed", e);
            return false;
        }
    }

    /**
     * Builds an exception from a name, a message and a JSON list of stack frames and records it.
     *
     * @param className exception name
     * @param reason    exception message
     * @param stackJson stack frames, e.g. {@code [{"library":"com.example.Foo","symbol":"bar","file":"Foo.java","line":12}]};
     *                  {@code class/Class}, {@code method/Method}, {@code File/fileName} and {@code Line/lineNumber} are accepted too
     * @param meta      (optional) custom keys
     */
    public static void recordFramedException(String className, String reason, String stackJson,
                                             @Nullable Map<String, String> meta) {
        final Throwable ne;
        try {
            // JSON errors from Gson are runtime exceptions, so malformed stackJson ends the call
            // here and nothing is recorded.
            ne = buildThrowable(className, reason, stackJson);
        } catch (RuntimeException e) {
            Log.e(TAG, "recordCrashlyticsException parse frames failed", e);
            return;
        }
        // The success log reports how many frames were kept after null frames were skipped.
        if (recordException(ne, meta)) {
            Log.d(TAG, "recordCrashlyticsException success, frameCount=" + ne.getStackTrace().length);
        }

    }

    /**
     * Sets custom keys; entries with a null key or value are skipped.
     *
     * @param extraData the custom keys
     */
    public static void setCustomKeys(@Nullable Map<String, String> extraData) {
        try {
            CustomKeysAndValues.Builder builder = new CustomKeysAndValues.Builder();
            // A null map still calls setCustomKeys with an empty set, which changes no keys.
            if (extraData != null) {
                for (Map.Entry<String, String> entry : extraData.entrySet()) {
                    if (entry.getKey() != null && entry.getValue() != null) {
                        builder.putString(entry.getKey(), entry.getValue());
                    }
                }
            }
            final CustomKeysAndValues customKeysAndValues = builder.build();
            final FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
            crashlytics.setCustomKeys(customKeysAndValues);
        } catch (RuntimeException e) {
            Log.e(TAG, "setCustomKeys failed", e);
        }
    }


    /**
     * Builds an exception whose stack trace is made of the parsed frames.
     */
    static Throwable buildThrowable(String className, String reason, String stackJson) {
        // Blank JSON gives an empty frame list. The literal JSON "null" makes Gson return null,
        // which the next check handles.
        List<StackFrame> stackFrames = isBlank(stackJson)
                ? new ArrayList<StackFrame>()
                : GSON.fromJson(stackJson, new TypeToken<List<StackFrame>>() {
        }.getType());

        List<StackTraceElement> frames = new ArrayList<>();
        if (stackFrames != null) {
            for (StackFrame stackFrame : stackFrames) {
                // Null array entries, as in [null, {...}], are skipped instead of producing
                // frames.
                if (stackFrame == null) {
                    continue;
                }
                // StackTraceElement rejects a null class or method name, so blank values become
                // fixed placeholders. A blank file becomes null, which the constructor accepts.
                String sanitizedClass = isBlank(stackFrame.className) ? "UnknownClass" : stackFrame.className;
                String sanitizedMethod = isBlank(stackFrame.methodName) ? "UnknownMethod" : stackFrame.methodName;
                String sanitizedFile = isBlank(stackFrame.fileName) ? null : stackFrame.fileName;
                // A missing line field leaves lineNumber at 0, because Gson only sets fields that
                // are present.
                frames.add(new StackTraceElement(sanitizedClass, sanitizedMethod, sanitizedFile, stackFrame.lineNumber));
            }
        }

        // Message format: className : reason
        String crashMsg = isBlank(className) ? "UnityException" : className;
        // For example, className "NullReferenceException" with reason "boom" gives
        // "NullReferenceException : boom". A blank reason leaves just the name, and a blank name
        // falls back to "UnityException".
        if (!isBlank(reason)) {
            crashMsg = crashMsg + " : " + reason;
        }
        Throwable ne = new Exception(crashMsg);
        // Replaces the stack captured at construction, so the recorded trace shows only the
        // supplied frames, possibly none.
        ne.setStackTrace(frames.toArray(new StackTraceElement[0]));
        return ne;
    }

    /**
     * Adds a message to the Crashlytics log.
     *
     * @param message the message
     */
    public static void log(String message) {
        try {
            FirebaseCrashlytics.getInstance().log(message);
        } catch (RuntimeException e) {
            Log.e(TAG, "log failed", e);
        }

    }

    /**
     * Sets the Crashlytics user id.
     *
     * @param userId the user id
     */
    public static void setUserId(String userId) {
        try {
            FirebaseCrashlytics.getInstance().setUserId(userId);
        } catch (RuntimeException e) {
            Log.e(TAG, "setUserId failed", e);
        }
    }

    /**
     * Only null and zero-length count as blank. Whitespace such as " " is kept as a real value.
     */
    private static boolean isBlank(String value) {
        return value == null || value.length() == 0;
    }


    /**
     * Gson target for one frame. Each field accepts a capitalized key, a lowercase key and one
     * more alias, so frames from different producers map onto the same shape.
     */
    private static final class StackFrame {
        @SerializedName(
                value = "Class",
                alternate = {"class", "library"}
        )
        private String className;

        @SerializedName(
                value = "Method",
                alternate = {"method", "symbol"}
        )
        private String methodName;

        @SerializedName(
                value = "File",
                alternate = {"file", "fileName"}
        )
        private String fileName;

        /**
         * Declared as a primitive int, so a missing or null line becomes 0 and not null.
         */
        @SerializedName(
                value = "Line",
                alternate = {"line", "lineNumber"}
        )
        private int lineNumber;

    }
}
