/*
 * Keeps what a page tells about the form submissions it makes, because a WebView hands
 * shouldInterceptRequest the URL and headers of a request but never its body. The page script of
 * RequestInspectorWebViewClient calls recordForm through the JavaScript interface just before a
 * form is submitted; the client then takes the entry for the URL when the request itself arrives.
 * Only requests whose URL starts with the watched prefix are kept, one entry per URL (the latest).
 */
package com.wellevia.global.login.apple.requestinspectorwebview;

import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import java.util.HashMap;
import java.util.Map;

public class RequestRecorder {
    /** Name under which the recorder is visible to the page script. */
    public static final String INTERFACE_NAME = "RequestRecorder";

    private final String watchedUrlPrefix;
    private final Map<String, Entry> entries = new HashMap<>();

    public RequestRecorder(String watchedUrlPrefix) {
        this.watchedUrlPrefix = watchedUrlPrefix;
    }

    /**
     * Called by the page script (on the WebView's JavaScript thread) with the form's action URL,
     * method, URL-encoded body, encoding type and the script's stack trace.
     */
    @JavascriptInterface
    public void recordForm(String url, String method, String body, String enctype, String trace) {
        if (TextUtils.isEmpty(url) || (!TextUtils.isEmpty(watchedUrlPrefix) && !url.startsWith(watchedUrlPrefix))) {
            return;
        }
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(enctype)) {
            headers.put("Content-Type", enctype);
        }
        synchronized (entries) {
            entries.put(url, new Entry(WebViewRequestType.FORM, method, body, headers, trace, enctype));
        }
    }

    /**
     * Removes and returns the entry recorded for the URL, or null when the page recorded none.
     */
    public Entry take(String url) {
        synchronized (entries) {
            return entries.remove(url);
        }
    }

    public static class Entry {
        private final WebViewRequestType requestType;
        private final String method;
        private final String body;
        private final Map<String, String> headers;
        private final String trace;
        private final String enctype;

        Entry(WebViewRequestType requestType, String method, String body, Map<String, String> headers,
              String trace, String enctype) {
            this.requestType = requestType;
            this.method = method;
            this.body = body;
            this.headers = headers;
            this.trace = trace;
            this.enctype = enctype;
        }

        public WebViewRequestType getRequestType() {
            return requestType;
        }

        public String getMethod() {
            return method;
        }

        public String getBody() {
            return body;
        }

        public Map<String, String> getHeaders() {
            return headers;
        }

        public String getTrace() {
            return trace;
        }

        public String getEnctype() {
            return enctype;
        }
    }
}
