/*
 * What a player view tells its owner: playing, paused, waiting (buffering), an error, the end of
 * the video, and start/stop of playback.
 */
package com.wellevia.activity.player.common;

public interface PlayerListener {
    void sendPlay();

    void sendPaused();

    void sendWaiting();

    void sendError(String description);

    void onComplete();

    void onStart();

    void onStop();
}
