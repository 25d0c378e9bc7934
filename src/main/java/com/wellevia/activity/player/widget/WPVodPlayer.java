/*
 * The on-demand video view: a MediaPlayerView playing one of the page's URLs (VodPlayerInfo) and
 * a header over it with the title and the window buttons the page asked for (floating window,
 * play in background, full screen) plus close, which it hands to a VodWindowListener. The header
 * shows while playing full screen (setHeaderInfoShow).
 */
package com.wellevia.activity.player.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellevia.activity.models.VodPlayerInfo;
import com.wellevia.activity.player.widget.vod.VodWindowListener;
import com.wellevia.global.base.commom.ResourceHelper;

public class WPVodPlayer extends MediaPlayerView {

    private final LinearLayout header;
    private final TextView title;
    private final TextView floatButton;
    private final TextView backgroundButton;
    private final TextView fullScreenButton;
    private VodPlayerInfo info;
    private VodWindowListener windowListener;
    private boolean floating;

    public WPVodPlayer(Context context) {
        super(context);
        // The header is added after the SurfaceView, so it is drawn over the video.
        header = new LinearLayout(context);
        header.setOrientation(LinearLayout.HORIZONTAL);
        header.setGravity(Gravity.CENTER_VERTICAL);
        header.setBackgroundColor(0x99000000);
        title = new TextView(context);
        title.setTextColor(Color.WHITE);
        // A zero width with weight 1 lets the title take whatever space the buttons leave.
        header.addView(title, new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        floatButton = button("wp_act_vod_float", v -> {
            // The floating flag is kept here: the first click sends true, the second sends false,
            // and so on.
            floating = !floating;
            if (windowListener != null) {
                windowListener.onFloatWindow(floating);
            }
        });
        backgroundButton = button("wp_act_vod_background", v -> {
            if (windowListener != null) {
                windowListener.onPlayInBackground();
            }
        });
        fullScreenButton = button("wp_act_vod_full_screen", v -> {
            if (windowListener != null) {
                windowListener.onFullScreen();
            }
        });
        // The close button is not kept in a field because its visibility never changes; it shows
        // whenever the header does.
        button("wp_act_vod_close", v -> {
            if (windowListener != null) {
                windowListener.close();
            }
        });
        // Stays hidden until setHeaderInfoShow(true) is called.
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    private TextView button(String name, View.OnClickListener onClick) {
        Context context = getContext();
        TextView button = new TextView(context);
        // One resource name gives each button both its view id and its label.
        button.setId(ResourceHelper.getViewId(context, name));
        button.setText(ResourceHelper.getString(context, name));
        button.setTextColor(Color.WHITE);
        button.setPadding(16, 8, 16, 8);
        button.setOnClickListener(onClick);
        header.addView(button);
        return button;
    }

    public void setVodPlayerInfo(VodPlayerInfo info) {
        this.info = info;
        title.setText(info == null ? "" : info.title);
        // A null info clears the title and hides all three optional buttons.
        floatButton.setVisibility(info != null && info.showFloatWindowBtn ? VISIBLE : GONE);
        backgroundButton.setVisibility(info != null && info.showBackgroundBtn ? VISIBLE : GONE);
        fullScreenButton.setVisibility(info != null && info.showFullScreenBtn ? VISIBLE : GONE);
    }

    /** Plays the page's default URL. */
    public void play() {
        // With no info or an empty url list, sendError is sent through reportError and no player
        // is started.
        if (info == null || info.urls.isEmpty()) {
            reportError("no video url");
            return;
        }
        // An index out of range falls back to the first url: with 3 urls, an index of 5 or -1
        // plays urls.get(0), and an index of 2 plays urls.get(2).
        int index = info.defaultPlayIndex >= 0 && info.defaultPlayIndex < info.urls.size() ? info.defaultPlayIndex : 0;
        startPlay(info.urls.get(index));
    }

    /** Plays the current video again from its start. */
    public void replay() {
        // url holds the last url given to startPlay, so replay repeats the video that played last,
        // not the page's default; before any play it falls back to play().
        if (url != null) {
            startPlay(url);
        } else {
            play();
        }
    }

    public void setHeaderInfoShow(boolean show) {
        header.setVisibility(show ? VISIBLE : GONE);
    }

    public void setVodCloseClickListener(VodWindowListener listener) {
        windowListener = listener;
    }
}
