/*
 * Playback of a voice file: onSuccess when it has played to the end.
 */
package com.wellevia.activity.audio;

public interface IAudioPlayCallback extends IAudioCallback {
    void onSuccess(String filePath);
}
