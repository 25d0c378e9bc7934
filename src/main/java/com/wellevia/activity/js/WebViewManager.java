/*
 * Tracks WebViews by string id in a process-wide singleton: a map from each id to a weak
 * reference, plus two stacks of ids whose tops give the current view. addWebView registers a view,
 * stores its id in the view's tag and pushes the id onto one stack. getWebViewId reads the id back
 * from the tag or by scanning the map, and the remove methods drop an id from the map and from
 * both stacks together, so the three structures stay in step. None of the methods are
 * synchronized.
 */
package com.wellevia.activity.js;

import android.text.TextUtils;
import android.webkit.WebView;

import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.utils.Logger;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Stack;

public class WebViewManager {
    public static final String WEB_VIEW_ID_KEY = "webViewId";

    /**
     * The weak references let a WebView be collected while it is still registered; its entry then
     * stays until removed, and get() on it returns null.
     */
    private HashMap<String, WeakReference<WebView>> webViews;
    /**
     * Stack.remove(Object) drops only the first occurrence, so an id pushed twice is still present
     * once after a single removal.
     */
    private Stack<String> activeViewIds, inactiveViewIds;
    private ActivityHost host;

    /**
     * Returns true when an entry is matched by id or by reference; either path clears the id from
     * the map and from both stacks.
     */
    public boolean removeWebView(WebView view) {
        String key = getWebViewId(view);

        if (webViews != null) {
            Logger.d("mWebViewHashMap.size() = " + webViews.size() + ", webViewId = " + key);
            if (!TextUtils.isEmpty(key) && webViews.containsKey(key)) {
                webViews.remove(key);
                activeViewIds.remove(key);
                inactiveViewIds.remove(key);
                return true;
            }
            if (webViews.size() > 0) {
                // Fall back to looking the view up by reference
                key = "";
                for (Map.Entry<String, WeakReference<WebView>> map : webViews.entrySet()) {
                    Logger.d("map.getValue() = " + map.getValue() + ", webView = " + view);
                    // The comparison is by identity, and a cleared reference returns null, which
                    // never equals a live view.
                    if (map.getValue() != null && map.getValue().get() == view) {
                        key = map.getKey();
                        break;
                    }
                }
                if (!TextUtils.isEmpty(key)) {
                    webViews.remove(key);
                    activeViewIds.remove(key);
                    inactiveViewIds.remove(key);
                    return true;
                }
            }
        }
        if (!TextUtils.isEmpty(key)) {
            webViews.remove(key);
            activeViewIds.remove(key);
            inactiveViewIds.remove(key);
        }
        return false;
    }

    public String getWebViewId(WebView webView) {
        String key = "";
        if (webView == null) {
            return key;
        }
        // The tag must hold a String id, because any other non-null tag makes this cast throw.
        if (webView.getTag() != null) {
            Logger.d("getWebViewId webView.getTag() = " + webView.getTag());
            return (String) webView.getTag();
        }
        Logger.d("getWebViewId mWebViewHashMap = " + webViews);
        if (webViews != null && webViews.size() > 0) {
            Logger.d("mWebViewHashMap.size() = " + this.webViews.size());
            for (Map.Entry<String, WeakReference<WebView>> map : webViews.entrySet()) {
                Logger.d("map.getValue() = " + map.getValue() + ", webView = " + webView);
                if (map.getValue() != null && map.getValue().get() == webView) {
                    key = map.getKey();
                    // Caching the found id in the tag lets later lookups skip this scan.
                    webView.setTag(key);
                    break;
                }
            }
        }
        Logger.d("webViewId = " + key);
        return key;
    }

    public String peekActiveId() {
        Logger.d("mWebViewHashMap.size() = " + webViews.size());
        if (activeViewIds != null && activeViewIds.size() > 0) {
            Logger.d("mActWebViewQueue.size() = " + activeViewIds.size());
            return activeViewIds.peek();
        }
        return "";
    }

    public boolean removeWebViewById(String webViewId) {
        // Any non-empty id makes this return true, whether or not it was registered.
        if (!TextUtils.isEmpty(webViewId)) {
            webViews.remove(webViewId);
            activeViewIds.remove(webViewId);
            inactiveViewIds.remove(webViewId);
            return true;
        }
        return false;
    }

    public String addWebView(WebView webView, boolean isActive, String webViewId) {
        String finalId;
        if (webView != null) {
            // Without a given id, the current time is used as the key, advanced past any key in use
            if (TextUtils.isEmpty(webViewId)) {
                long time = System.currentTimeMillis();
                while (webViews.containsKey(String.valueOf(time))) {
                    time++;
                }
                finalId = String.valueOf(time);
            } else {
                finalId = webViewId;
            }
            // Two views added in the same millisecond without ids get distinct keys, for example
            // 1234 and 1235.
            webViews.put(finalId, new WeakReference<>(webView));
            if (isActive) {
                activeViewIds.add(finalId);
            } else {
                inactiveViewIds.add(finalId);
            }
            webView.setTag(finalId);
            Logger.d("addNewWebView finalWebViewId = " + finalId);
        } else {
            // A null view registers nothing and gets an empty id.
            return "";
        }
        return finalId;
    }

    public WebView getActiveWebView() {
        if (webViews.size() > 0 && activeViewIds.size() > 0) {
            // Returns null when the top id has no entry; the referent itself may also be null once
            // the view is collected.
            if (webViews.get(activeViewIds.peek()) != null) {
                return webViews.get(activeViewIds.peek()).get();
            }
        }
        return null;
    }

    public void setHost(ActivityHost host) {
        this.host = host;
    }

    public WebViewManager() {
        webViews = new HashMap<>();
        activeViewIds = new Stack<>();
        inactiveViewIds = new Stack<>();
        host = null;
        webViews.clear();
        activeViewIds.clear();
        inactiveViewIds.clear();
    }

    private static class InstanceHolder {
        /**
         * Created on the first getInstance call, when the holder class is initialised; the
         * constructor is public, so other instances can exist apart from this one.
         */
        private static WebViewManager INSTANCE = new WebViewManager();
    }

    public static WebViewManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public String getCurrentWebViewId() {
        // Prefers the top of activeViewIds, falls back to the top of inactiveViewIds, and returns
        // an empty string when both are empty.
        if (activeViewIds.size() > 0) {
            return activeViewIds.peek();
        }
        if (inactiveViewIds.size() > 0) {
            return inactiveViewIds.peek();
        }
        return "";
    }

    public ActivityHost getHost() {
        return host;
    }

    public HashMap<String, WeakReference<WebView>> getWebViewMap() {
        // Returns the live map, so changes a caller makes through it bypass the two stacks.
        return webViews;
    }

    public void clearAll() {
        webViews.clear();
        activeViewIds.clear();
        inactiveViewIds.clear();
    }

}
