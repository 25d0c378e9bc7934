/*
 * Hosts a WebView inside a fragment: it loads the URL passed in the arguments and offers an
 * optional navigation bar with back, forward, refresh, open-in-browser and close buttons.
 * onInitData reads the arguments and any interceptors left in the shared WebViewProxyActivity
 * list. onInitView then registers the file-chooser launcher, and setViews configures the WebView
 * and starts the load. Navigation, page-visible and close events are passed to the interceptors in
 * the order they were added, and the first one that claims a navigation stops it. An error view
 * replaces the WebView on main-frame failures and is hidden again on retry or refresh.
 */
package com.wellevia.global.core.ui.webview;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.view.LoadErrorView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * @Description : webview 基本父类
 */
public class BaseFragmentWebView extends BaseLanguageFragment {

    public static final String TAG = "---BaseFragmentWebView---";

    /**
     * Argument keys read by onInitData; EXTRA_TITLE is not read anywhere in this class.
     */
    public static final String EXTRA_WEBVIEW_URL = "webview_url";
    public static final String EXTRA_TITLE = "webview_title";
    public static final String EXTRA_SHOW_NAVBAR = "webview_showNavbar";

    @ViewMapping(str_ID = "global_base_web_view_title", type = "id")
    private ConstraintLayout mTitleView;
    @ViewMapping(str_ID = "global_base_web_view_web", type = "id")
    private WebView mWebView;
    @ViewMapping(str_ID = "global_base_web_view_progress", type = "id")
    private ProgressBar mProgressBar;
    @ViewMapping(str_ID = "global_img_back", type = "id")
    private ImageView mBack;
    @ViewMapping(str_ID = "global_img_close", type = "id")
    private ImageView mClose;
    @ViewMapping(str_ID = "global_img_go", type = "id")
    private ImageView mGo;
    @ViewMapping(str_ID = "global_img_refresh", type = "id")
    private ImageView mRefresh;
    @ViewMapping(str_ID = "global_img_browser", type = "id")
    private ImageView mBrowser;
    @ViewMapping(str_ID = "global_base_web_view_error", type = "id")
    private LoadErrorView mErrorView;

    /**
     * Starts as the argument URL and is overwritten with every URL the WebView asks to navigate
     * to, even one an interceptor then blocks. Retry and the browser button therefore use the
     * latest requested URL.
     */
    private String mUrl;
    private boolean isShowNavbar;

    /**
     * Consulted in insertion order; duplicates are kept, so an interceptor added twice is called
     * twice.
     */
    private final List<WebViewInterceptor> mInterceptors = new ArrayList<>();
    /**
     * Holds at most one pending file-chooser answer, which is answered once, with the picked Uri
     * or with null on cancel, replacement or teardown.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ActivityResultLauncher<Intent> mFileChooserLauncher;

    @Override
    protected String getLayoutId() {
        return "global_fragment_base_webview";
    }

    public void addWebViewInterceptor(WebViewInterceptor interceptor) {
        if (interceptor != null) {
            mInterceptors.add(interceptor);
        }
    }

    /**
     * Elements are copied into this fragment's list, so later clearing of the source list does not
     * remove them here.
     */
    public void addWebViewInterceptors(List<WebViewInterceptor> interceptors) {
        if (interceptors != null && !interceptors.isEmpty()) {
            mInterceptors.addAll(interceptors);
        }
    }

    /**
     * Steps back through WebView history first. Only when no history is left are interceptors told
     * the page is closing, before the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            for (WebViewInterceptor interceptor : mInterceptors) {
                interceptor.onWebViewClosed();
            }
            super.onBackPressed();
        }
    }

    /**
     * Answers any pending file chooser with null before tearing the WebView down. It then empties
     * both this fragment's list and the shared static list, so the same interceptors are not
     * picked up again by a later page.
     */
    @Override
    public void onDestroy() {
        if (mWebView != null) {
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
                mFilePathCallback = null;
            }
            mWebView.stopLoading();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
        // 回收内存
        mInterceptors.clear();
        WebViewProxyActivity.webViewInterceptors.clear();
        LogUtil.logError("mInterceptors size : " + mInterceptors.size());
        super.onDestroy();
    }

