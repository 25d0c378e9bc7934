/*
 * The live-show room's web page (the view with id gamewebviewdiy in LiveShowView's layout): a
 * plain WebView whose type tells the JS bridge that player calls from it go to the live show
 * (LiveVideoBridge).
 */
package com.wellevia.activity.video.live;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

public class LiveShowWebView extends WebView {

    public LiveShowWebView(Context context) {
        super(context);
    }

    public LiveShowWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
