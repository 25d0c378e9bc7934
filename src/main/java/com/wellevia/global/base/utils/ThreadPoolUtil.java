/*
 * Provides one process-wide executor for background tasks, with a fallback for overload. The main
 * pool hands each task straight to a thread through a SynchronousQueue and grows to 20 threads.
 * When all of them are busy, the rejection handler passes the task to a second pool of 5 threads
 * with a 1024-slot queue, which is created on the first overflow. A task is dropped and logged
 * only when that queue is also full.
 */
package com.wellevia.global.base.utils;

import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.jetbrains.annotations.NotNull;

public class ThreadPoolUtil {
    public static final String THREAD_TAG = "ThreadPoolUtil--";
    /**
     * Volatile so the double-checked creation below hands a fully built pool to other threads.
     */
    private static volatile ThreadPoolExecutor fallbackExecutor;

    /**
     * Core size 1 keeps one thread alive, and extra threads up to 20 exit after 30 seconds idle;
     * because the queue holds nothing, a 21st concurrent task is rejected at once and sent to the
     * fallback.
     */
    private static final Executor executor = new ThreadPoolExecutor(1, 20,
            30, TimeUnit.SECONDS,
            new SynchronousQueue<Runnable>(),
            new GlobalThreadFactory(),
            new FallbackRejectHandler());

    public static void execute(Runnable command) {
        executor.execute(command);
    }

    public static Executor getExecutor() {
        return executor;
    }

    private ThreadPoolUtil() {
    }

    private static class GlobalThreadFactory implements ThreadFactory {
        private AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NotNull Runnable r) {
            // Numbering starts at 1 and counts across the whole main pool, giving names such as
            // GlobalThread_1.
            return new Thread(r, "GlobalThread_" + threadCounter.getAndIncrement());
        }
    }

    /**
     * 主线程池饱和时，将任务转交给懒加载的备用线程池
     */
    private static class FallbackRejectHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Double-checked locking: only the first overflow builds the pool, and later overflows
            // skip the lock.
            if (fallbackExecutor == null) {
                synchronized (FallbackRejectHandler.class) {
                    if (fallbackExecutor == null) {
                        fallbackExecutor = new ThreadPoolExecutor(5, 5,
                                10, TimeUnit.SECONDS,
                                new LinkedBlockingQueue<Runnable>(1024),
                                new GlobalBackupThreadFactory(),
                                new DiscardLogHandler());
                        // Lets even the 5 core threads exit after 10 seconds idle, so the fallback
                        // holds no threads while unused.
                        fallbackExecutor.allowCoreThreadTimeOut(true);
                    }
                }
            }

            fallbackExecutor.execute(r);
        }
    }

    private static class GlobalBackupThreadFactory implements ThreadFactory {
        private AtomicInteger threadCounter = new AtomicInteger(1);

        @Override
        public Thread newThread(@NotNull Runnable r) {
            return new Thread(r, "GlobalBackupThread_" + threadCounter.getAndIncrement());
        }
    }

    private static class DiscardLogHandler implements RejectedExecutionHandler {
        @Override
        public void rejectedExecution(Runnable r, ThreadPoolExecutor executor) {
            // Reached only when the fallback has 5 busy threads and 1024 queued tasks; the task is
            // dropped without running.
            LogUtil.logError(THREAD_TAG + "Task " + r.toString() + " rejected from " + executor.toString());
        }
    }
}
