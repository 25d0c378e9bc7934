/*
 * Stand-in for the Naver game community SDK (NNG, not served). It opens no screen and sends
 * nothing: it keeps the module settings, the feeds it is asked to write and the community page
 * it is asked to open, for the example and the tests to read. Opening a page tells the load
 * listener that the SDK loaded; finishSdk closes the page and tells it that the SDK unloaded.
 */
package com.navercorp.nng.android.sdk;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class NNGLink {

    /** One feed written through writeFeed, as given. */
    public static class Feed {
        public final int boardId;
        public final String title;
        public final String text;
        public final String imageUri;

        Feed(int boardId, String title, String text, String imageUri) {
            this.boardId = boardId;
            this.title = title;
            this.text = text;
            this.imageUri = imageUri;
        }

        @Override
        public String toString() {
            return "Feed{board=" + boardId + ", title=" + title + ", text=" + text + ", image=" + imageUri + '}';
        }
    }

    private static String loungeId;
    private static String clientId;
    private static boolean screenShotDetector;
    private static NNGCallbackListener listener;
    private static String openPage;
    private static final List<Feed> feeds = new ArrayList<>();

    public static synchronized void initModule(Activity activity, String lounge, String client, String secret) {
        loungeId = lounge;
        clientId = client;
    }

    public static synchronized void writeFeed(Activity activity, int boardId, String title, String text, String imageUri) {
        feeds.add(new Feed(boardId, title, text, imageUri));
    }

    public static synchronized void enableScreenShotDetector(boolean enable) {
        screenShotDetector = enable;
    }

    public static synchronized void setSdkLoadListener(NNGCallbackListener loadListener) {
        listener = loadListener;
    }

    public static void startHome(Activity activity) {
        open("home");
    }

    public static void startSorry(Activity activity) {
        open("sorry");
    }

    public static void startBoard(Activity activity, int boardId) {
        open("board:" + boardId);
    }

    public static void startFeed(Activity activity, long feedId, boolean isTempFeedId) {
        open("feed:" + feedId + (isTempFeedId ? " (temp)" : ""));
    }

    public static void finishSdk() {
        NNGCallbackListener l;
        synchronized (NNGLink.class) {
            if (openPage == null) {
                return;
            }
            openPage = null;
            l = listener;
        }
        if (l != null) {
            l.onSdkDidUnloaded();
        }
    }

    private static void open(String page) {
        NNGCallbackListener l;
        synchronized (NNGLink.class) {
            openPage = page;
            l = listener;
        }
        if (l != null) {
            l.onSdkDidLoaded();
        }
    }

    // What the stand-in was given, for the example and the tests.

    public static synchronized String getLoungeId() {
        return loungeId;
    }

    public static synchronized String getClientId() {
        return clientId;
    }

    public static synchronized boolean isScreenShotDetectorEnabled() {
        return screenShotDetector;
    }

    public static synchronized String getOpenPage() {
        return openPage;
    }

    public static synchronized List<Feed> getFeeds() {
        return new ArrayList<>(feeds);
    }
}
