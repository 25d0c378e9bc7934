/*
 * Fetches a background image for the live player from a URL, reading it from a disk cache when
 * present and otherwise downloading and caching it. Decoding runs on a worker thread, and
 * readiness is reported on the main handler. Callers either poll isLoading and getDrawable or
 * register a listener, which can be replaced or cleared at any time before the posted callback
 * runs.
 */
package com.wellevia.activity.video.live;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.activity.net.HttpCallback;
import com.wellevia.activity.net.HttpRequest;
import com.wellevia.activity.thread.TaskExecutor;
import com.wellevia.activity.utils.FileHelper;
import com.wellevia.activity.utils.FileUtil;
import com.wellevia.activity.utils.ImageFileUtils;
import com.wellevia.activity.utils.Logger;

import java.io.File;

public class LiveBackgroundLoader {

    /**
     * Static, so it holds the URL of the most recently constructed loader, shared across all
     * instances.
     */
    private static String currentUrl;
    private String fileName;
    private Drawable drawable;
    /**
     * Volatile because the worker threads read these fields while the main thread may change or
     * check them.
     */
    private volatile BackgroundListener listener;
    private volatile boolean loading;

    public void setListener(BackgroundListener listener) {
        this.listener = listener;
    }

    public static String getCurrentUrl() {
        return currentUrl;
    }

    /**
     * Work starts during construction, so the listener is set before anything runs, and currentUrl
     * changes as soon as a loader is created.
     */
    public LiveBackgroundLoader(String url, BackgroundListener mBackgroundListener) {
        this.listener = mBackgroundListener;

        currentUrl = url;

        // The cache file name is derived from the URL, so each URL maps to one file under
        // "livePlayerBG".
        fileName = FileHelper.toFileName(url) + ".jpg";

        // use the cached image if present, otherwise download and cache it
        final File file = ImageFileUtils.getCacheFile(ActivityManager2.getInstance().getContext(), "livePlayerBG", fileName);
        if (file.exists()) {
            // Marked loading before the task is queued, so a caller checking right after
            // construction sees a load in progress.
            loading = true;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    Logger.d("setBackgroundRes Runnable.");
                    drawable = new BitmapDrawable(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    loading = false;
                    ActivityManager2
                            .getInstance()
                            .getHandler()
                            .post(new Runnable() {
                                @Override
                                public void run() {
                                    if (listener != null) {
                                        listener.onBackgroundReady(url);
                                    }
                                }
                            });
                }
            });
        } else {
            // Creates the cache file before the download starts; the image is written into it only
            // after a successful response.
            FileUtil.createFile(file);
            loading = true;
            TaskExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    HttpRequest.getBitmap(url, new HttpCallback<Bitmap>() {
                        @Override
                        public void onSuccess(Bitmap result) {
                            Logger.d("setBackgroundRes onResponse result = " + result);
                            // Saves at quality 100 and then decodes from that file, so the
                            // drawable matches the cached copy.
                            ImageFileUtils.saveBitmap(ActivityManager2.getInstance().getContext(), result, Bitmap.CompressFormat.JPEG, file, false);

                            drawable = new BitmapDrawable(BitmapFactory.decodeFile(file.getAbsolutePath()));
                            loading = false;
                            ActivityManager2
                                    .getInstance()
                                    .getHandler()
                                    .post(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (listener != null) {
                                                listener.onBackgroundReady(url);
                                            }
                                        }
                                    });
                        }

                        @Override
                        public void onFailure(Throwable e) {
                            drawable = null;
                            file.delete();
                            Logger.d("LivePlayerBackgroundResModel throwable = " + e.getMessage());
                            loading = false;
                        }
                    });
                }
            });
        }
    }

    public Drawable getDrawable() {
        return drawable;
    }

    /**
     * True from construction until decoding finishes or the download fails.
     */
    public boolean isLoading() {
        return loading;
    }

    public interface BackgroundListener {
        void onBackgroundReady(String url);
    }
}
