/*
 * Runs one action when the user closes the SDK web page (close button, or back with no page
 * history left). It takes no navigation, so the page loads as usual until then.
 */
package com.wellevia.global.core.ui.webview;

public class CloseWebViewInterceptor extends BaseWebViewInterceptor {

    private final Runnable onClosed;

    public CloseWebViewInterceptor(Runnable onClosed) {
        this.onClosed = onClosed;
    }

    @Override
    public void onWebViewClosed() {
        if (onClosed != null) {
            onClosed.run();
        }
    }
}
