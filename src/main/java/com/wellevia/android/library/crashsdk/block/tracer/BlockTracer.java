/*
 * Process-wide singleton between tracers and block listeners. start creates a WatchDogTracer with
 * a 5000 ms threshold and registers itself as that tracer's listener. Every block the tracer
 * reports is relayed through notifyBlock to all registered listeners. Listeners should be added
 * before start; stop tears down both the tracers and the listener list, so a later start needs its
 * listeners added again.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import android.os.SystemClock;

import com.wellevia.android.library.crashsdk.block.BlockInfo;
import com.wellevia.android.library.crashsdk.log.Logger2;

import java.util.ArrayList;
import java.util.List;

public class BlockTracer
        implements BlockListener {
    private static final Logger2 LOG = Logger2.getLogger("CrashSDK.ANRTracer");

    /**
     * Minimum gap in ms between two notifications passed on by notifyBlock.
     */
    private final int anrTimeout = 5000;
    /**
     * Threshold in ms handed to every tracer on start.
     */
    private final int blockTimeout = 5000;
    private long lastNotifyTime;
    private List<BlockListener> listeners;
    private List<Tracer> tracers;

    private static volatile BlockTracer instance;
    public static BlockTracer getInstance() {
        if (instance == null) {
            synchronized (BlockTracer.class) {
                if (instance == null) {
                    instance = new BlockTracer();
                }
            }
        }
        return instance;
    }

    public synchronized BlockTracer addListener(BlockListener listener) {
        if (listeners == null)
            listeners = new ArrayList<>();
        // A listener equal to one already added is ignored, so no listener is called twice for one
        // block.
        if (!listeners.contains(listener))
            listeners.add(listener);
        return this;
    }

    public synchronized void removeListener(BlockListener listener) {
        if (listeners != null && listener != null && listeners.contains(listener))
            listeners.remove(listener);
    }

    public final synchronized void notifyBlock(BlockInfo info) {
        long current = SystemClock.uptimeMillis();
        // Drops reports closer than 5000 ms to the last one passed on: after a report at uptime
        // 100000, one at 103000 is ignored and one at 105000 goes through. The time is stored
        // before the listener check, so a report with no listeners still opens a new window.
        if (current - lastNotifyTime < anrTimeout) {
            return;
        }
        lastNotifyTime = SystemClock.uptimeMillis();
        if (listeners == null || listeners.isEmpty())
            return;
        for (BlockListener listener : listeners) {
            if (listener == null)
                continue;
            listener.onBlock(info);
        }
    }

    public void start() {
        // Each call builds a fresh tracer list; tracers from an earlier start that was never
        // stopped are stopped first.
        if (tracers != null) {
            for (Tracer tracer : tracers) {
                if (tracer != null)
                    tracer.stop();
            }
        }
        tracers = new ArrayList<>();
        tracers.add(new WatchDogTracer());
        for (Tracer tracer : tracers) {
            tracer.setThreshold(blockTimeout);
            tracer.setListener(this);
            tracer.start();
        }
    }

    public void stop() {
        synchronized (this) {
            if (listeners != null) {
                listeners.clear();
                listeners = null;
            }
        }

        if (tracers != null) {
            for (Tracer tracer : tracers) {
                if (tracer != null)
                    tracer.stop();
            }
            tracers.clear();
            tracers = null;
        }
    }

    @Override
    public void onInterrupted(Tracer tracer,
                              InterruptedException e) {
    }

    @Override
    public void onBlock(BlockInfo info) {
        notifyBlock(info);
    }
}
