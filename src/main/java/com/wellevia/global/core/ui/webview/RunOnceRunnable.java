/*
 * Wraps an action so that it runs at most once however many paths call it: the age and guardian
 * web flows hand the same follow-up to both the redirect and the close interceptor, and only the
 * first of them may continue the flow.
 */
package com.wellevia.global.core.ui.webview;

import java.util.concurrent.atomic.AtomicBoolean;

public class RunOnceRunnable implements Runnable {

    private final Runnable action;
    private final AtomicBoolean done = new AtomicBoolean(false);

    public RunOnceRunnable(Runnable action) {
        this.action = action;
    }

    @Override
    public void run() {
        if (action != null && done.compareAndSet(false, true)) {
            action.run();
        }
    }
}
