/*
 * Outcome of switching the microphone in a voice room.
 */
package com.wellevia.activity.audio;

public interface IAudioMicCallback extends IAudioCallback {
    void onSuccess(boolean enabled);
}
