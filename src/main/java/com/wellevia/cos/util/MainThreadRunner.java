/*
 * Posts a result to the main thread, where the storage tasks report to the game.
 */
package com.wellevia.cos.util;

import android.os.Handler;
import android.os.Looper;

public final class MainThreadRunner {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MainThreadRunner() {
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }
}
