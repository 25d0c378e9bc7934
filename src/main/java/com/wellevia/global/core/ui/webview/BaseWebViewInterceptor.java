/*
 * Default WebViewInterceptor that intercepts nothing and ignores page-visible and close events, so
 * subclasses override only the callbacks they need.
 */
package com.wellevia.global.core.ui.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

/**
 * @Description : 拦截器基础类
 */
public abstract class BaseWebViewInterceptor implements WebViewInterceptor {

    /**
     * False lets the next interceptor, and then the WebView, handle the navigation.
     */
    @Override
    public boolean onShouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return false;
    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {
        // 留给子类去实现
    }

    @Override
    public void onWebViewClosed() {
        // 留给子类去实现
    }
}
