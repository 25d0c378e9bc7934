/*
 * A small persistent key-value store of the activity parts (preferences "wp_act_store"): text and
 * int values, e.g. the live player's volume and the cached emotion images' paths.
 */
package com.wellevia.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class CacheStore {
    private static volatile CacheStore instance;
    private final SharedPreferences prefs;

    private CacheStore(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences("wp_act_store", Context.MODE_PRIVATE);
    }

    public static CacheStore getInstance(Context context) {
        if (instance == null) {
            synchronized (CacheStore.class) {
                if (instance == null) {
                    instance = new CacheStore(context);
                }
            }
        }
        return instance;
    }

    /** The text under key; null when none. */
    public String get(String key) {
        return prefs.getString(key, null);
    }

    public void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }

    public void putInt(String key, int value) {
        prefs.edit().putInt(key, value).apply();
    }
}
