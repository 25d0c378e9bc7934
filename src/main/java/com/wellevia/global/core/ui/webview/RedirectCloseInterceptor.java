/*
 * Stops a navigation and finishes the hosting activity when the target URL equals or starts with a
 * configured entry, telling the optional listener first. Both navigation callbacks share
 * shouldClose and close.
 */
package com.wellevia.global.core.ui.webview;

import android.app.Activity;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description : 当访问的地址触发关闭策略时，拦截页面跳转，并关闭所在的Activity。
 * 策略可指定 -- 访问的地址和地址前缀
 */
public class RedirectCloseInterceptor extends BaseWebViewInterceptor {

    private final OnClosedByRedirectListener listener;
    private final List<String> matchUrls = new ArrayList<>();

    /**
     * The list is copied, so later changes to the caller's list have no effect; null gives an
     * empty list that never matches.
     */
    public RedirectCloseInterceptor(List<String> matchUrls, OnClosedByRedirectListener listener) {
        if (null != matchUrls) {
            this.matchUrls.addAll(matchUrls);
        }
        this.listener = listener;
    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView view, String url) {
        if (shouldClose(url)) {
            close(view, url);
            return true;
        }
        return false;
    }

    @Override
    public boolean onShouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        String url = String.valueOf(request.getUrl());
        if (shouldClose(url)) {
            close(view, url);
            return true;
        }
        return false;
    }

    /**
     * Treats the WebView's context as the Activity to finish. Loading is stopped before the
     * listener runs.
     */
    private void close(WebView view, String matchedUrl) {
        view.stopLoading();
        Activity activity = (Activity) view.getContext();
        if (listener != null) {
            listener.onClosedByRedirect(matchedUrl);
        }

        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Matches on equality or prefix against each non-null entry. For example, entry "abc" matches
     * "abc" and "abcdef" but not "xabc"; a null url never matches.
     */
    private boolean shouldClose(String url) {
        if (url == null) {
            return false;
        }
        for (String match : matchUrls) {
            if (match == null) {
                continue;
            }
            // 根据 url前缀 / 完全相同 判断
            if (url.equals(match) || url.startsWith(match)) {
                return true;
            }
        }
        return false;
    }

    public interface OnClosedByRedirectListener {
        void onClosedByRedirect(String matchedUrl);
    }
}
