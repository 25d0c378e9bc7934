/*
 * Where the pages' cached JSON files live: one file per URL (MD5 of the URL) under the app's cache
 * directory, folder wp_act_json.
 */
package com.wellevia.activity.cache;

import android.content.Context;

import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.utils.FileHelper;

import java.io.File;

public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    /** The cache file's path for url (the file may not exist); null before init. */
    public String getLocalPath(String url) {
        Context context = ActivityManager2.getInstance().getContext();
        if (context == null) {
            return null;
        }
        return new File(new File(context.getCacheDir(), "wp_act_json"), FileHelper.md5(url) + ".json").getPath();
    }
}
