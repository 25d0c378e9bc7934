/*
 * Decides which URLs may be handed to an external activity, allowing only trimmed, non-empty http
 * or https URLs of up to 102400 characters. It also builds log text that shows only scheme and
 * length.
 */
package com.wellevia.global.core.ui.webview;

import java.util.Locale;

final class WebDownloadUrlPolicy {

    static final int MAX_EXTERNAL_ACTIVITY_URL_LENGTH = 100 * 1024;

    private static final String SCHEME_HTTP = "http";
    private static final String SCHEME_HTTPS = "https";

    private WebDownloadUrlPolicy() {
    }

    static String buildLogSummary(String url) {
        if (url == null) {
            return "url=null";
        }
        return "scheme=" + getScheme(url) + ", length=" + url.length();
    }

    static boolean canOpenWithExternalActivity(String url) {
        if (url == null) {
            return false;
        }

        String trimmedUrl = url.trim();
        if (trimmedUrl.isEmpty() || trimmedUrl.length() > MAX_EXTERNAL_ACTIVITY_URL_LENGTH) {
            return false;
        }

        String scheme = getScheme(trimmedUrl);
        return SCHEME_HTTP.equals(scheme) || SCHEME_HTTPS.equals(scheme);
    }

    /**
     * Returns the text before the first colon, lower-cased with Locale.US so the result does not
     * depend on the device locale. No colon, or a leading colon, gives "". For example, "HTTPS:x"
     * gives "https".
     */
    private static String getScheme(String url) {
        int separatorIndex = url.indexOf(':');
        if (separatorIndex <= 0) {
            return "";
        }
        return url.substring(0, separatorIndex).toLowerCase(Locale.US);
    }
}
