/*
 * Answers three questions about the environment: whether Google Play services can be used, whether
 * Huawei Mobile Services are present and usable, and whether the app is configured for the EU
 * area. The Huawei and EU checks return false when the library class or the config entry is
 * missing, instead of failing.
 */
package com.wellevia.global.base.utils;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.huawei.hms.api.HuaweiApiAvailability;
import com.wellevia.global.base.update.config.ConfigReader;

public class ServiceAvailabilityUtil {

    private static final int SERVICE_MISSING = 1;

    public static boolean isGmsAvailable(Context context) {
        int result = GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(context);

        // Only these three codes count as unavailable; any other result, such as an update being
        // required, is treated as available.
        if (result == ConnectionResult.SERVICE_MISSING || result == ConnectionResult.SERVICE_DISABLED || result == ConnectionResult.SERVICE_INVALID) {
            return false;
        } else {
            return true;
        }
    }

    public static boolean isHuaweiAvailable(Context context) {
        // The class is checked by name first so the HMS API is not touched when that library is
        // absent from the build.
        boolean hasHmsAppGallery = LibDependsUtil.isClassAvailable("com.huawei.hms.api.HuaweiApiAvailability");
        if (!hasHmsAppGallery) {
            return false;
        }

        // The -1 stays in place when the context is null, so a null context gives false.
        int result = -1;
        if (null != context) {
            result = HuaweiApiAvailability.getInstance().isHuaweiMobileServicesAvailable(context);
        }
        if (result == com.huawei.hms.api.ConnectionResult.SUCCESS) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isEuArea(Context context) {
        boolean isEuArea = false;
        try {
            // Only a configured value of exactly 1 marks the EU area; a missing or unreadable
            // entry is logged and leaves the result false.
            if (1 == ConfigReader.getInteger(context, "euArea")) {
                isEuArea = true;
            } else {
                isEuArea = false;
            }
        } catch (Exception ex) {
            LogUtil.logError("euArea is not config");
        }

        return isEuArea;
    }
}
