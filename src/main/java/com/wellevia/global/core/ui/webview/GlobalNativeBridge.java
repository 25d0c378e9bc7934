/*
 * Exposes one JavaScript-callable method that opens an http or https URL in an external activity.
 */
package com.wellevia.global.core.ui.webview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.JavascriptInterface;

public class GlobalNativeBridge {

    private final Activity activity;

    public GlobalNativeBridge(Activity activity) {
        this.activity = activity;
    }

    /**
     * JavaScript calls arrive off the UI thread, so the activity start is posted with
     * runOnUiThread. URLs the policy rejects are dropped silently.
     */
    @JavascriptInterface
    public void openZendeskTerms(final String url) {
        if (!WebDownloadUrlPolicy.canOpenWithExternalActivity(url)) {
            return;
        }
        activity.runOnUiThread(() -> {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            activity.startActivity(intent);
        });
    }
}
