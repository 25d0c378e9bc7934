/*
 * Tells whether an Activity can still show UI: a callback that arrives after the screen closed
 * checks this before touching views or dialogs.
 */
package com.wellevia.global.base.utils;

import android.app.Activity;

public final class ActivityStateChecker {

    private ActivityStateChecker() {
    }

    /** True when the activity exists and is neither finishing nor destroyed. */
    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
