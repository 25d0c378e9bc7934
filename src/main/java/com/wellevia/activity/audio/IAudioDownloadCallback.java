/*
 * Outcome of downloading a voice file: the local path it was written to.
 */
package com.wellevia.activity.audio;

public interface IAudioDownloadCallback extends IAudioCallback {
    void onSuccess(String filePath);
}
