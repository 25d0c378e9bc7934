/*
 * The facade's log: log and info write every line through LogUtil under the facade's tag; debug
 * writes only while the game has switched debug mode on (setDebug, from OneGlobalSDK.setDebug).
 * init marks the start of a run (the region detection calls it first).
 */
package com.wellevia.one.global.core;

import com.wellevia.global.base.utils.LogUtil;

public final class SdkLogger {
    private static final String TAG = "OneGlobalSDK ";

    private static volatile boolean debug;

    private SdkLogger() {
    }

    public static void init() {
        LogUtil.logDebug(TAG + "log started, debug " + debug);
    }

    public static void setDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void log(String message) {
        LogUtil.logDebug(TAG + message);
    }

    public static void info(String message) {
        LogUtil.logDebug(TAG + message);
    }

    public static void debug(String message) {
        if (debug) {
            LogUtil.logDebug(TAG + message);
        }
    }
}
