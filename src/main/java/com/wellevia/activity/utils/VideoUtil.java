/*
 * Size, frame size and duration of a local video, read with MediaMetadataRetriever; getVideoInfo
 * answers on a worker thread's result posted to the main thread (null when the file is no video).
 */
package com.wellevia.activity.utils;

import android.app.Activity;
import android.media.MediaMetadataRetriever;

import com.wellevia.activity.thread.TaskExecutor;

import java.io.File;

/**
 * Reads a local video's byte size and frame size on a worker thread, then delivers them to the
 * main thread. getVideoDuration reads the duration synchronously on the caller's thread. Both use
 * a fresh MediaMetadataRetriever per call and always release it.
 */
public class VideoUtil {

    /** What getVideoInfo reads. */
    public static class VideoInfo {
        public long size;
        public int width;
        public int height;

        @Override
        public String toString() {
            return "VideoInfo{size=" + size + ", width=" + width + ", height=" + height + "}";
        }
    }

    /** Hears the video's info. */
    public interface VideoInfoCallback {
        void onVideoInfo(VideoInfo videoInfo);
    }

    private VideoUtil() {
    }

    /**
     * Hands read to TaskExecutor and posts its result back through the activity's UI thread. The
     * callback gets null when the path is not a file or the retriever fails.
     */
    public static void getVideoInfo(final Activity activity, final String path, final VideoInfoCallback callback) {
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                final VideoInfo info = read(path);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        callback.onVideoInfo(info);
                    }
                });
            }
        });
    }

    /** Duration in ms, 0 when unknown. */
    public static long getVideoDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            // The duration is metadata text in milliseconds. A missing key gives 0, and unparsable
            // text throws NumberFormatException, a RuntimeException, which also gives 0.
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static VideoInfo read(String path) {
        File file = new File(path);
        // A missing path or a directory gives null before any retriever is made.
        if (!file.isFile()) {
            return null;
        }
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            VideoInfo info = new VideoInfo();
            info.size = file.length();
            // A missing width or height key reads as 0 through parse, so a file without a video
            // track can still give its size with a 0×0 frame.
            info.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            return info;
        } catch (RuntimeException e) {
            Logger.e("VideoUtil " + e.getMessage());
            return null;
        } finally {
            release(retriever);
        }
    }

    private static int parse(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            // Release failures are swallowed so they never replace the value already being
            // returned.
            retriever.release();
        } catch (Exception e) {
            // nothing held
        }
    }
}
