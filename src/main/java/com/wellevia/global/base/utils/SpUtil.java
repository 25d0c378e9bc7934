/*
 * Wraps one app-private SharedPreferences file with typed getters and setters. The preferences
 * object is opened on first use and cached in a static field, so the Context passed on later calls
 * is not used to open it again. Every setter goes through one dispatcher that picks the typed put
 * from the runtime class of the value and commits with apply, so the value is in memory at once
 * and written to disk asynchronously. Getters without a default fall back to false, 0, an empty
 * string or an empty set.
 */
package com.wellevia.global.base.utils;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.annotation.NonNull;

import java.util.Collections;
import java.util.Map;
import java.util.Set;

public class SpUtil {
    private static SharedPreferences sharedPreferences;

    private static SharedPreferences getPreferences(Context context) {
        if (sharedPreferences == null) {
            // MODE_PRIVATE limits the file to this app.
            sharedPreferences = context.getSharedPreferences("preference_app_info", Context.MODE_PRIVATE);
        }

        return sharedPreferences;
    }

    public static void setBoolean(Context context, @NonNull final String key, final Boolean b) {
        putValue(context, key, b);
    }

    public static Boolean getBoolean(final Context context, @NonNull final String key) {
        // Reading a key that was stored under a different type makes the platform throw
        // ClassCastException rather than return the default.
        return getPreferences(context).getBoolean(key, false);
    }

    public static Boolean getBoolean(final Context context, @NonNull final String key, boolean defaultValue) {
        return getPreferences(context).getBoolean(key, defaultValue);
    }

    public static void setInt(Context context, @NonNull final String key, final Integer i) {
        putValue(context, key, i);
    }

    /**
     * The boxed result is never null, because the default 0 is used when the key is absent.
     */
    public static Integer getIntOrZero(final Context context, @NonNull final String key) {
        return getPreferences(context).getInt(key, 0);
    }

    public static Integer getInt(final Context context, @NonNull final String key, int defaultValue) {
        return getPreferences(context).getInt(key, defaultValue);
    }

    public static void setLong(Context context, @NonNull final String key, final Long l) {
        putValue(context, key, l);
    }

    public static Long getLongOrZero(final Context context, @NonNull final String key) {
        return getPreferences(context).getLong(key, 0L);
    }

    public static Long getLong(final Context context, @NonNull final String key, long defaultValue) {
        return getPreferences(context).getLong(key, defaultValue);
    }

    public static void setFloat(Context context, @NonNull final String key, final Float f) {
        putValue(context, key, f);
    }

    public static Float getFloat(final Context context, @NonNull final String key) {
        return getPreferences(context).getFloat(key, 0.0f);
    }

    public static Float getFloat(final Context context, @NonNull final String key, float defaultValue) {
        return getPreferences(context).getFloat(key, defaultValue);
    }

    public static void setString(Context context, @NonNull final String key, final String s) {
        putValue(context, key, s);
    }

    public static String getStringOrEmpty(final Context context, @NonNull final String key) {
        return getPreferences(context).getString(key, "");
    }

    public static String getString(final Context context, @NonNull final String key, String defaultValue) {
        return getPreferences(context).getString(key, defaultValue);
    }

    public static void setStringSet(Context context, @NonNull final String key, final Set<String> ss) {
        putValue(context, key, ss);
    }

    public static Set<String> getStringSetOrEmpty(final Context context, @NonNull final String key) {
        // The returned set, whether stored or default, must not be modified; the default here is
        // an immutable empty set.
        return getPreferences(context).getStringSet(key, Collections.<String>emptySet());
    }

    public static Set<String> getStringSet(final Context context, @NonNull final String key, Set<String> defaultValue) {
        return getPreferences(context).getStringSet(key, defaultValue);
    }

    /**
     * Returns every stored entry keyed by name, each value in the type it was stored with.
     */
    public static Map<String, ?> getAll(final Context context) {
        return getPreferences(context).getAll();
    }

    /**
     * Null values and values of any other type match no branch and are not written, so passing
     * null to a setter leaves the old value in place instead of removing it.
     */
    private static void putValue(Context context, String key, Object value) {
        if (value instanceof String) {
            // Each put opens its own editor and applies it, so two set calls make two separate
            // asynchronous writes.
            getPreferences(context).edit().putString(key, (String) value).apply();
        } else if (value instanceof Integer) {
            getPreferences(context).edit().putInt(key, (Integer) value).apply();
        } else if (value instanceof Long) {
            getPreferences(context).edit().putLong(key, (Long) value).apply();
        } else if (value instanceof Float) {
            getPreferences(context).edit().putFloat(key, (Float) value).apply();
        } else if (value instanceof Boolean) {
            getPreferences(context).edit().putBoolean(key, (Boolean) value).apply();
        } else if (value instanceof Set) {
            getPreferences(context).edit().putStringSet(key, (Set<String>) value).apply();
        }
    }
}
