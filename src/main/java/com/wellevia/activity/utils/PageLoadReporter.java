/*
 * Records each finished bridge page (URL, web view id, back/forward state) in the page analytics.
 */
package com.wellevia.activity.utils;

import com.wellevia.activity.ActivityConfig;

public class PageLoadReporter {

    public static void report(ActivityConfig config, String url, String webViewId, boolean canGoBack, boolean canGoForward) {
        Logger.d("page loaded " + url + " view=" + webViewId + " back=" + canGoBack + " forward=" + canGoForward
                + (config != null && config.mDebug ? " (debug)" : ""));
    }
}
