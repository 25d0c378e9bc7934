/*
 * Runs a script in the page of a host's browser.
 */
package com.wellevia.activity.utils;

import android.webkit.WebView;

import com.wellevia.activity.ActivityHost;

public class WebJsUtils {

    public static void evaluateJs(ActivityHost host, String js) {
        WebView webView = host.getBrower() != null ? host.getBrower().getWebView() : null;
        if (webView != null) {
            webView.evaluateJavascript(js, null);
        }
    }
}
