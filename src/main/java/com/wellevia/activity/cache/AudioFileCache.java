/*
 * Where voice files live on the device: downloaded voice files under the cache directory's
 * "audio_cache", one file per URL (named by the URL's MD5), and new push-to-talk recordings in the
 * same directory.
 */
package com.wellevia.activity.cache;

import android.content.Context;

import com.wellevia.activity.manager.ActivityManager2;
import com.wellevia.voicesdk.utils.ConvertUtil2;

import java.io.File;

public class AudioFileCache {

    private static final String DIR = "audio_cache";
    private static final AudioFileCache INSTANCE = new AudioFileCache();

    public static AudioFileCache getInstance() {
        return INSTANCE;
    }

    private AudioFileCache() {
    }

    /** The local path a voice file URL is downloaded to. */
    public String getCachePath(String url) {
        return new File(getDir(), ConvertUtil2.md5Hex(String.valueOf(url)) + ".wav").getAbsolutePath();
    }

    /** A new path for a recording, named fileName when given. */
    public String newRecordPath(String fileName) {
        String name = fileName == null || fileName.isEmpty() ? "record_" + System.currentTimeMillis() : fileName;
        return new File(getDir(), name.endsWith(".wav") ? name : name + ".wav").getAbsolutePath();
    }

    private File getDir() {
        Context context = ActivityManager2.getInstance().getContext();
        File dir = new File(context.getCacheDir(), DIR);
        dir.mkdirs();
        return dir;
    }
}
