/*
 * Base for block tracers holding the running flag, threshold and listener; BlockTracer sets the
 * latter two before start, and subclasses skip start when already running.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import com.wellevia.android.library.crashsdk.block.ANRError;
import com.wellevia.android.library.crashsdk.block.BlockInfo;
import com.wellevia.android.library.crashsdk.utils.ThreadStackUtils;

public abstract class Tracer {
    public volatile boolean running = false;

    protected int threshold;
    protected BlockListener listener;

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    public void setListener(BlockListener listener) {
        this.listener = listener;
    }

    public void start() {
        this.running = true;
    }

    public void stop() {
        running = false;
    }

    /**
     * For a tracer whose timeout ran: the main thread went threshold ms without a frame or without
     * finishing a message, so the listener gets a block of that length with the main thread's stack.
     */
    protected void reportTimeout() {
        if (listener != null) {
            listener.onBlock(new BlockInfo(ANRError.New(
                    "Caton at least 5000 ms.",
                    "",
                    false), threshold, ThreadStackUtils.getMainThreadStack()));
        }
    }
}
