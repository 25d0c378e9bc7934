/*
 * The on-demand player's window buttons: floating window on/off, full screen, play in background,
 * close.
 */
package com.wellevia.activity.player.widget.vod;

public interface VodWindowListener {
    void onFloatWindow(boolean show);

    void onFullScreen();

    void onPlayInBackground();

    void close();
}
