/*
 * Stand-in for the device's web browser (another app, package PACKAGE): an activity for VIEW
 * http/https that shows the link's page in a web view (Robolectric's loads nothing; the example's
 * web lines act on it). Back closes it, as a browser's back on its first page does. The example's
 * host installs it with Robolectric's package manager (ExampleHostApplication).
 */
package com.wellevia.stubs.browser;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class StandInBrowserActivity extends Activity {

    /** The browser app's package. */
    public static final String PACKAGE = "com.wellevia.stubs.browser";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView page = new WebView(this);
        page.setWebViewClient(new WebViewClient());
        setContentView(page);
        page.loadUrl(getIntent().getDataString());
    }
}
