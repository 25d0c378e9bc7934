/*
 * The emotion pages in memory, keyed by PanelKeyUtils.buildKey(pack, page): the folder a page was
 * read from and the image files on it.
 */
package com.wellevia.activity.panel.view.panel.emotion;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class EmotionCache {
    public static final Map<String, String> pageResources = new ConcurrentHashMap<>();
    public static final Map<String, List<String>> emotionLists = new ConcurrentHashMap<>();

    private EmotionCache() {
    }
}
