/*
 * Tagged logger of the crash SDK, on android.util.Log.
 */
package com.wellevia.android.library.crashsdk.log;

import android.util.Log;

/**
 * Writes messages at debug, info or error level to android.util.Log, under the one tag fixed when
 * getLogger builds the instance.
 */
public class Logger2 {
    private final String tag;

    private Logger2(String tag) {
        this.tag = tag;
    }

    /**
     * Each call builds a new instance; none are cached.
     */
    public static Logger2 getLogger(String tag) {
        return new Logger2(tag);
    }

    public void debug(String msg) {
        Log.d(tag, msg);
    }

    public void info(String msg) {
        Log.i(tag, msg);
    }

    public void error(String msg) {
        Log.e(tag, msg);
    }
}
