/*
 * Decodes an image Uri (content://, file:// or android.resource://) into a Bitmap no larger than
 * the given bounds: a first pass reads only the size, then the image is read again with the
 * smallest power-of-two sample size that fits. Answers null when the image can't be read.
 */
package com.wellevia.global.base.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import java.io.InputStream;

public class BitmapUtils {

    private static final String TAG = "--BitmapUtils--";

    public static Bitmap decodeBitmap(Context context, Uri uri, int maxWidth, int maxHeight) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, options);
            }
            int sample = 1;
            while (options.outWidth / sample > maxWidth || options.outHeight / sample > maxHeight) {
                sample *= 2;
            }
            options = new BitmapFactory.Options();
            options.inSampleSize = sample;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (Exception e) {
            LogUtil.logError(TAG + "decode " + uri + " failed", e);
            return null;
        }
    }
}
