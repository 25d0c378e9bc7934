/*
 * Runs a web-based login inside a WebView and hands the result back through the host activity.
 * onInitData reads the login URL, title and two interception URLs from the arguments, and
 * onInitView wires the title bar, WebView and error panel. Cookies and web storage are wiped
 * before the first page load: loadUrl runs from the cookie-removal callback, or directly if
 * clearing throws. Page navigations pass through shouldInterceptUrl, which either ends the
 * fragment with RESULT_OK and the redirect URL or opens an external browser. Load failures are
 * collected in hasLoadError during a load and acted on once in onPageFinished.
 */
package com.wellevia.global.login.base;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebStorage;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.BaseFragment;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;

public class FragmentWebViewLogin extends BaseFragment {

    public static final String LOG_TAG = "--FragmentWebViewLogin--";
    /**
     * The keys below name argument Bundle entries read in onInitData; REDIRECT_URL_KEY instead
     * names the result Intent extra written by finishWithRedirect.
     */
    public static final String LOGIN_LOAD_URL_KEY = "loginLoadUrl";
    public static final String HEAD_TITLE_KEY = "headTitle";
    public static final String REDIRECT_URL_KEY = "redirectUrl";
    public static final String RE_INTERCEPT_KEY = "re_intercept";
    public static final String BROWSER_INTERCEPT_KEY = "browser_intercept";
    @ViewMapping(str_ID = "global_mail_ru_title", type = "id")
    SdkHeadTitleView titleView;

    @ViewMapping(str_ID = "global_mail_ru_login_view", type = "id")
    WebView webView;

    @ViewMapping(str_ID = "global_mail_ru_view_progress", type = "id")
    ProgressBar progressBar;

    @ViewMapping(str_ID = "global_warm_net_error", type = "id")
    ConstraintLayout errorView;

    @ViewMapping(str_ID = "global_warm_net_retry", type = "id")
    Button retryButton;

    @ViewMapping(str_ID = "global_warm_net_hint", type = "id")
    TextView hintText;

    private String headTitle;
    private String loginUrl;
    private String reInterceptUrl;
    private String browserInterceptUrl;
    /**
     * Set by the error callbacks while a page loads, then read and cleared in onPageFinished; an
     * error reported after that point is not shown until the next finished load.
     */
    private boolean hasLoadError = false;

