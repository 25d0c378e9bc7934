/*
 * Reads a page of an unzipped emotion pack into memory: the pack's image files (png, jpg, gif,
 * webp; in name order, folders inside the zip included) are cut into pages of
 * PanelConstants.PAGE_SIZE and the asked page is put into EmotionCache.
 */
package com.wellevia.activity.panel.view.panel;

import com.wellevia.activity.panel.view.panel.emotion.EmotionCache;
import com.wellevia.activity.panel.view.panel.utils.PanelKeyUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PanelResourceManager {

    /** Outcome of loading a page: no such folder or page (failed), unreadable (error), or loaded. */
    public interface LoadCallback {
        void onLoadFailed(String panelName);

        void onLoadError(String panelName);

        void onSuccess(String panelName);
    }

    private PanelResourceManager() {
    }

    public static void loadLocalResource(String localPath, String panelName, int pageNum, LoadCallback callback) {
        File dir = new File(localPath);
        if (!dir.isDirectory()) {
            callback.onLoadFailed(panelName);
            return;
        }
        List<String> images = new ArrayList<>();
        try {
            collect(dir, images);
        } catch (RuntimeException e) {
            callback.onLoadError(panelName);
            return;
        }
        Collections.sort(images);
        int from = (pageNum - 1) * PanelConstants.PAGE_SIZE;
        if (pageNum < 1 || from >= images.size()) {
            callback.onLoadFailed(panelName);
            return;
        }
        String key = PanelKeyUtils.buildKey(panelName, pageNum);
        EmotionCache.pageResources.put(key, localPath);
        EmotionCache.emotionLists.put(key, new ArrayList<>(images.subList(from,
                Math.min(images.size(), from + PanelConstants.PAGE_SIZE))));
        callback.onSuccess(panelName);
    }

    private static void collect(File dir, List<String> out) {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName().toLowerCase();
            if (file.isDirectory()) {
                collect(file, out);
            } else if (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".gif") || name.endsWith(".webp")) {
                out.add(file.getAbsolutePath());
            }
        }
    }
}
