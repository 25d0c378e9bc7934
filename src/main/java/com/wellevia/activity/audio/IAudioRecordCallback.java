/*
 * A push-to-talk recording: the local file and its duration (ms).
 */
package com.wellevia.activity.audio;

public interface IAudioRecordCallback extends IAudioCallback {
    void onSuccess(String filePath, int duration);
}
