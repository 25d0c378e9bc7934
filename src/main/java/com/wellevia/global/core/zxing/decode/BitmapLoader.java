/*
 * Loads a picked picture for QR decoding: reads its size first, then decodes it scaled down by a
 * power of two so that it is not much larger than the requested size, which keeps memory low and
 * is still sharp enough for a code.
 */
package com.wellevia.global.core.zxing.decode;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import com.wellevia.global.base.utils.LogUtil;

import java.io.IOException;
import java.io.InputStream;

public class BitmapLoader {
    private static final String TAG = "--BitmapLoader--";

    /**
     * @return the picture, or null when it cannot be read
     */
    public static Bitmap loadBitmap(Context context, Uri uri, int reqWidth, int reqHeight) {
        if (context == null || uri == null) {
            return null;
        }
        try {
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                BitmapFactory.decodeStream(in, null, bounds);
            }
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inSampleSize = sampleSize(bounds.outWidth, bounds.outHeight, reqWidth, reqHeight);
            try (InputStream in = context.getContentResolver().openInputStream(uri)) {
                return BitmapFactory.decodeStream(in, null, options);
            }
        } catch (IOException | SecurityException e) {
            LogUtil.logError(TAG + "load " + uri + " failed", e);
            return null;
        }
    }

    /**
     * The largest power of two that keeps both sides at least the requested size.
     */
    static int sampleSize(int width, int height, int reqWidth, int reqHeight) {
        int sample = 1;
        while (reqWidth > 0 && reqHeight > 0
                && width / (sample * 2) >= reqWidth && height / (sample * 2) >= reqHeight) {
            sample *= 2;
        }
        return sample;
    }
}
