/*
 * The page actions' background work: runnables run on a small shared thread pool.
 */
package com.wellevia.activity.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class TaskExecutor {
    private static final ExecutorService POOL = Executors.newFixedThreadPool(3, r -> {
        Thread thread = new Thread(r, "wp-act-task");
        thread.setDaemon(true);
        return thread;
    });

    public static void execute(Runnable runnable) {
        POOL.execute(runnable);
    }
}
