/*
 * The WebViewClient of a bridged web view: hands URL loads, page start/finish and load errors to
 * the page's BaseWebViewBridge, which runs the yy:// bridge messages and the security-domain rule.
 */
package com.wellevia.activity.widget;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.wellevia.activity.jsbridge.BaseWebViewBridge;

public class BridgeWebViewClient extends WebViewClient {
    private final BaseWebViewBridge bridge;

    public BridgeWebViewClient(BaseWebViewBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return bridge.shouldOverrideRequest(view, request) || !bridge.handleLoadUrl(request.getUrl().toString());
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        bridge.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        bridge.onPageFinished(view, url);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        bridge.onReceivedError(view, request, error);
    }
}
