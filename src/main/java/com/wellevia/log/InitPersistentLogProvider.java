/*
 * Hooks the log into app startup: Android creates this provider and calls onCreate as the process
 * starts, which initializes the shared persistent writer. The data methods serve no rows and only
 * return null or zero.
 */
package com.wellevia.log;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;

/**
 * ContentProvider used only to initialize the persistent log on startup
 */
public class InitPersistentLogProvider extends ContentProvider {

    @Override
    public boolean onCreate() {
        // init logs and returns on a null context or missing storage access, so startup continues
        // even when file logging stays off.
        PersistentLogWriter.getInstance().init(getContext());
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

}
