/*
 * The file path behind a picked or captured Uri: file:// gives its path, a content:// Uri its
 * media store file (DATA column); "" when there is none.
 */
package com.wellevia.activity.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

public class FilePathUtil {

    private FilePathUtil() {
    }

    public static String getPath(Context context, Uri uri) {
        if (context == null || uri == null) {
            return "";
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return "";
        }
        try (Cursor cursor = context.getContentResolver().query(uri, new String[]{MediaStore.MediaColumns.DATA},
                null, null, null)) {
            if (cursor != null && cursor.moveToFirst() && !cursor.isNull(0)) {
                return cursor.getString(0);
            }
        } catch (RuntimeException e) {
            Logger.e("FilePathUtil getPath " + e.getMessage());
        }
        return "";
    }
}
