/*
 * Tells whether an activity can still take UI work: a request answered after the screen was closed
 * must not touch its views.
 */
package com.wellevia.global.base.utils;

import android.app.Activity;

public class ActivityStateChecker {

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }
}
