/*
 * WebViewClient that lets a subclass see the body of form posts, which a WebView does not pass to
 * shouldInterceptRequest. It registers a RequestRecorder on the WebView and, at the start and end
 * of each page load, runs a small script that reports every form submission (HTMLFormElement.submit
 * and submit events) to it with the form's URL-encoded fields. Each intercepted request is turned
 * into a WebViewRequestInfo, joined with the recorded entry for its URL, and handed to
 * shouldInterceptRequest(WebView, WebViewRequestInfo), which subclasses override; the default lets
 * the WebView load it.
 */
package com.wellevia.global.login.apple.requestinspectorwebview;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.annotation.NonNull;

public class RequestInspectorWebViewClient extends WebViewClient {

    /** Reports each form submission of the page to the recorder, once per document. */
    private static final String RECORD_FORMS_SCRIPT = "(function(){"
            + "if(window.__requestRecorderOn){return;}window.__requestRecorderOn=true;"
            + "function rec(f){try{var p=[];new FormData(f).forEach(function(v,k){"
            + "p.push(encodeURIComponent(k)+'='+encodeURIComponent(v));});"
            + RequestRecorder.INTERFACE_NAME + ".recordForm(f.action,(f.method||'GET').toUpperCase(),"
            + "p.join('&'),f.enctype||'',new Error().stack||'');}catch(e){}}"
            + "var submit=HTMLFormElement.prototype.submit;"
            + "HTMLFormElement.prototype.submit=function(){rec(this);return submit.call(this);};"
            + "document.addEventListener('submit',function(e){rec(e.target);},true);"
            + "})();";

    private final RequestRecorder recorder;

    /**
     * @param webView          the WebView this client is set on; the recorder is added to it
     * @param watchedUrlPrefix only form posts to URLs starting with it are recorded
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public RequestInspectorWebViewClient(WebView webView, String watchedUrlPrefix) {
        recorder = new RequestRecorder(watchedUrlPrefix);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.addJavascriptInterface(recorder, RequestRecorder.INTERFACE_NAME);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        RequestRecorder.Entry entry = recorder.take(request.getUrl().toString());
        return shouldInterceptRequest(view, WebViewRequestInfo.fromRequest(request, entry));
    }

    /**
     * Sees each request with its recorded body (empty when none was recorded); returning null lets
     * the WebView load the request itself.
     */
    public WebResourceResponse shouldInterceptRequest(@NonNull WebView view, @NonNull WebViewRequestInfo request) {
        return null;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        view.evaluateJavascript(RECORD_FORMS_SCRIPT, null);
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        view.evaluateJavascript(RECORD_FORMS_SCRIPT, null);
        super.onPageFinished(view, url);
    }
}
