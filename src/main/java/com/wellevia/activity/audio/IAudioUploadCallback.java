/*
 * An uploaded voice file: the id it is stored under (to download, play or recognise it) and the local path.
 */
package com.wellevia.activity.audio;

public interface IAudioUploadCallback extends IAudioCallback {
    void onSuccess(String fileId, String filePath);
}
