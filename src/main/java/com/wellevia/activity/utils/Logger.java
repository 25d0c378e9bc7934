/*
 * The activity pages' log: every line goes to the SDK log (LogUtil) under the tag "ActivitySDK";
 * after init(true) (the page's showConsole) each line is also printed in the page's debug console.
 */
package com.wellevia.activity.utils;

import com.wellevia.activity.console.ConsoleManager;
import com.wellevia.global.base.utils.LogUtil;

public class Logger {
    private static final String TAG = "ActivitySDK ";
    private static volatile boolean toConsole;

    /** With console true, log lines are also printed in the page's debug console. */
    public static void init(boolean console) {
        toConsole = console;
    }

    public static void d(String msg) {
        LogUtil.logDebug(TAG + msg);
        console("d", msg);
    }

    public static void d(String tag, String msg) {
        d("[" + tag + "] " + msg);
    }

    public static void v(String msg) {
        LogUtil.logVerbose(TAG + msg);
        console("v", msg);
    }

    public static void i(String msg) {
        LogUtil.logDebug(TAG + msg);
        console("i", msg);
    }

    public static void w(String msg) {
        LogUtil.logWarn(TAG + msg);
        console("w", msg);
    }

    public static void e(String msg) {
        LogUtil.logError(TAG + msg);
        console("e", msg);
    }

    private static void console(String level, String msg) {
        if (toConsole) {
            ConsoleManager.getInstance().print(level, msg, "native");
        }
    }
}
