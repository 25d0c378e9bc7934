/*
 * Prepares the emoji panel resources in stages: it checks whether a panel's zip is already saved,
 * then whether it has been unzipped, then whether page 1 is in memory, and starts only the first
 * step that is still missing. Downloads and unzips go to TaskExecutor through DownloadTask and
 * UnzipTask, which are given this manager. Loading goes through PanelResourceManager, and a
 * successful load is reported to the ResourceListener. Completed stages are recorded as flags in
 * two SharedPreferences files, "wp_zip_resource" and "wp_panel_resource", through the mark
 * methods. One of downloadAll, loadAll or loadAllToMemory must run first, because every
 * preferences and path helper uses the context field that they set.
 */
package com.wellevia.activity.panel.view.panel;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import com.wellevia.activity.panel.view.panel.emotion.EmotionCache;
import com.wellevia.activity.panel.view.panel.emotion.Emotion;
import com.wellevia.activity.panel.view.panel.utils.PanelKeyUtils;
import com.wellevia.activity.thread.TaskExecutor;
import com.wellevia.activity.utils.Logger;

import java.io.File;
import java.util.List;

public class ResourceDownloadManager {
    private final static String TAG = "KeyBoardResourceManager";

    public interface ResourceListener {
        void onResourceReady(String panelName);
    }

    private ResourceListener listener;
    /**
     * Application context taken from the Activity passed to downloadAll, loadAll or
     * loadAllToMemory. It stays null until one of them runs, so calling prepareResource or the
     * mark methods earlier throws NullPointerException.
     */
    private Context context;
    private List<Emotion> items;

    public ResourceDownloadManager(ResourceListener listener) {
        this.listener = listener;
    }

