/*
 * The live video view: a MediaPlayerView playing a stream URL, with mute, volume (0..100) and a
 * render rotation (the video surface turned by 0, 90, 180 or 270 degrees).
 */
package com.wellevia.activity.player.widget;

import android.content.Context;

public class WPLivePlayer extends MediaPlayerView {

    private boolean mute;
    private int volumePercent = 100;

    public WPLivePlayer(Context context) {
        super(context);
    }

    public void setMute(boolean mute) {
        this.mute = mute;
        applyVolume();
    }

    public void setVolume(int volume) {
        volumePercent = Math.max(0, Math.min(100, volume));
        applyVolume();
    }

    public void setRenderRotation(int rotation) {
        surfaceView.setRotation(rotation);
    }

    private void applyVolume() {
        volume = mute ? 0f : volumePercent / 100f;
        if (mediaPlayer != null) {
            try {
                mediaPlayer.setVolume(volume, volume);
            } catch (IllegalStateException e) {
                // applied once the player is prepared
            }
        }
    }
}
