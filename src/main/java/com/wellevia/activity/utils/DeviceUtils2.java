/*
 * Device and app facts for the pages' requests: app version name and code, system version, maker
 * and model, and whether the screen density is checked against the real display.
 */
package com.wellevia.activity.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

public class DeviceUtils2 {

    public static String getVersionName(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? "" : info.versionName;
    }

    public static long getVersionCode(Context context) {
        PackageInfo info = packageInfo(context);
        return info == null ? 0 : info.getLongVersionCode();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    /** The maker (brand) of the device. */
    public static String getDeviceType() {
        return Build.MANUFACTURER;
    }

    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /** The density check is on: a real-display density that differs from the resources' replaces it. */
    public static boolean isDensityCheckEnabled() {
        return true;
    }

    private static PackageInfo packageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (Exception e) {
            Logger.e("no package info: " + e.getMessage());
            return null;
        }
    }
}
