/*
 * Callback of EncodeUploader: the encoded content ready for upload, or a code and a message.
 */
package com.wellevia.cos.api;

import com.wellevia.cos.api.request.EncodeResult;

public interface CosEncodeCallBack<T> {
    void onSuccess(EncodeResult result);

    void onFail(int code, String message);
}
