/*
 * Sends a native message to the page of a given bridged web view (one the game or the live show
 * holds, bridged through ActivitySDK.setUniWebView).
 */
package com.wellevia.activity.jsbridge;

import android.webkit.WebView;

import com.wellevia.activity.uniwebview.UniWebViewProxy;
import com.wellevia.activity.utils.Logger;

public class WebViewBridgeManager {
    private static final WebViewBridgeManager INSTANCE = new WebViewBridgeManager();

    public static WebViewBridgeManager getInstance() {
        return INSTANCE;
    }

    public void nativeToJsWithWebView(String json, WebView webView) {
        BaseWebViewBridge bridge = UniWebViewProxy.getInstance().getBridge(webView);
        if (bridge == null) {
            Logger.e("nativeToJsWithWebView: the web view has no bridge");
            return;
        }
        bridge.nativeToJs(json);
    }
}
