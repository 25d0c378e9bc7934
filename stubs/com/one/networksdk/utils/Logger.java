/*
 * Stand-in for the logger of the network library com.one.networksdk (not served): debug lines go
 * to the Android log when debug is on, errors always.
 */
package com.one.networksdk.utils;

import android.util.Log;

public final class Logger {

    private static volatile boolean debug;

    private Logger() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static boolean isDebugMode() {
        return debug;
    }

    public static void d(String tag, String msg) {
        if (debug) {
            Log.d(tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
