/*
 * What the page's JS actions need from the screen that shows the page: its activity, the browser
 * (the web view and the activity results it forwards), the page's settings, and the page's close
 * controls. The SDK's page activity implements it; the page actions reach it through the
 * dispatcher's handler; the in-page live player is placed over the page through it.
 */
package com.wellevia.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.wellevia.activity.models.ImageBrowserInfo;
import com.wellevia.activity.models.VideoPlayInfo;

public interface ActivityHost {
    Activity getCurrentActivity();

    /** The fragment that shows the page, or null when the page is shown by the activity itself. */
    Fragment getCurrentFragment();

    Browser getBrower();

    ActivityConfig getConfig();

    /** Closes the page. */
    void close();

    /** With the notice on, a close asked by the user is first handed to the page. */
    void setClosingNotice(boolean notice);

    /** Whether the page is laid out into the display cutout. */
    boolean isCurrentCutOutAdapt();

    /** Removes the page's close button area. */
    void removeCloseArea();

    /** Shows the images as a preview list; false when a preview is already shown. */
    boolean setPreViewList(ImageBrowserInfo info);

    /** Places the live player view over the page; false when the page already shows one. */
    boolean setLivePlayer(View player, VideoPlayInfo info, RelativeLayout.LayoutParams params);

    /** Removes the page's live player view. */
    void closeLivePlayer();

    /** The page's web view and the activity results of the page's pickers. */
    interface Browser {
        WebView getWebView();

        void onActivityResult(int requestCode, int resultCode, Intent data);

        void onActivityResultInternal(int resultCode, Intent data);
    }
}
