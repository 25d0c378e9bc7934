/*
 * The screen of an activity web page (ActivitySDK.showWebViewWithUrl): a web view with the page
 * bridge (BaseWebViewBridge + JsActionDispatcher, web type "activity"), a progress bar and a close
 * button, laid out by wp_act_web_page, and the in-page live player when the page creates one. It is the page actions' ActivityHost and its Browser; while on
 * top it is ActivitySDK's current page, so nativeToJs reaches it; its web view is registered with
 * WebViewManager while it lives. Activity results go to the bridge.
 */
package com.wellevia.activity.widget;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.bumptech.glide.Glide;
import com.wellevia.activity.ActivityConfig;
import com.wellevia.activity.ActivityHost;
import com.wellevia.activity.ActivitySDK;
import com.wellevia.activity.js.JsActionDispatcher;
import com.wellevia.activity.js.WebViewManager;
import com.wellevia.activity.jsbridge.BaseWebViewBridge;
import com.wellevia.activity.models.ImageBrowserInfo;
import com.wellevia.activity.models.VideoPlayInfo;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;

/**
 * The page actions use this activity through ActivityHost: to close it, hold the closing-notice
 * flag, and show an image preview or an in-page live player.
 */
public class ActivityWebActivity extends Activity implements ActivityHost {
    private static final String TAG = "ActivityWebActivity ";
    public static final String EXTRA_URL = "wp_act_url";
    /** The page's close notice event, sent instead of closing while the notice is on. */
    static final String CLOSING_NOTICE_EVENT = "{\"type\":\"closingNotice\",\"data\":{}}";

    private WebView webView;
    private RelativeLayout pageRoot;
    private View livePlayer;
    private View closeArea;
    private View progress;
    private ActivityConfig config;
    private JsActionDispatcher dispatcher;
    private BaseWebViewBridge bridge;
    /**
     * Set by the page through setClosingNotice. While it is true, back and the close button send
     * CLOSING_NOTICE_EVENT to the page instead of finishing.
     */
    private boolean closingNotice;
    /**
     * The image preview dialog. It is set back to null on dismiss, so at most one preview shows at
     * a time.
     */
    private AlertDialog preview;
    private final PageBrowser browser = new PageBrowser();
    /**
     * Marks the file chooser's activity result so that PageBrowser.onActivityResult can pick it
     * out from the other results.
     */
    private static final int FILE_CHOOSER_REQUEST = 0x5741;
    /** The page of this kind that last set itself as ActivitySDK's current page. */
    private static ActivityWebActivity currentPage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bridge and both clients are attached before loadUrl at the end, so the first page
        // load already goes through the bridge and the progress listener.
        super.onCreate(savedInstanceState);
        setContentView(ResourceHelper.getLayoutId(this, "wp_act_web_page"));
        pageRoot = findViewById(ResourceHelper.getViewId(this, "wp_act_page_root"));
        webView = findViewById(ResourceHelper.getViewId(this, "wp_act_webview"));
        closeArea = findViewById(ResourceHelper.getViewId(this, "wp_act_close"));
        progress = findViewById(ResourceHelper.getViewId(this, "wp_act_progress"));
        closeArea.setOnClickListener(v -> onCloseAsked());

