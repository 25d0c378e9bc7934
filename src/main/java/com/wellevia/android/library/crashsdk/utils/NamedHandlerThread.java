/*
 * A started HandlerThread of the given name, with a Handler on its looper.
 */
package com.wellevia.android.library.crashsdk.utils;

import android.os.Handler;
import android.os.HandlerThread;

public class NamedHandlerThread extends HandlerThread {
    private final Handler handler;

    public NamedHandlerThread(String name) {
        super(name);
        start();
        handler = new Handler(getLooper());
    }

    public Handler getHandler() {
        return handler;
    }
}
