/*
 * Stand-in for Naver's game lounge SDK (NNGLink, not served). initModule keeps the lounge and
 * client ids; each start* call "opens" a lounge page: it records the page (getLastPage, read by the
 * example) and tells the load listener the SDK loaded; finishSdk closes it and tells it unloaded.
 * A page opened before initModule is refused with an IllegalStateException, as there is no lounge.
 */
package com.navercorp.nng.android.sdk;

import android.content.Context;

public final class NNGLink {
    private static String loungeId;
    private static String clientId;
    private static boolean screenShotDetector;
    private static NNGCallbackListener listener;
    private static String lastPage;

    private NNGLink() {
    }

    public static synchronized void initModule(Context context, String lounge, String client, String secret) {
        if (context == null || lounge == null || client == null || secret == null) {
            throw new IllegalArgumentException("lounge, client id and secret are required");
        }
        loungeId = lounge;
        clientId = client;
    }

    public static synchronized void enableScreenShotDetector(boolean enable) {
        screenShotDetector = enable;
    }

    public static synchronized void setSdkLoadListener(NNGCallbackListener l) {
        listener = l;
    }

    public static void startHome(Context context) {
        open("home");
    }

    public static void startSorry(Context context) {
        open("sorry");
    }

    public static void startBoard(Context context, int boardId) {
        open("board/" + boardId);
    }

    public static void startFeed(Context context, long feedId, boolean isTempFeedId) {
        open((isTempFeedId ? "tempFeed/" : "feed/") + feedId);
    }

    public static void finishSdk() {
        NNGCallbackListener l;
        synchronized (NNGLink.class) {
            if (lastPage == null) {
                return;
            }
            lastPage = null;
            l = listener;
        }
        if (l != null) {
            l.onSdkDidUnloaded();
        }
    }

    /** The lounge page now open ("lounge/<id>/home" ...), or null. */
    public static synchronized String getLastPage() {
        return lastPage;
    }

    public static synchronized boolean isScreenShotDetectorEnabled() {
        return screenShotDetector;
    }

    private static void open(String page) {
        NNGCallbackListener l;
        synchronized (NNGLink.class) {
            if (loungeId == null) {
                throw new IllegalStateException("NNGLink.initModule was not called");
            }
            lastPage = "lounge/" + loungeId + "/" + page;
            l = listener;
        }
        if (l != null) {
            l.onSdkDidLoaded();
        }
    }
}