        // A copy of the SDK config carrying this page's URL. onUrlChanged later keeps its mUrl up
        // to date as the page navigates.
        config = ActivitySDK.getInstance().getConfig().copyWithUrl(getIntent().getStringExtra(EXTRA_URL));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        dispatcher = new JsActionDispatcher(this, this);
        bridge = new BaseWebViewBridge(dispatcher, "activity");
        bridge.setPageListener(new PageProgress());
        bridge.attach(webView, config);
        webView.setWebViewClient(new BridgeWebViewClient(bridge));
        webView.setWebChromeClient(browser);
        // Registered here and removed in onDestroy. The host is cleared there only if it is still
        // this activity.
        WebViewManager.getInstance().addWebView(webView, true, null);
        WebViewManager.getInstance().setHost(this);
        LogUtil.logDebug(TAG + "load " + config.mUrl);
        webView.loadUrl(config.mUrl);
    }

    public BaseWebViewBridge getBridge() {
        return bridge;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the page on top is the one nativeToJs reaches. The static field
        // records it for the check in onDestroy.
        ActivitySDK.getInstance().setCurrentPage(this);
        currentPage = this;
        bridge.onResume();
    }

    @Override
    protected void onDestroy() {
        // A page closing underneath another page must not clear the current page, which is now the
        // other one.
        if (currentPage == this) {
            ActivitySDK.getInstance().setCurrentPage(null);
            currentPage = null;
        }
        dispatcher.release();
        WebViewManager.getInstance().removeWebView(webView);
        // The host is cleared the same way, only if no other page has set itself as host since.
        if (WebViewManager.getInstance().getHost() == this) {
            WebViewManager.getInstance().setHost(null);
        }
        if (preview != null) {
            preview.dismiss();
        }
        // The web view is destroyed last, after it has been unregistered and the dialog dismissed,
        // and before super.onDestroy.
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first walks the web view's history. Only on the first page does it count as a
        // request to close.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            onCloseAsked();
        }
    }

    /** The user's close: handed to the page while the closing notice is on, else the page closes. */
    private void onCloseAsked() {
        if (closingNotice) {
            bridge.nativeToJs(CLOSING_NOTICE_EVENT);
        } else {
            close();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every activity result, the file chooser's included, is handed to the bridge.
        bridge.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public Activity getCurrentActivity() {
        return this;
    }

    @Override
    public Fragment getCurrentFragment() {
        // This page has no fragment, so actions that need one get null.
        return null;
    }

    @Override
    public Browser getBrower() {
        return browser;
    }

    @Override
    public ActivityConfig getConfig() {
        return config;
    }

    @Override
    public void close() {
        finish();
    }

    @Override
    public void setClosingNotice(boolean notice) {
        closingNotice = notice;
    }

    @Override
    public boolean isCurrentCutOutAdapt() {
        // This page reports no cut-out adaptation.
        return false;
    }

    @Override
    public void removeCloseArea() {
        closeArea.setVisibility(View.GONE);
    }

    @Override
    public boolean setPreViewList(ImageBrowserInfo info) {
        // Returns false without changing anything while a preview is already showing.
        if (preview != null && preview.isShowing()) {
            return false;
        }
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        // Each URL gets its own ImageView, loaded by Glide and stacked vertically in a scroll
        // view. An empty list shows an empty dialog.
        for (String url : info.imageUrls) {
            ImageView image = new ImageView(this);
            image.setAdjustViewBounds(true);
            list.addView(image);
            Glide.with(this).load(url).into(image);
        }
        ScrollView scroll = new ScrollView(this);
        scroll.addView(list);
        preview = new AlertDialog.Builder(this).setView(scroll)
                .setOnDismissListener((DialogInterface dialog) -> preview = null).show();
        return true;
    }

    @Override
    public boolean setLivePlayer(View player, VideoPlayInfo info, RelativeLayout.LayoutParams params) {
        // Only one live player at a time. A second call returns false and the view is not added.
        if (livePlayer != null) {
            return false;
        }
        livePlayer = player;
        pageRoot.addView(player, params);
        // Brings the close button above the player just added, so the player cannot cover it.
        closeArea.bringToFront();
        return true;
    }

    @Override
    public void closeLivePlayer() {
        // Does nothing when no player is shown, so it can be called more than once.
        if (livePlayer != null) {
            pageRoot.removeView(livePlayer);
            livePlayer = null;
        }
    }

    /**
     * The page's browser: its web view, and the file chooser of the page's file inputs, whose
     * result comes back through the page actions' activity results.
     */
    private class PageBrowser extends WebChromeClient implements Browser {
        /**
         * The page's pending file-input callback, held until the chooser's result arrives or a new
         * chooser replaces it.
         */
        private ValueCallback<Uri[]> fileCallback;

        @Override
        public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            if (fileCallback != null) {
                // An earlier chooser still waiting is answered with null, which means no files,
                // before its callback is replaced.
                fileCallback.onReceiveValue(null);
            }
            fileCallback = callback;
            try {
                // If the chooser intent cannot be started, the callback is dropped and false tells
                // the WebView that no chooser is shown.
                startActivityForResult(params.createIntent(), FILE_CHOOSER_REQUEST);
            } catch (Exception e) {
                fileCallback = null;
                LogUtil.logError(TAG + "no file chooser: " + e.getMessage());
                return false;
            }
            return true;
        }

        @Override
        public WebView getWebView() {
            return webView;
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            // Only the file chooser's own request is handled. FileChooserParams.parseResult turns
            // the result into the chosen URIs, or null when the chooser was cancelled, and the
            // callback is cleared after its one answer.
            if (requestCode == FILE_CHOOSER_REQUEST && fileCallback != null) {
                fileCallback.onReceiveValue(FileChooserParams.parseResult(resultCode, data));
                fileCallback = null;
            }
        }

        @Override
        public void onActivityResultInternal(int resultCode, Intent data) {
            // Only logs the result, noting whether a file chooser is still waiting.
            LogUtil.logDebug(TAG + "activity result " + resultCode + (fileCallback != null ? ", file chooser open" : ""));
        }
    }

    /** Shows the progress bar from a page's start until it finishes, completes or times out. */
    private class PageProgress implements BaseWebViewBridge.PageListener {
        @Override
        public void onPageStarted(String url) {
            // The bar shows from each page start until the page finishes, completes, fails or
            // times out.
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        public void onUrlChanged(String url) {
            // Keeps the page's config URL at the address now shown, which getConfig hands to the
            // page actions.
            config.mUrl = url;
        }

        @Override
        public void onPageError(String error) {
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onPageFinished() {
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onPageComplete(String data) {
            progress.setVisibility(View.GONE);
        }

        @Override
        public void onPageTimeout(String data) {
            progress.setVisibility(View.GONE);
            // A timeout hides the bar like the other end states and also logs the data it was
            // given.
            LogUtil.logError(TAG + "page render timeout " + data);
        }
    }
}
