/*
 * Outcome of setting up voice for the activity pages (config fetched from the server).
 */
package com.wellevia.activity.audio;

public interface IAudioRoomInitCallback extends IAudioCallback {
    void onSuccess();
}
