/*
 * Tells whether the app can write to its external cache directory: external storage mounted
 * and the directory there (no permission is needed for the app's own directory since API 19).
 */
package com.wellevia.log.utils;

import android.content.Context;
import android.os.Environment;

public class StorageUtils {

    public static boolean hasExternalStorageAccess(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalCacheDir() != null;
    }
}
