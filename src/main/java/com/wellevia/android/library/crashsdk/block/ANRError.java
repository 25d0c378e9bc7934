/*
 * The error recorded for a main-thread block: its message names the block and its stack trace is
 * the main thread's stack at the time it was made. With allThreads set, the stacks of the other
 * live threads whose names start with the prefix are chained to it as causes.
 */
package com.wellevia.android.library.crashsdk.block;

import android.os.Looper;

import java.util.Map;

public class ANRError extends Error {

    private ANRError(String message, StackTraceElement[] stack, Throwable cause) {
        super(message, cause);
        setStackTrace(stack);
    }

    public static ANRError New(String message, String prefix, boolean allThreads) {
        Thread main = Looper.getMainLooper().getThread();
        Throwable cause = null;
        if (allThreads) {
            for (Map.Entry<Thread, StackTraceElement[]> entry : Thread.getAllStackTraces().entrySet()) {
                Thread thread = entry.getKey();
                if (thread != main && thread.getName().startsWith(prefix)) {
                    cause = new ANRError(thread.getName() + " (state = " + thread.getState() + ")", entry.getValue(), cause);
                }
            }
        }
        return new ANRError(message, main.getStackTrace(), cause);
    }
}
