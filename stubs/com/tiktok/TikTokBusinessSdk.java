/*
 * Stand-in for the TikTok Business SDK (not served). It sends nothing: it keeps the config it was
 * initialised with, whether tracking was started, and every event it is asked to track, for the
 * example and the tests to read. Events tracked before initializeSdk are refused, as the SDK does.
 */
package com.tiktok;

import android.content.Context;

import com.tiktok.appevents.base.TTBaseEvent;

import java.util.ArrayList;
import java.util.List;

public class TikTokBusinessSdk {

    public enum LogLevel { NONE, INFO, WARN, DEBUG }

    /** The SDK's settings, set in a chain. */
    public static class TTConfig {
        private final Context context;
        private String appId;
        private String ttAppId;
        private boolean debugMode;
        private LogLevel logLevel = LogLevel.NONE;

        public TTConfig(Context context) {
            this.context = context;
        }

        public TTConfig setAppId(String appId) {
            this.appId = appId;
            return this;
        }

        public TTConfig setTTAppId(String ttAppId) {
            this.ttAppId = ttAppId;
            return this;
        }

        public TTConfig openDebugMode() {
            this.debugMode = true;
            return this;
        }

        public TTConfig setLogLevel(LogLevel logLevel) {
            this.logLevel = logLevel;
            return this;
        }

        public String getAppId() {
            return appId;
        }

        public String getTTAppId() {
            return ttAppId;
        }

        public boolean isDebugMode() {
            return debugMode;
        }

        public LogLevel getLogLevel() {
            return logLevel;
        }
    }

    private static TTConfig config;
    private static boolean tracking;
    private static final List<TTBaseEvent> events = new ArrayList<>();

    public static synchronized void initializeSdk(TTConfig ttConfig) {
        config = ttConfig;
    }

    public static synchronized void startTrack() {
        tracking = config != null;
    }

    public static synchronized void trackTTEvent(TTBaseEvent event) {
        if (config != null) {
            events.add(event);
        }
    }

    // What the stand-in was given, for the example and the tests.

    public static synchronized TTConfig getConfig() {
        return config;
    }

    public static synchronized boolean isTracking() {
        return tracking;
    }

    public static synchronized List<TTBaseEvent> getEvents() {
        return new ArrayList<>(events);
    }
}
