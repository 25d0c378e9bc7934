/*
 * Shows Apple's authorize page in a WebView and hands Apple's reply back to the hosting activity
 * as its result. onInitData builds the authorize URL from the Bundle arguments, using a fresh UUID
 * as state. onInitView sets up the title bar, the WebView client and the retry view. With
 * response_mode=form_post the reply arrives as a request to redirectUrl. The inspecting client
 * catches its body, and handleRedirect catches a query string on that URL. Both paths end in
 * finishWithAppleData, which sets RESULT_OK with the body and the state. Back with no web history
 * sets RESULT_CANCELED. loadWebView reads authUrl and redirectUrl, so both must be set before it
 * runs.
 */
package com.wellevia.global.login.apple;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.BaseFragment;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.apple.requestinspectorwebview.RequestInspectorWebViewClient;
import com.wellevia.global.login.apple.requestinspectorwebview.WebViewRequestInfo;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class FragmentAppleLogin extends BaseFragment {
    public static final String LOG_TAG = "--FragmentAppleLogin--";
    /**
     * Argument keys that AppleLoginPlatform.thirdLogin fills.
     */
    public static final String CLIENT_ID_KEY = "apple_client_id";
    public static final String REDIRECT_URL_KEY = "apple_redirect_url";
    /**
     * Each annotated field is bound to the view whose id name is given in str_ID.
     */
    @ViewMapping(str_ID = "global_apple_login_view", type = "id")
    WebView webView;
    @ViewMapping(str_ID = "global_warm_net_retry", type = "id")
    Button retryButton;
    @ViewMapping(str_ID = "global_warm_net_hint", type = "id")
    TextView hintText;
    @ViewMapping(str_ID = "global_apple_view_progress", type = "id")
    ProgressBar progressBar;
    @ViewMapping(str_ID = "global_warm_net_error", type = "id")
    ConstraintLayout errorLayout;
    @ViewMapping(str_ID = "global_apple_title", type = "id")
    SdkHeadTitleView titleView;

    String redirectUrl;
    String authUrl;
    /**
     * Regenerated in onInitData and returned with the reply, so AppleLoginPlatform can match the
     * reply to this request.
     */
    String state;

    @Override
    protected String getLayoutId() {
        return "global_fragment_apple_login";
    }

    protected void initTitleView() {
        titleView.setRightVisibility(View.VISIBLE);
        titleView.setLeftVisibility(View.VISIBLE);
        titleView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_login_apple"));
        // Close calls finishSelf without setting a result, while back ends in callCancel, which
        // sets RESULT_CANCELED.
        titleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                FragmentAppleLogin.this.onBackPressed();
            }

            @Override
            public void clickNavClose() {
                finishSelf();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back steps through the WebView history first, and only with no history left does it
        // leave and report a cancel.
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
            // A new UUID per init ties this page load to one state, and AppleLoginPlatform rejects
            // a reply whose state differs.
            state = UUID.randomUUID().toString();

            String clientId = bundle.getString(CLIENT_ID_KEY);
            redirectUrl = bundle.getString(REDIRECT_URL_KEY);

            // With client id "c" and redirect "r" this gives
            // AUTH_URL?response_type=code%20id_token&response_mode=form_post&client_id=c&scope=name%20email&state=<uuid>&redirect_uri=r.
            // Client id and redirect are appended without encoding. form_post is why the reply is
            // read from a request body and not from the URL.
            authUrl = AppleLoginPlatform.AUTH_URL + "?response_type=code%20id_token&response_mode=form_post&client_id="
                    + clientId
                    + "&scope=" + AppleLoginPlatform.SCOPE
                    + "&state=" + state
                    + "&redirect_uri=" + redirectUrl;
        }
    }

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    protected void onInitView() {
        initTitleView();
        loadWebView();
        initRetryViews();
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void loadWebView() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setSupportZoom(false);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//允许 http 和 https 混合内容。
        webView.requestFocus();
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        // The client is given redirectUrl and the WebView, and its WebViewRequestInfo is what
        // exposes the request bodies read below.
        RequestInspectorWebViewClient requestInspectorWebViewClient = new RequestInspectorWebViewClient(webView, redirectUrl) {

            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onReceivedError(WebView webView, WebResourceRequest req, WebResourceError rerr) {
                super.onReceivedError(webView, req, rerr);
                LogUtil.logError(LOG_TAG + "onReceivedError : " + rerr.getDescription() + rerr.getErrorCode());
                // Only a main-frame failure replaces the page with the error view, while failed
                // subresources are just logged.
                if (req != null && req.isForMainFrame()) {
                    showErrorView();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errCode, String desc, String failedUrl) {
                super.onReceivedError(view, errCode, desc, failedUrl);
                showErrorView();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The progress bar is hidden when a page finishes and shown again when the next
                // one starts.
                progressBar.setVisibility(View.GONE);
                super.onPageFinished(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressBar.setVisibility(View.VISIBLE);
                super.onPageStarted(view, url, favicon);
            }

            @TargetApi(23)
            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
                // Only 404 and 500 on the main frame show the error view, and other main-frame
                // status codes are only logged.
                if (request.isForMainFrame()) {
                    int statusCode = errorResponse.getStatusCode();
                    if (404 == statusCode || 500 == statusCode) {
                        showErrorView();
                    }
                    LogUtil.logError(LOG_TAG + "statusCode : " + statusCode);
                }
            }

            /**
             * 拦截请求,获取请求中的 form_data 参数.
             */
            @Override
            public WebResourceResponse shouldInterceptRequest(@NonNull WebView view, @NonNull WebViewRequestInfo request) {
                LogUtil.logDebug(LOG_TAG + " state out: " + (TextUtils.isEmpty(request.getBody()) ? "empty" : "not empty"));
                LogUtil.logDebug(LOG_TAG + " received url: " + request.getUrl());

                // Catches the posted reply. Its body, such as "code=a&id_token=t&state=s", becomes
                // the result. The request still goes to super, so loading is not blocked here.
                if (request.getUrl().startsWith(redirectUrl)) {
                    if (!request.getBody().isEmpty()) {
                        String body = request.getBody();
                        LogUtil.logDebug(LOG_TAG + "Redirect shouldInterceptRequest state inner, length: " + body.length());
                        finishWithAppleData(body);
                    }
                }
                return super.shouldInterceptRequest(view, request);
            }

            /**
             * 拦截 url,获取 url 中的参数.
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // Returning true stops the WebView from loading the redirect URL itself.
                return handleRedirect(view, request.getUrl());
            }

        };
        webView.setWebViewClient(requestInspectorWebViewClient);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                progressBar.setProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        });

        LogUtil.logDebug(LOG_TAG + "loadUrl: " + authUrl);
        webView.loadUrl(authUrl);
    }

    private void initRetryViews() {
        retryButton.setText(ResourceHelper.getString(mActivity, "global_lib_retry"));
        hintText.setText(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
        // Retry reloads the page and shows the WebView again, and a new failure brings the error
        // view back.
        retryButton.setOnClickListener(v -> reloadPage(v));
    }

    /**
     * 重新加载页面
     */
    private void reloadPage(View v) {
        webView.reload();
        hideErrorView();
    }

    private void openInBrowser(Uri uri) {
        startActivity(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * The state sent back is this fragment's own value, so AppleLoginPlatform can compare it with
     * the state inside the body.
     */
    protected void finishWithAppleData(String appleData) {
        Intent intent = new Intent();
        intent.putExtra(AppleLoginPlatform.EXTRA_APPLE_DATA, appleData);
        intent.putExtra(AppleLoginPlatform.EXTRA_APPLE_STATE, state);
        mActivity.setResult(Activity.RESULT_OK, intent);
        finishSelf();
    }

    private boolean handleRedirect(WebView view, Uri url) {
        boolean isUrlOverridden = false;
        if (null != url && url.toString().startsWith(redirectUrl)) {
            isUrlOverridden = true;
            LogUtil.logDebug(LOG_TAG + "isUrlOverridden =" + url.getPath());
            // For "r?code=a&state=s" the text after "?" is "code=a&state=s", and that becomes the
            // result. A redirect without "?" is still overridden, but no result is set.
            int index = url.toString().indexOf("?");
            if (index != -1) {
                String t = url.toString().substring(index + 1);
                LogUtil.logDebug(LOG_TAG + "Redirect shouldOverrideUrlLoading state inner, length: " + t.length());
                finishWithAppleData(t);
            }
        }
        return isUrlOverridden;
    }

    /**
     * 解析query参数
     */
    public Map<String, String> parseQuery(String url) throws UnsupportedEncodingException {
        // For "x?a=1&b=%20" it returns {a=1, b= } (b maps to a single space), decoding each value
        // as UTF-8. Without "?" it returns an empty map.
        int index = url.indexOf("?");
        Map<String, String> params = new HashMap<String, String>(16);
        if (index > -1) {
            String[] param = url.substring(url.indexOf("?") + 1).split("&");
            for (String item : param) {
                String[] p = item.split("=");
                params.put(p[0], URLDecoder.decode(p[1], "UTF-8"));
            }
        }
        return params;
    }

    private void callCancel() {
        Intent intent = new Intent();
        // An empty intent is enough, because AppleLoginPlatform checks only the result code for a
        // cancel.
        mActivity.setResult(Activity.RESULT_CANCELED, intent);
        finishSelf();
    }

    private void hideErrorView() {
        // The error layout and the WebView are always toggled opposite each other, so only one of
        // them is visible.
        errorLayout.setVisibility(View.GONE);
        webView.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }
}
