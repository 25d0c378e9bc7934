/*
 * Outcome of decoding a QR code from a still picture (DecodeTask): the ZXing result, or a failure
 * when the picture is missing or holds no readable code. Called on the decoding thread.
 */
package com.wellevia.global.core.zxing.decode;

import com.google.zxing.Result;

public interface DecodeCallback {
    void onImageDecodeSuccess(Result result);

    void onImageDecodeFailed();
}
