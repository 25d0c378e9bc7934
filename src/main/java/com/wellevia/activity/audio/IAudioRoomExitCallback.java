/*
 * Outcome of leaving the voice room.
 */
package com.wellevia.activity.audio;

public interface IAudioRoomExitCallback extends IAudioCallback {
    void onSuccess();
}
