/*
 * Adapts the interceptor callback to a one-method listener that receives only the URL when a
 * page's content first becomes visible.
 */
package com.wellevia.global.core.ui.webview;

import android.webkit.WebView;

/**
 * @Description : 用于处理 onPageCommitVisible 逻辑的拦截器
 */
public class PageCommitVisibleInterceptor extends BaseWebViewInterceptor {

    public interface OnPageCommitVisibleListener {
        void onPageCommitVisible(String url);
    }

    private final OnPageCommitVisibleListener listener;

    public PageCommitVisibleInterceptor(OnPageCommitVisibleListener listener) {
        this.listener = listener;
    }

    /**
     * A null listener makes this a no-op.
     */
    @Override
    public void onPageCommitVisible(WebView view, String url) {
        if (listener != null) {
            listener.onPageCommitVisible(url);
        }
    }
}