    /**
     * Reads the URL and navbar flag that setViews depends on; without arguments they stay null and
     * false.
     */
    @Override
    protected void onInitData() {
        Bundle arguments = getArguments();
        if (null != arguments) {
            mUrl = arguments.getString(EXTRA_WEBVIEW_URL);
            isShowNavbar = arguments.getBoolean(EXTRA_SHOW_NAVBAR);
        }
        LogUtil.logDebug("mUrl = " + mUrl + ", isShowNavbar = " + isShowNavbar);

        // webview拦截器
        if (null != WebViewProxyActivity.webViewInterceptors && !WebViewProxyActivity.webViewInterceptors.isEmpty()) {
            addWebViewInterceptors(WebViewProxyActivity.webViewInterceptors);
        }
    }

    /**
     * The result launcher is registered before setViews installs the chrome client, so
     * onShowFileChooser always has a launcher to call.
     */
    @Override
    protected void onInitView() {
        super.onInitView();
        mFileChooserLauncher = registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), result -> {
            if (mFilePathCallback == null) {
                return;
            }

            // Stays null on cancel or when the result carries no data Uri. Only getData is read,
            // so one picked image gives an array of length 1 and never more.
            Uri[] results = null;
            if (result.getResultCode() == Activity.RESULT_OK) {
                Intent data = result.getData();
                if (data != null && data.getData() != null) {
                    results = new Uri[]{data.getData()};
                }
            }
            // Cleared after answering so that onDestroy or the next chooser does not answer the
            // same callback twice.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        });
        setViews();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        return Collections.emptyList();
    }

