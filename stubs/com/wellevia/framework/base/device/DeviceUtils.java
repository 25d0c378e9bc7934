/*
 * Stand-in for the device part of the maker's framework library (not served). getDeviceUUID makes
 * one random UUID per install and keeps it in the preferences file framework_device;
 * getDfgaUdid derives the id the event records carry from the ids it is given: the advertising
 * id, else the AppsFlyer id, else the install UUID.
 */
package com.wellevia.framework.base.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.UUID;

public class DeviceUtils {
    private static final String PREFS = "framework_device";
    private static final String KEY_UUID = "device_uuid";

    public static synchronized String getDeviceUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }

    public static String getDfgaUdid(Context context, String advertisingId, String appsFlyerId) {
        if (!TextUtils.isEmpty(advertisingId)) {
            return advertisingId;
        }
        if (!TextUtils.isEmpty(appsFlyerId)) {
            return appsFlyerId;
        }
        return getDeviceUUID(context);
    }
}
