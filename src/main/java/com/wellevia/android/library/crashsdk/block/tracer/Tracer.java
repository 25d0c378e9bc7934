/*
 * Base for block tracers holding the running flag, threshold and listener; BlockTracer sets the
 * latter two before start, and subclasses skip start when already running.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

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
}
