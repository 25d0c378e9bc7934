/*
 * Holds the application context for code that has none at hand. GlobalSdk.init stores it once
 * (as the application context); getContext hands it out, null before init.
 */
package com.wellevia.global.base;

import android.content.Context;

public class AppContextHolder {

    private static Context sContext;

    public static void init(Context context) {
        sContext = context == null ? null : context.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }
}
