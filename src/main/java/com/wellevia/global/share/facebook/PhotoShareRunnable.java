/*
 * Main-thread finish of local image sharing: wraps the decoded bitmap in a SharePhoto and passes
 * it, with the hashtag kept by the decode runnable, to FacebookSharePlatform.sharePhoto.
 */
package com.wellevia.global.share.facebook;

import android.graphics.Bitmap;

import com.facebook.share.model.SharePhoto;

/**
 * 包: com.wellevia.global.share.facebook
 */
class PhotoShareRunnable implements Runnable {
    final ImageDecodeRunnable decodeRunnable;

    final Bitmap bitmap;

    PhotoShareRunnable(ImageDecodeRunnable decodeRunnable, Bitmap bitmap) {
        this.decodeRunnable = decodeRunnable;
        this.bitmap = bitmap;
    }

    @Override
    public void run() {
        // A null bitmap means decoding failed; the share fails with the source URI in the message
        // and no dialog is shown.
        if (bitmap == null) {
            decodeRunnable.platform.callback.onFailure(new IllegalStateException("Facebook decode image from uri failed: " + decodeRunnable.imgUri));
            return;
        }
        SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
        decodeRunnable.platform.sharePhoto(photo, decodeRunnable.hashtag);
    }
}
