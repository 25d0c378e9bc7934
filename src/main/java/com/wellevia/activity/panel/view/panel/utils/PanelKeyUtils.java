/*
 * Keys of the emotion pages in EmotionCache: "<pack>_<page>".
 */
package com.wellevia.activity.panel.view.panel.utils;

public class PanelKeyUtils {

    private PanelKeyUtils() {
    }

    public static String buildKey(String panelName, int pageNum) {
        return panelName + "_" + pageNum;
    }
}
