/*
 * Probes which optional modules are in the app, by class presence: voice needs the voice SDK
 * (its Marker) and the GME engine; live and on-demand video need the player views.
 */
package com.wellevia.activity.utils;

public class GmeModuleChecker {

    private static final String VOICE_MARKER = "com.wellevia.voicesdk.utils.Marker";
    private static final String GME_ENGINE = "com.gme.TMG.ITMGContext";
    private static final String LIVE_PLAYER = "com.wellevia.activity.player.widget.WPLivePlayer";
    private static final String VOD_PLAYER = "com.wellevia.activity.player.widget.WPVodPlayer";

    private GmeModuleChecker() {
    }

    public static boolean isGmeModuleIncluded() {
        return hasClass(VOICE_MARKER) && hasClass(GME_ENGINE);
    }

    public static boolean canPlayVideo() {
        return hasClass(LIVE_PLAYER);
    }

    public static boolean canPlayVod() {
        return hasClass(VOD_PLAYER);
    }

    private static boolean hasClass(String name) {
        try {
            Class.forName(name, false, GmeModuleChecker.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
