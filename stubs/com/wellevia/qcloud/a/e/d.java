/*
 * Stand-in for an executor holder of the object-storage client (com.wellevia.qcloud, not served;
 * its names are kept as the callers write them): a is the main thread, where the callers' task
 * continuations report to the game, b runs background work. Both hand on to bolts-tasks' executors.
 */
package com.wellevia.qcloud.a.e;

import java.util.concurrent.Executor;

import bolts.Task;

public final class d {

    public static final Executor a = Task.UI_THREAD_EXECUTOR;

    public static final Executor b = Task.BACKGROUND_EXECUTOR;

    private d() {
    }
}