    /**
     * Wires the navbar buttons, configures settings and clients, then issues the first load. The
     * clients are set before loadUrl so the first page's callbacks reach them.
     */
    private void setViews() {

        int visibility = isShowNavbar ? View.VISIBLE : View.GONE;
        mTitleView.setVisibility(visibility);

        mBack.setOnClickListener(v -> onBackPressed());
        // Does nothing when there is no forward history.
        mGo.setOnClickListener(v -> {
            if (mWebView.canGoForward()) {
                mWebView.goForward();
            }
        });
        // The error view is hidden first so the reloaded page shows; a new failure brings it back
        // through the client callbacks.
        mRefresh.setOnClickListener(v -> {
            hideErrorView();
            mWebView.reload();
        });
        // Hands the latest mUrl to an external activity; any failure to start it is logged instead
        // of thrown.
        mBrowser.setOnClickListener(v -> {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl));
                startActivity(intent);
            } catch (Exception exception) {
                LogUtil.logError(TAG + "open browser failed", exception);
            }
        });
        // Unlike back, close ignores WebView history: it notifies the interceptors and then
        // finishes at once.
        mClose.setOnClickListener(v -> {
            for (WebViewInterceptor interceptor : mInterceptors) {
                interceptor.onWebViewClosed();
            }
            finishSelf();
        });

        // Retry loads mUrl rather than reloading the current history entry, so it targets the last
        // requested navigation.
        mErrorView.setRetryListener(v -> {
            hideErrorView();
            loadUrl(mUrl);
        });

        WebSettings webSettings = mWebView.getSettings();
        // 设置不允许缩放
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        // 按概览模式加载页面
        webSettings.setLoadWithOverviewMode(true);
        // 支持 viewport
        webSettings.setUseWideViewPort(true);
        // 是否自动加载图片
        webSettings.setLoadsImagesAutomatically(true);
        //如果访问的页面中要与JavaScript交互，则webview必须设置支持Javascript.
        mWebView.getSettings().setJavaScriptEnabled(true);
        // 设置适应屏幕
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // 关闭帐号信息保存
        webSettings.setSavePassword(false);
        // 关闭表单数据保存
        webSettings.setSaveFormData(false);
        // 缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Enables the localStorage and sessionStorage APIs for loaded pages.
        webSettings.setDomStorageEnabled(true);

        // 设置焦点
        mWebView.requestFocus();

        // 设置js交互
        mWebView.addJavascriptInterface(new GlobalNativeBridge(mActivity), "AppBridge");

        // 设置滚动条样式
        mWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);


        // 设置WebViewClient
        mWebView.setWebViewClient(new WebViewClient() {
            // The progress bar is shown at each page start and hidden at finish; onProgressChanged
            // fills it in between.
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                mProgressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            // Only main-frame failures swap in the error view; failures of images, scripts and
            // other subresources are only logged.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                LogUtil.logError(TAG + "onReceivedError : ");
                if (request.isForMainFrame()) {
                    showErrorView();
                }
            }

            // This callback has no request object, so every error it reports shows the error view.
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                LogUtil.logError(TAG + "onReceivedError : " + "errorCode = " + errorCode + " description = " + description + " failingUrl = " + failingUrl);
                showErrorView();
            }

            // < api24
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Records the URL, then asks the interceptors in order. The first true return
                // blocks the navigation and later interceptors are skipped. If none claims it, the
                // default return lets the WebView load the URL itself.
                LogUtil.logDebug(TAG + "shouldOverrideUrlLoading : < N " + url);
                mUrl = url;
                for (WebViewInterceptor interceptor : mInterceptors) {
                    if (interceptor.onShouldOverrideUrlLoading(view, url)) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            // api24+
            @TargetApi(Build.VERSION_CODES.N)
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Same chain as the String variant, fed the request object. For example, a
                // RedirectCloseInterceptor matching the URL returns true here, so the page is
                // never loaded.
                LogUtil.logDebug(TAG + "shouldOverrideUrlLoading : N " + request.getUrl());
                mUrl = request.getUrl().toString();
                for (WebViewInterceptor interceptor : mInterceptors) {
                    if (interceptor.onShouldOverrideUrlLoading(view, request)) {
                        return true;
                    }
                }
                return super.shouldOverrideUrlLoading(view, request);
            }

            // Only 404 and 500 on the main frame switch to the error view. Other statuses such as
            // 403 or 503 are only logged, and subresource HTTP errors are ignored.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                if (request.isForMainFrame()) {
                    int statusCode = errorResponse.getStatusCode();
                    if (404 == statusCode || 500 == statusCode) {
                        showErrorView();
                    }
                    LogUtil.logError(TAG + "statusCode : " + statusCode);
                }
            }

            // Every interceptor is notified; unlike navigation, there is no early stop.
            @TargetApi(Build.VERSION_CODES.M)
            @Override
            public void onPageCommitVisible(WebView view, String url) {
                super.onPageCommitVisible(view, url);
                for (WebViewInterceptor interceptor : mInterceptors) {
                    interceptor.onPageCommitVisible(view, url);
                }
            }
        });

        // 设置ChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            // newProgress runs from 0 to 100, which matches the ProgressBar's default maximum.
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                LogUtil.logDebug(TAG + "onReceivedTitle : " + title);
            }

            // Answers any still-pending callback with null before storing the new one, since only
            // one can be tracked. Returning true tells the WebView the callback will be answered
            // from the launcher result. The intent asks only for openable images.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;

                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.setType("image/*");
                mFileChooserLauncher.launch(Intent.createChooser(intent, "选择图片"));
                return true;
            }
        });

        // Downloads are never saved in the app. Only URLs the policy accepts are passed to an
        // external viewer; the rest are logged by scheme and length only.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (!WebDownloadUrlPolicy.canOpenWithExternalActivity(url)) {
                    LogUtil.logError(TAG + "skip unsupported download url: " + WebDownloadUrlPolicy.buildLogSummary(url));
                    return;
                }
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                } catch (Exception exception) {
                    LogUtil.logError(TAG + "open download url failed: " + WebDownloadUrlPolicy.buildLogSummary(url), exception);
                }
            }
        });

        // First load, using the URL from the fragment arguments.
        loadUrl(mUrl);
    }

    /**
     * The two views are kept exclusive: one is VISIBLE while the other is GONE.
     */
    private void showErrorView() {
        mErrorView.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    private void hideErrorView() {
        mErrorView.setVisibility(View.GONE);
        mWebView.setVisibility(View.VISIBLE);
    }

    private void loadUrl(String url) {
        mWebView.loadUrl(url);
    }
}
