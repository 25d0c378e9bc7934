/*
 * Turns the engine's permission codes into Android permission names and back, for the bridge's
 * permission calls. The code is the permission's index in PERMISSIONS; an unknown code gives "",
 * an unknown name -1.
 */
package com.wellevia.one.global.bridge;

import android.Manifest;

public final class OGBridgeHelper {
    private static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.POST_NOTIFICATIONS,
    };

    private OGBridgeHelper() {
    }

    public static String toNativePermission(int type) {
        return type >= 0 && type < PERMISSIONS.length ? PERMISSIONS[type] : "";
    }

    public static int nativeToPermission(String permission) {
        for (int i = 0; i < PERMISSIONS.length; i++) {
            if (PERMISSIONS[i].equals(permission)) {
                return i;
            }
        }
        return -1;
    }
}
