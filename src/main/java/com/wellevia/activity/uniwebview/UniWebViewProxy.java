/*
 * The page bridge on web views the game holds (UniWebView mode, web type "unityweb", and the live
 * show's web view): attach gives the view a BaseWebViewBridge with its own dispatcher around a host
 * made of the view's activity; closeUniWebView takes the view out of its parent, destroys it and
 * drops its bridge.
 */
package com.wellevia.activity.uniwebview;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.js.JsActionDispatcher;
import com.wellevia.activity.jsbridge.BaseWebViewBridge;
import com.wellevia.activity.models.ImageBrowserInfo;
import com.wellevia.activity.models.VideoPlayInfo;
import com.wellevia.activity.widget.BridgeWebViewClient;
import com.wellevia.global.base.utils.LogUtil;

import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

public class UniWebViewProxy {
    private static final String TAG = "UniWebViewProxy ";
    /**
     * A single shared instance, so the bridges of all game-held web views live in one map.
     */
    private static final UniWebViewProxy INSTANCE = new UniWebViewProxy();

    /**
     * Keys are weak, so an entry goes once its WebView is unreachable elsewhere; the bridge is
     * held through a WeakReference, so this map alone does not keep it alive.
     */
    private final Map<WebView, WeakReference<BaseWebViewBridge>> bridges = new WeakHashMap<>();

    public static UniWebViewProxy getInstance() {
        return INSTANCE;
    }

    /** Puts the bridge on webView (replacing an earlier one). */
    public void attach(WebView webView, ActivityConfig config) {
        // Each attach builds a new host, dispatcher and bridge; a second attach on the same view
        // replaces the map entry and the web view client.
        GameViewHost host = new GameViewHost(webView, config);
        BaseWebViewBridge bridge = new BaseWebViewBridge(new JsActionDispatcher(webView.getContext(), host), "unityweb");
        bridge.attach(webView, config);
        // JavaScript is turned on for every attached view, whatever its settings were before.
        webView.getSettings().setJavaScriptEnabled(true);
        // Replaces any WebViewClient the view already had.
        webView.setWebViewClient(new BridgeWebViewClient(bridge));
        bridges.put(webView, new WeakReference<>(bridge));
    }

    public BaseWebViewBridge getBridge(WebView webView) {
        WeakReference<BaseWebViewBridge> bridge = bridges.get(webView);
        // Null when the view was never attached, has been closed, or its bridge has been
        // collected.
        return bridge == null ? null : bridge.get();
    }

    /** Takes the view out of its parent and destroys it. */
    public void closeUniWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        // The entry is removed before destroy, so getBridge never returns the bridge of a
        // destroyed view.
        bridges.remove(webView);
        // Only a ViewGroup parent is asked to remove the view; a view without one is destroyed
        // where it is.
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
        LogUtil.logDebug(TAG + "closed " + webView);
    }

    /**
     * Walks down the base contexts until it finds an Activity, and returns null when the chain
     * ends without one.
     */
    private static Activity activityOf(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    /** The page actions' host for a game-held web view: its activity; no close area, preview or in-page player. */
    private class GameViewHost implements ActivityHost, ActivityHost.Browser {
        private final WebView webView;
        private final ActivityConfig config;

        GameViewHost(WebView webView, ActivityConfig config) {
            this.webView = webView;
            this.config = config;
        }

        @Override
        public Activity getCurrentActivity() {
            // Looked up again on each call, so it follows the view's current context; null when
            // the view is not in an activity.
            return activityOf(webView.getContext());
        }

        @Override
        public Fragment getCurrentFragment() {
            return null;
        }

        @Override
        public Browser getBrower() {
            return this;
        }

        @Override
        public ActivityConfig getConfig() {
            return config;
        }

        @Override
        public void close() {
            // A close from a page action removes and destroys the game's web view itself.
            closeUniWebView(webView);
        }

        @Override
        public void setClosingNotice(boolean notice) {
        }

        @Override
        public boolean isCurrentCutOutAdapt() {
            return false;
        }

        @Override
        public void removeCloseArea() {
        }

        @Override
        public boolean setPreViewList(ImageBrowserInfo info) {
            // Returning false reports that no preview was shown.
            LogUtil.logError(TAG + "no image preview on a game web view");
            return false;
        }

        @Override
        public boolean setLivePlayer(View player, VideoPlayInfo info, RelativeLayout.LayoutParams params) {
            // Returning false reports that the player was not placed on the page.
            LogUtil.logError(TAG + "no in-page live player on a game web view");
            return false;
        }

        @Override
        public void closeLivePlayer() {
        }

        @Override
        public WebView getWebView() {
            return webView;
        }

        /**
         * Both result hooks do nothing here.
         */
        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override
        public void onActivityResultInternal(int resultCode, Intent data) {
        }
    }
}
