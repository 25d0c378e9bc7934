/*
 * Duration (ms) of a recorded voice file.
 */
package com.wellevia.activity.audio;

public interface IAudioGetVoiceFileDurationCallback extends IAudioCallback {
    void onSuccess(int duration);
}
