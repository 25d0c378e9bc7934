/*
 * JSON of the crash SDK's beans through Moshi; null when the object can't be written.
 */
package com.wellevia.android.library.crashsdk.utils;

import com.squareup.moshi.Moshi;

public class JsonUtils {
    private static final Moshi MOSHI = new Moshi.Builder().build();

    @SuppressWarnings("unchecked")
    public static String toJson(Object object) {
        try {
            return MOSHI.adapter((Class<Object>) object.getClass()).toJson(object);
        } catch (RuntimeException e) {
            return null;
        }
    }
}
