/*
 * Builds a read-only snapshot of a WebView request by combining the live WebResourceRequest with
 * an optional recorded RequestRecorder.Entry. fromRequest is the only place the parts are merged.
 * Headers are stacked in three layers: the cookie string from CookieManager first, then the
 * recorded headers, then the live request headers. Keys are lowercased so a later layer replaces
 * an earlier one. When no entry exists, the type falls back to HTML, and body, trace and enctype
 * become empty strings rather than null.
 */
package com.wellevia.global.login.apple.requestinspectorwebview;

import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.WebResourceRequest;

import java.util.HashMap;
import java.util.Map;

public class WebViewRequestInfo {

    // Type of the request
    private final WebViewRequestType requestType;

    // URL of the request
    private final String url;

    // Verb used in the request
    private final String method;

    /**
     * Body of the original request
     */
    private final String body;

    /**
     * Map with all headers
     */
    private final Map<String, String> headers;

    /**
     * Trace of the recorded request
     */
    private final String trace;

    /**
     * Form encoding type copied from the recorded entry; fromRequest leaves it as "" when there is
     * no entry or the entry's value is empty.
     */
    private final String enctype;

    // True if the request is a page navigation/reload
    private final boolean isForMainFrame;

    // True if the request should have a valid user gesture
    // (i.e., user click).
    private final boolean hasGesture;

    // True if request is a result of server-side redirect.
    private final boolean isRedirect;


    /**
     * Values are stored exactly as passed; the headers map is kept by reference, not copied.
     */
    public WebViewRequestInfo(WebViewRequestType requestType,
                              String url, String method, String body, Map<String, String> headers, String trace, String enctype,
                              boolean isForMainFrame, boolean isRedirect, boolean hasGesture) {
        this.requestType = requestType;
        this.url = url;
        this.method = method;
        this.body = body;
        this.headers = headers;
        this.trace = trace;
        this.enctype = enctype;
        this.isForMainFrame = isForMainFrame;
        this.isRedirect = isRedirect;
        this.hasGesture = hasGesture;
    }

    public String getEnctype() {
        return enctype;
    }

    /**
     * Returns the stored map itself, so a caller that changes it changes this object's headers
     * too.
     */
    public Map<String, String> getHeaders() {
        return headers;
    }

    public String getMethod() {
        return method;
    }

    public String getBody() {
        return body;
    }

    public String getTrace() {
        return trace;
    }

    public WebViewRequestType getRequestType() {
        return requestType;
    }

    public String getUrl() {
        return url;
    }

    public boolean isForMainFrame() {
        return isForMainFrame;
    }

    public boolean hasGesture() {
        return hasGesture;
    }

    public boolean isRedirect() {
        return isRedirect;
    }

    /**
     * The request must be non-null because its URL, method and headers are read directly; a null
     * entity is allowed and just drops the recorded layer.
     */
    public static WebViewRequestInfo fromRequest(WebResourceRequest request, RequestRecorder.Entry entity) {
        WebViewRequestType requestType = entity != null ? entity.getRequestType() : WebViewRequestType.HTML;
        String url = request.getUrl().toString();

        String method = request.getMethod();
        // getCookie returns null when the URL has no cookies; it is turned into "" so the "cookie"
        // key is always present.
        String cookies = CookieManager.getInstance().getCookie(url);
        if (cookies == null) {
            cookies = "";
        }
        Map<String, String> headers = new HashMap<>(16);
        // Inserted first on purpose: a "cookie" header from the entry or the live request (for
        // example "Cookie", lowercased) replaces this value.
        headers.put("cookie", cookies);
        if (entity != null) {
            // Recorded keys are lowercased into a scratch map; keys that differ only in case
            // collapse to one, and which value survives depends on HashMap iteration order.
            Map<String, String> tmpHeaders = new HashMap<>(16);
            Map<String, String> recordedHeaders = entity.getHeaders();
            for (Map.Entry<String, String> entry : recordedHeaders.entrySet()) {
                String key = entry.getKey().toLowerCase();
                tmpHeaders.put(key, entry.getValue());
            }
            headers.putAll(tmpHeaders);
        }
        // headers of the original request override the recorded ones
        Map<String, String> requestHeaders = new HashMap<>(16);
        for (Map.Entry<String, String> entry : request.getRequestHeaders().entrySet()) {
            String key = entry.getKey().toLowerCase();
            requestHeaders.put(key, entry.getValue());
        }
        headers.putAll(requestHeaders);
        boolean isRedirect = request.isRedirect();

        // TextUtils.isEmpty treats null as empty, so these three fields are never null, with or
        // without an entry.
        String body = "", trace = "", enctype = "";

        if (entity != null) {
            body = !TextUtils.isEmpty(entity.getBody()) ? entity.getBody() : "";
            trace = !TextUtils.isEmpty(entity.getTrace()) ? entity.getTrace() : "";
            enctype = !TextUtils.isEmpty(entity.getEnctype()) ? entity.getEnctype() : "";
        }

        return new WebViewRequestInfo(requestType,
                url,
                method,
                body,
                headers,
                trace,
                enctype,
                request.isForMainFrame(),
                isRedirect,
                request.hasGesture());
    }

}
