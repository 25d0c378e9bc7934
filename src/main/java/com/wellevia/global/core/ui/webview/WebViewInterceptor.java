/*
 * Hook into the SDK web page (BaseFragmentWebView): the page asks each interceptor in turn whether
 * it takes a navigation (the first true stops the load), and tells every interceptor when a page
 * becomes visible and when the page is closed. BaseWebViewInterceptor is the do-nothing default.
 */
package com.wellevia.global.core.ui.webview;

import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public interface WebViewInterceptor {

    /**
     * @return true when this interceptor handled the navigation and the WebView must not load it
     */
    boolean onShouldOverrideUrlLoading(WebView view, WebResourceRequest request);

    /**
     * The same question for the pre-N callback, which hands over the URL only.
     */
    boolean onShouldOverrideUrlLoading(WebView view, String url);

    void onPageCommitVisible(WebView view, String url);

    void onWebViewClosed();
}