    /**
     * Walks the list on an executor thread rather than the caller's thread. Each panel enters
     * ensureDownloaded, which either starts a download or, if the zip is already saved, moves on
     * to the unzip and memory stages.
     */
    public void downloadAll(Activity activity, final List<Emotion> emotions) {
        this.context = activity.getApplicationContext();
        this.items = emotions;
        TaskExecutor.execute(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < emotions.size(); i++) {
                    Emotion emotion = emotions.get(i);
                    String panelName = emotion.name;
                    ensureDownloaded(panelName, emotion.zipUrl);
                }
            }
        });
    }

    /**
     * Loads page 1 of each panel straight from emotion.localPath. It skips the download, unzip and
     * memory checks, so a panel already cached is loaded again.
     */
    public void loadAllToMemory(Activity activity, List<Emotion> emotions) {
        this.context = activity.getApplicationContext();
        for (int i = 0; i < emotions.size(); i++) {
            Emotion emotion = emotions.get(i);
            loadFromLocal(emotion.localPath, emotion.name, 1);
        }
    }

    /**
     * Starts each panel at the unzip stage on the caller's thread and never checks whether its zip
     * has been downloaded.
     */
    public void loadAll(Activity activity, List<Emotion> emotions) {
        this.context = activity.getApplicationContext();
        this.items = emotions;
        for (int i = 0; i < emotions.size(); i++) {
            String panelName = emotions.get(i).name;
            ensureLoaded(panelName);
        }
    }

    /**
     * Loads one page only when that page is missing from EmotionCache, so panels can be filled
     * page by page beyond the first.
     */
    public void prepareResource(String panelName, String localPath, int pageNum) {
        if (!isInMemory(panelName, pageNum)) {
            Logger.d("资源--" + panelName + "  --3.未进行内存处理");
            loadFromLocal(localPath, panelName, pageNum);
        } else {
            Logger.d("资源--" + panelName + " --3.已经进行内存处理");
        }
    }

    /**
     * A page counts as loaded only when both caches hold an entry under
     * PanelKeyUtils.buildKey(key, pageNum) and the emotion list is non-empty; an empty list leads
     * to a reload.
     */
    private boolean isInMemory(String key, int pageNum) {
        return EmotionCache.pageResources.get(PanelKeyUtils.buildKey(key, pageNum)) != null && EmotionCache.emotionLists.get(PanelKeyUtils.buildKey(key, pageNum)) != null && EmotionCache.emotionLists.get(PanelKeyUtils.buildKey(key, pageNum)).size() > 0;
    }

    /**
     * Both the preference flag and a non-empty zip file are required. If the cache directory is
     * cleared, the file check fails and the zip is downloaded again even though the flag is still
     * set.
     */
    private boolean isZipDownloaded(String panelName) {
        SharedPreferences prefs = context.getSharedPreferences("wp_zip_resource", context.MODE_PRIVATE);
        String key = panelName;
        String savedPath = getCachePath(panelName+".zip");
        File file = new File(savedPath);

        return prefs != null && !TextUtils.isEmpty(prefs.getString(key, "")) && file.exists() && file.length() > 0;
    }

    /**
     * Both the preference flag and the unzip directory are required, so a deleted unzip directory
     * leads to a new unzip.
     */
    private boolean isUnzipped(String panelName) {
        SharedPreferences prefs = context.getSharedPreferences("wp_panel_resource", context.MODE_PRIVATE);
        String key = panelName;
        File dir = new File(getCachePath(panelName));
        return prefs != null && !TextUtils.isEmpty(prefs.getString(key, "")) && dir.isDirectory();
    }

    private void ensureDownloaded(String panelName, String zipUrl) {
        if (!isZipDownloaded(panelName)) {
            Logger.d("资源--" + panelName + " --1.未进行下载处理");
            startZipDownload(panelName, zipUrl);
        } else {
            Logger.d("资源--" + panelName + " --1.已进行下载处理");
            ensureLoaded(panelName);
        }
    }

    /**
     * Checks memory for page 1 only. The directory it loads from, getCachePath(panelName), is the
     * same directory that startUnzip extracts into.
     */
    final void ensureLoaded(String panelName) {
        //判断是否进行了解压处理
        if (!isUnzipped(panelName)) {
            Logger.d("资源--" + panelName + " --2.未进行解压处理");
            startUnzip(panelName);
        } else {
            Logger.d("资源--" + panelName + "  --2.已经进行解压处理");
            //判断是否进行了内存缓存
            String localPath = getCachePath(panelName);
            if (!isInMemory(panelName, 1)) {
                Logger.d("资源--" + panelName + "  --3.未进行内存处理");
                loadFromLocal(localPath, panelName, 1);
            } else {
                Logger.d("资源--" + panelName + " --3.已经进行内存处理");
            }

        }

    }

    /**
     * Both failure callbacks only write a log entry, so the listener hears about a panel only
     * after a successful load.
     */
    final void loadFromLocal(final String localPath, final String panelName, int pageNum) {
        PanelResourceManager.loadLocalResource(localPath, panelName, pageNum, new PanelResourceManager.LoadCallback() {

            @Override
            public void onLoadFailed(String panelName) {
                Logger.d("加载本地文件失败\n" + panelName);
            }

            @Override
            public void onLoadError(String panelName) {
                Logger.d("加载本地文件失败\n" + panelName);
            }

            @Override
            public void onSuccess(String panelName) {
                Logger.d(panelName + "资源文件加载本地文件成功\n");
                if (listener != null) {
                    listener.onResourceReady(panelName);
                }
            }
        });
    }

    private void startZipDownload(final String panelName, String url) {
        // For panel "smile", the zip is written to "<cache dir>/smile.zip", which is the path
        // isZipDownloaded checks.
        final String zipPath = getCachePath(panelName+".zip");
        TaskExecutor.execute(new DownloadTask(this, url, zipPath, panelName));
    }

    /**
     * Stores the panel name as its own value, since isZipDownloaded only tests that the value is
     * non-empty. commit writes the flag synchronously.
     */
    final void markZipDownloaded(String panelName) {
        SharedPreferences prefs = context.getSharedPreferences("wp_zip_resource", context.MODE_PRIVATE);
        prefs.edit().putString(panelName, panelName).commit();
    }


    final void markPanelResourceSaved(String panelName) {
        SharedPreferences prefs = context.getSharedPreferences("wp_panel_resource", context.MODE_PRIVATE);
        prefs.edit().putString(panelName, panelName).commit();
    }

    private void startUnzip(final String panelName) {
        String zipPath = getCachePath(panelName+".zip");
        String unzipDir = getCachePath(panelName);
        TaskExecutor.execute(new UnzipTask(this, zipPath, unzipDir, panelName));
    }

    /**
     * Uses internal storage when external storage is unmounted and removable. Otherwise it uses
     * the external cache, falling back to internal storage when getExternalCacheDir returns null.
     * The argument is used as a file name, so callers add ".zip" themselves.
     */
    private String getCachePath(String panelName) {
        if ((!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) && Environment.isExternalStorageRemovable()) {
            return context.getCacheDir().getPath()+ File.separator + panelName;
        }
        return context.getExternalCacheDir() != null ? context.getExternalCacheDir().getPath()+ File.separator + panelName
                : context.getCacheDir().getPath()+ File.separator + panelName;
    }
}
