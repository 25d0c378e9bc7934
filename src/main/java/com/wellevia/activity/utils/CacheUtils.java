/*
 * The pages' key-value store ("database" action) in the preferences "wp_act_cache": insert and
 * update write the value under the key, delete removes it, select reads it; and the clearing of a
 * page's cookies.
 */
package com.wellevia.activity.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.webkit.CookieManager;

import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.models.DatabaseInfo;

public class CacheUtils {
    private static final String PREFS = "wp_act_cache";

    /** Runs the request; returns the value for a select (null when none), else null. */
    public static String handleCache(DatabaseInfo info, Context context) {
        Context ctx = context != null ? context : ActivityManager2.getInstance().getContext();
        if (info == null || ctx == null || TextUtils.isEmpty(info.getKey())) {
            return null;
        }
        SharedPreferences prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String type = info.getType();
        if (DatabaseInfo.INSERT.equals(type) || DatabaseInfo.UPDATE.equals(type)) {
            prefs.edit().putString(info.getKey(), info.getValue()).apply();
        } else if (DatabaseInfo.DELETE.equals(type)) {
            prefs.edit().remove(info.getKey()).apply();
        } else if (DatabaseInfo.SELECT.equals(type)) {
            return prefs.getString(info.getKey(), null);
        }
        return null;
    }

    /** Expires every cookie the web view holds for url. */
    public static void clearCookie(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        CookieManager manager = CookieManager.getInstance();
        String cookies = manager.getCookie(url);
        if (cookies == null) {
            return;
        }
        for (String cookie : cookies.split(";")) {
            int eq = cookie.indexOf('=');
            String name = (eq < 0 ? cookie : cookie.substring(0, eq)).trim();
            if (!name.isEmpty()) {
                manager.setCookie(url, name + "=; Max-Age=0");
            }
        }
        manager.flush();
    }
}