    /**
     * The retry button reloads the current page and hides the error panel right away; a repeated
     * failure brings the panel back at the next onPageFinished.
     */
    private void setupErrorView() {
        retryButton.setText(ResourceHelper.getString(mActivity, "global_lib_retry"));
        hintText.setText(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
        retryButton.setOnClickListener(this::reloadPage);
    }

    private void setupWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);          // 禁用缩放
        webSettings.setBuiltInZoomControls(false);  // 禁用缩放按钮
        webSettings.setLoadWithOverviewMode(true);  // 显示比例
        webSettings.setUseWideViewPort(true);       // 自适应屏幕
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setSavePassword(false);
        webSettings.setSaveFormData(false);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);

        // DOM storage enabled here is wiped by clearWebData before the initial load.
        webSettings.setDomStorageEnabled(true);
        webSettings.setJavaScriptEnabled(true);
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new WebViewClient() {
            // Only the four network failure codes accepted by isFatalError count, and only for the
            // main document, so a failed image or font never hides the page.
            @RequiresApi(Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                LogUtil.logWarn(LOG_TAG + "onReceivedError M: " + error.getDescription() + " " + error.getErrorCode());
                if (!isFatalError(error)) {
                    return;
                }
                // Android may send errors for subresources (tracking, images, fonts, etc.).
                // Only show the full-screen error page for the main document.
                if (request.isForMainFrame()) {
                    hasLoadError = true;
                } else {
                    LogUtil.logWarn(LOG_TAG + "onReceivedError subresource ignored: " + request.getUrl());
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                LogUtil.logWarn(LOG_TAG + "onReceivedError: " + errorCode + " " + description + " " + failingUrl);
                // -8: timeout, -6: connect failure, -2: host lookup failure, -1: unknown error
                if (errorCode == -8 || errorCode == -6 || errorCode == -2 || errorCode == -1) {
                    hasLoadError = true;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Example: a main-frame host lookup failure (-2) sets the flag, so the error panel
                // replaces the WebView here; the flag is then reset so the next load starts clean.
                progressBar.setVisibility(View.GONE);
                if (hasLoadError) {
                    showErrorView();
                } else {
                    hideErrorView();
                }
                hasLoadError = false;
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                LogUtil.logWarn(LOG_TAG + "onReceivedHttpError: " + errorResponse.getStatusCode() + " " + errorResponse.getReasonPhrase());
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler errorHandler, SslError error) {
                // The null checks only protect the log line; the flag is set regardless.
                String pageUrl = view == null ? "" : view.getUrl();
                String errorUrl = error == null ? "" : error.getUrl();
                LogUtil.logWarn(LOG_TAG + "onReceivedSslError url=" + pageUrl + " errorUrl=" + errorUrl + " error=" + error);
                hasLoadError = true;
                // The base WebViewClient implementation cancels the request, so the page does not
                // continue after a certificate error.
                super.onReceivedSslError(view, errorHandler, error);
            }

            /**
             * Intercepts the redirect and browser URLs; other URLs load in the WebView.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                return shouldInterceptUrl(request.getUrl().toString());
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        // Starts the first page load indirectly: loadUrl is reached from the cookie-removal
        // callback or from the catch branch in clearCookies.
        clearCookies();
    }

    private void loadUrl() {
        LogUtil.logDebug(LOG_TAG + "loadUrl: " + loginUrl);
        webView.loadUrl(loginUrl);
    }

    /**
     * removeAllCookies is asynchronous, and its callback runs onCookiesRemoved whether or not
     * anything was removed. If any step throws, storage is still cleared and the page is loaded
     * directly, so the login page always gets requested.
     */
    private void clearCookies() {
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            cookieManager.setAcceptThirdPartyCookies(webView, true);
            cookieManager.removeAllCookies(b -> onCookiesRemoved(cookieManager, b));
        } catch (Throwable t) {
            LogUtil.logWarn(LOG_TAG + " clear cookie error: " + t.getMessage());
            clearWebData();
            loadUrl();
        }
    }


    private void reloadPage(View view) {
        webView.reload();
        hideErrorView();
    }

    /**
     * The boolean result is ignored; flush is called before clearing data and loading so the
     * removal is written first.
     */
    private void onCookiesRemoved(CookieManager cookieManager, Boolean aBoolean) {
        cookieManager.flush();
        clearWebData();
        loadUrl();
    }

    /**
     * deleteAllData has its own try block so that cache, history and form data are still cleared
     * if it throws.
     */
    private void clearWebData() {
        try {
            WebStorage.getInstance().deleteAllData();
        } catch (Throwable t) {
            LogUtil.logWarn(LOG_TAG + " clear web storage error: " + t.getMessage());
        }
        webView.clearCache(true);
        webView.clearHistory();
        webView.clearFormData();
    }

    /**
     * The redirect prefix is checked before the browser URL, so a URL matching both finishes the
     * fragment. Example: with reInterceptUrl "X", the URL "X?code=1" passes startsWith and is
     * returned as the result. The browser URL needs an exact match, and a null or empty
     * interception URL disables its check.
     */
    private boolean shouldInterceptUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        if (!TextUtils.isEmpty(reInterceptUrl) &&
                url.startsWith(reInterceptUrl)) {
            finishWithRedirect(url);
            return true;
        }

        if (!TextUtils.isEmpty(browserInterceptUrl) &&
                url.equals(browserInterceptUrl)) {
            Uri uri = Uri.parse(url);
            openExternalBrowser(uri);
            return true;
        }

        return false;
    }

    private void openExternalBrowser(Uri uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        startActivity(intent);
    }

    /**
     * Returns the full intercepted URL, query included, under REDIRECT_URL_KEY with RESULT_OK on
     * the host activity, then closes the fragment.
     */
    protected void finishWithRedirect(String url) {
        Intent intent = new Intent();
        intent.putExtra(REDIRECT_URL_KEY, url);

        mActivity.setResult(Activity.RESULT_OK, intent);
        finishSelf();
    }

    @RequiresApi(Build.VERSION_CODES.M)
    private boolean isFatalError(WebResourceError error) {
        if (error == null) {
            return false;
        }
        int errorCode = error.getErrorCode();
        return errorCode == -8 || errorCode == -6
                || errorCode == -2 || errorCode == -1;
    }

    /**
     * Sets RESULT_CANCELED with an empty Intent on the host activity before closing.
     */
    private void callCancel() {
        Intent intent = new Intent();
        mActivity.setResult(Activity.RESULT_CANCELED, intent);
        finishSelf();
    }

    private void hideErrorView() {
        errorView.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        LogUtil.logWarn(LOG_TAG +"showErrorView");
        errorView.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_mail_ru_login";
    }

    /**
     * Back goes through onBackPressed, so it steps through WebView history first; close calls
     * finishSelf directly without setting a result here.
     */
    protected void initTitleView() {
        titleView.setLeftVisibility(View.VISIBLE);
        titleView.setRightVisibility(View.VISIBLE);
        titleView.setTitleText(headTitle);
        titleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                onBackPressed();
            }

            @Override
            public void clickNavClose() {
                finishSelf();
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
            callCancel();
        }
    }

    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            loginUrl = bundle.getString(LOGIN_LOAD_URL_KEY);
            headTitle = bundle.getString(HEAD_TITLE_KEY);
            reInterceptUrl = bundle.getString(RE_INTERCEPT_KEY);
            browserInterceptUrl = bundle.getString(BROWSER_INTERCEPT_KEY);
            LogUtil.logWarn(LOG_TAG +"mReInterceptedUrl = " + reInterceptUrl);
        }
    }

    @Override
    protected void onInitView() {
        initTitleView();
        setupWebView();
        setupErrorView();
    }
}
