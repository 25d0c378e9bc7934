/*
 * Text recognised from an uploaded voice file.
 */
package com.wellevia.activity.audio;

public interface IAudioRecognizeCallback extends IAudioCallback {
    void onSuccess(String text);
}
