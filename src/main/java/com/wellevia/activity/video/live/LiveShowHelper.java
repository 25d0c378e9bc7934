/*
 * The live-show room over the game: show() lays LiveShowView (layout wp_act_live_show_layout, its
 * LiveShowWebView loading the room's page) in a full-screen RelativeLayout over the activity's
 * content (LiveShowView places itself with RelativeLayout rules), sized by the screen share
 * given in percent; the page's players are added into it (addView) by LivePlayerManager2. Holds
 * the room's state for the page's calls: scale percent, visibility, offsets of the web page
 * in the container, VOD embedded / play-in-background flags and the screen orientation.
 * closeLiveShow releases the players and removes the room.
 */
package com.wellevia.activity.video.live;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.wellevia.activity.utils.Logger;
import com.wellevia.global.base.commom.ResourceHelper;

public class LiveShowHelper {

    public static final int DEFAULT_SCALE_PERCENT = 100;

    /** The room's share of the screen in percent, as last set by the page (the shown proportion after reset). */
    public static int scalePercent = DEFAULT_SCALE_PERCENT;

    private static LiveShowView liveShowView;
    private static String url;
    private static boolean fullScreen;
    private static boolean canDrag;
    private static int shownProportion = DEFAULT_SCALE_PERCENT;
    private static boolean vodEmbedded = true;
    private static boolean playInBackground;
    private static int screenOrientation;

    private LiveShowHelper() {
    }

    /**
     * Shows the room over activity: its page url at proportion percent of the screen (16:9), or
     * portrait full screen; canDrag lets the player drag it.
     */
    public static LiveShowView show(Activity activity, String roomUrl, int proportion, boolean isFullScreen, boolean drag) {
        closeLiveShow();
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        RelativeLayout container = new RelativeLayout(activity);
        content.addView(container, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        LiveShowView view = (LiveShowView) LayoutInflater.from(activity)
                .inflate(ResourceHelper.getLayoutId(activity, "wp_act_live_show_layout"), container, false);
        container.addView(view);
        liveShowView = view;
        url = roomUrl;
        fullScreen = isFullScreen;
        canDrag = drag;
        scalePercent = proportion;
        shownProportion = proportion;
        view.OnUpdateInfo(roomUrl, proportion, isFullScreen, drag);
        return view;
    }

    public static LiveShowView getLiveShowView() {
        return liveShowView;
    }

    /** The room's context, null when no room is shown. */
    public static Context getContext() {
        return liveShowView == null ? null : liveShowView.getContext();
    }

    public static Context getCurrentContext() {
        return getContext();
    }

    /** Adds a player view into the room at index (capped at the number of its children). */
    public static void addView(View view, int index) {
        if (liveShowView == null) {
            Logger.e("LiveShowHelper addView: no live show");
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        liveShowView.addView(view, Math.max(0, Math.min(index, liveShowView.getChildCount())));
    }

    public static void closeLiveShow() {
        LivePlayerManager2.getInstance().release();
        if (liveShowView != null) {
            liveShowView.closeWeb();
            View container = (View) liveShowView.getParent();
            if (container != null && container.getParent() instanceof ViewGroup) {
                ((ViewGroup) container.getParent()).removeView(container);
            }
            liveShowView = null;
        }
        scalePercent = DEFAULT_SCALE_PERCENT;
    }

    /** Left offset (px) of the room's web page in the container. */
    public static int getLeftOffset() {
        View web = liveShowView == null ? null : liveShowView.getLiveWebView();
        return web == null ? 0 : web.getLeft();
    }

    public static int getTopOffset() {
        View web = liveShowView == null ? null : liveShowView.getLiveWebView();
        return web == null ? 0 : web.getTop();
    }

    public static void setMute(boolean needMute) {
        LivePlayerManager2.getInstance().setLiveMute(needMute);
    }

    public static void setVisible(boolean visible) {
        if (liveShowView != null) {
            liveShowView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /** Back to the size the room was shown with. */
    public static void reset() {
        scalePercent = shownProportion;
        if (liveShowView != null) {
            liveShowView.OnUpdateInfo(url, shownProportion, fullScreen, canDrag, false);
        }
    }

    /** Resizes the room to percent of the screen share, keeping its page. */
    public static void setScalePercent(int percent) {
        scalePercent = percent;
        if (liveShowView != null) {
            liveShowView.OnUpdateInfo(url, percent, fullScreen, canDrag, false);
        }
    }

    public static void setVodEmbedded(boolean embedded) {
        vodEmbedded = embedded;
    }

    public static void setPlayInBackground(boolean play) {
        playInBackground = play;
    }

    /** 1: portrait, 0: landscape. */
    public static void setScreenOrientation(int orientation) {
        screenOrientation = orientation;
    }

    public static void reportResourceError(WebView view, WebResourceRequest request, WebResourceError error) {
        Logger.e("live show resource error " + (request == null ? "" : request.getUrl()) + ": "
                + (error == null ? "" : error.getDescription()));
    }

    public static void reportReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        Logger.e("live show page error " + errorCode + " " + description + " " + failingUrl);
    }

    public static void reportHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        Logger.e("live show http error " + (request == null ? "" : request.getUrl()) + ": "
                + (errorResponse == null ? "" : errorResponse.getStatusCode()));
    }
}
