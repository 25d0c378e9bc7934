/*
 * Stand-in for the Yandex auth options (the served Yandex auth SDK 2.1.0 does not fit the code's
 * calls): the client id, read from the app's meta-data "com.yandex.auth.CLIENT_ID" ("" when absent).
 */
package com.yandex.authsdk;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public class YandexAuthOptions {
    public static final String META_CLIENT_ID = "com.yandex.auth.CLIENT_ID";

    private final String clientId;
    private final boolean loggingEnabled;

    public YandexAuthOptions(Context context, boolean loggingEnabled) {
        this.loggingEnabled = loggingEnabled;
        String id = null;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            id = metaData == null ? null : metaData.getString(META_CLIENT_ID);
        } catch (PackageManager.NameNotFoundException e) {
            // no meta-data: no client id
        }
        clientId = id == null ? "" : id;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isLoggingEnabled() {
        return loggingEnabled;
    }
}
