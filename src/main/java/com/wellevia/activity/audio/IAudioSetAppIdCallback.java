/*
 * Outcome of setting up voice with the game's own voice app id and key.
 */
package com.wellevia.activity.audio;

public interface IAudioSetAppIdCallback extends IAudioCallback {
    void onSuccess();
}
