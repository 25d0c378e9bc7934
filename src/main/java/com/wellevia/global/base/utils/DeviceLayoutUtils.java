/*
 * Layout facts of the device screen, read from the current configuration: whether the screen is
 * in landscape (the user centre lays its items out in two columns then).
 */
package com.wellevia.global.base.utils;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceLayoutUtils {

    public static boolean isLandscape(Context context) {
        return context != null
                && context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }
}
