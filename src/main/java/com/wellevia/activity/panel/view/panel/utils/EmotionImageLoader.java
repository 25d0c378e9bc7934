/*
 * Shows an emoji image in an ImageView, using a local copy when one was saved earlier. A
 * CacheStore entry keyed by the prefix plus the image path points to that copy; without a readable
 * copy, Glide fetches the bitmap, it is shown, written as a JPEG under an emotion_cache location,
 * and the entry is stored so later calls for the same path take the file branch.
 */
package com.wellevia.activity.panel.view.panel.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import com.wellevia.activity.utils.CacheStore;
import com.wellevia.activity.utils.FileUtil;
import com.wellevia.activity.utils.ImageFileUtils;
import com.wellevia.activity.utils.Logger;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;

public class EmotionImageLoader {

    private static final String CACHE_KEY_PREFIX = "emotion_";

    public static void loadEmotionImage(final ImageView imageView, final String imgPath) {
        if (imageView == null || imageView.getContext() == null) {
            return;
        }
        String cacheResult = CacheStore.getInstance(imageView.getContext()).get(CACHE_KEY_PREFIX + imgPath);
        Logger.d("cacheResult=" + cacheResult + ".imgPath=" + imgPath);
        if (!TextUtils.isEmpty(cacheResult)) {
            File file = new File(cacheResult);
            // A stored path whose file is missing or unreadable falls through to a fresh download,
            // and a successful save then replaces the entry with a new file.
            if (file.canRead()) {
                Logger.d("add emotion cache file");
                Glide.with(imageView.getContext()).load(file).dontAnimate().into(imageView);
                return;
            }
        }
        Logger.d("use glide add imgPath");
        Glide.with(imageView.getContext()).asBitmap().load(imgPath).dontAnimate().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                if (imageView.getContext() == null) {
                    return;
                }
                Logger.d("onResourceReady");
                imageView.setImageBitmap(resource);
                // The name comes from System.nanoTime, so each save creates a distinct file
                // instead of overwriting an earlier one.
                File file = ImageFileUtils.createFile(imageView.getContext(), "emotion_cache", System.nanoTime() + ".jpg");
                FileUtil.createFile(file);
                boolean writeResult = ImageFileUtils.saveBitmap(imageView.getContext(), resource, Bitmap.CompressFormat.JPEG, file, false);
                if (writeResult) {
                    CacheStore.getInstance(imageView.getContext()).put(CACHE_KEY_PREFIX + imgPath, file.getAbsolutePath());
                }
            }
        });
    }
}
