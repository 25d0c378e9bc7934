/*
 * Objects to JSON and back with Gson (the page replies built from beans).
 */
package com.wellevia.activity.utils;

import com.google.gson.Gson;

public class JsonParser2 {
    private static final Gson GSON = new Gson();

    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static Object fromJson(String json, Class<?> type) {
        return GSON.fromJson(json, type);
    }
}
