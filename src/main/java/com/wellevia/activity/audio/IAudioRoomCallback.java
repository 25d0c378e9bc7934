/*
 * Outcome of entering a voice room.
 */
package com.wellevia.activity.audio;

public interface IAudioRoomCallback extends IAudioCallback {
    void onSuccess(String roomId);
}
