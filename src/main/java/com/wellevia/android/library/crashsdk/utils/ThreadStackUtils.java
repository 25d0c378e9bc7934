/*
 * The main thread's current stack as text, one frame a line.
 */
package com.wellevia.android.library.crashsdk.utils;

import android.os.Looper;

public class ThreadStackUtils {

    public static String getMainThreadStack() {
        StringBuilder builder = new StringBuilder();
        for (StackTraceElement element : Looper.getMainLooper().getThread().getStackTrace()) {
            builder.append(element).append('\n');
        }
        return builder.toString();
    }
}
