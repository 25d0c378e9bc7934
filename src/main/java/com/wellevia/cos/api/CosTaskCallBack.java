/*
 * Callback of a storage task (download, image info): onSuccess with the task's result (the
 * content, the saved path or the UploadResult), onFail with a code (an HTTP status or 7xxx) and a
 * message, onProgress with the bytes read so far and the length.
 */
package com.wellevia.cos.api;

public interface CosTaskCallBack<T> {
    void onSuccess(Object result);

    void onFail(int code, String message);

    void onProgress(long progress, long total);
}
