/*
 * Whether the optional player parts are in the app: the live player (canPlayVideo) and the
 * video-on-demand player (canPlayVod), probed by their class names.
 */
package com.wellevia.activity.utils;

public class GmeModuleChecker {
    private static final String LIVE_PLAYER = "com.wellevia.activity.player.widget.WPLivePlayer";
    private static final String VOD_PLAYER = "com.wellevia.activity.video.vod.VodPlayerManager";

    public static boolean canPlayVideo() {
        return isPresent(LIVE_PLAYER);
    }

    public static boolean canPlayVod() {
        return isPresent(VOD_PLAYER);
    }

    private static boolean isPresent(String className) {
        try {
            Class.forName(className, false, GmeModuleChecker.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }
}
