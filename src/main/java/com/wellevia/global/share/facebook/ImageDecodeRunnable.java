/*
 * Background step of local image sharing: decodes the image URI with BitmapUtils on the pool
 * thread running it, then posts a PhotoShareRunnable carrying the bitmap, which may be null, to
 * the Activity's UI thread.
 */
package com.wellevia.global.share.facebook;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;

import com.facebook.share.model.ShareHashtag;
import com.wellevia.global.base.utils.BitmapUtils;

/**
 * 包: com.wellevia.global.share.facebook
 */
class ImageDecodeRunnable implements Runnable {
    final Uri imgUri;

    final ShareHashtag hashtag;

    final FacebookSharePlatform platform;

    ImageDecodeRunnable(FacebookSharePlatform platform, Uri imgUri, ShareHashtag hashtag) {
        this.platform = platform;
        this.imgUri = imgUri;
        this.hashtag = hashtag;
    }

    @Override
    public void run() {
        // platform.context must be an Activity for the UI-thread hand-off below; the hashtag and
        // URI travel along through this runnable.
        Bitmap bitmap = BitmapUtils.decodeBitmap(platform.context, imgUri, 2048, 2048);
        // 当拿到图片后，回到主线程分享
        ((Activity) platform.context).runOnUiThread(new PhotoShareRunnable(this, bitmap));
    }
}
