/*
 * Runs the block watchdog on its own thread. Each round starts a ThreadBlockChecker probe on the
 * main looper, sleeps through the threshold in 500 ms steps while sampling, then reads the block
 * time and, if it reached the threshold, reports a BlockInfo to the listener. stop only clears
 * running, so the thread exits after its current round; an interrupt ends it at once after
 * onInterrupted.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import android.os.Debug;
import android.os.Handler;
import android.os.Looper;

import com.wellevia.android.library.crashsdk.block.ANRError;
import com.wellevia.android.library.crashsdk.block.BlockInfo;
import com.wellevia.android.library.crashsdk.log.Logger2;

public final class WatchDogTracer
        extends Tracer
        implements Runnable {
    private static Logger2 LOG = Logger2.getLogger("ANRWatchDog");

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ThreadBlockChecker checker;
    private volatile Thread worker;
    private boolean ignoreDebugger = true;

    @Override
    public void start() {
        if (running)
            return;
        super.start();
        //获取检查器
        checker = new ThreadBlockChecker(mainHandler);
        worker = new Thread(this,
                "WatchDogTracer");
        worker.start();
    }

    @Override
    public void stop() {
        running = false;
    }

    @Override
    public void run() {
        //循环更新checker
        ThreadBlockChecker checker = this.checker;
        while (running && Thread.currentThread() == worker) {
            ANRError error = null;
            // Checked before start, so a probe left pending by the previous round makes this round
            // create its error up front.
            if (checker.isThreadBlocked()) {
                //产生卡顿 获取栈快照
                error = ANRError.New("Block at least 5000 ms on UIThread.",
                        "",
                        false);
            }
            checker.start();
            try {
                LOG.debug("ANRWatchDog sleep");
                checker.sample();
                // With a threshold of 5000 this sleeps ten times and samples eleven times, so one
                // round lasts about 5 s.
                for (int i = 500; i <= threshold; i = i + 500) {
                    Thread.sleep(500);
                    checker.sample();
                }
            } catch (InterruptedException e) {
                //通知终止
                if (listener != null)
                    listener.onInterrupted(this, e);
                return;
            }
            // 死锁的卡顿时长
            long blockTime = checker.getBlockTime();
            LOG.debug("blockTime:" + blockTime);
            // Reports again every round while the same block lasts, each time with a larger
            // blockTime; the snapshot is the stack taken when the probe for that block was posted.
            if (blockTime >= threshold) {
                //卡顿,获取栈快照
                if (!running || Thread.currentThread() != worker) {
                    continue;
                }

                if (!ignoreDebugger && (Debug.isDebuggerConnected() ||
                        Debug.waitingForDebugger())) {
                    LOG.error("ANRWatchdog：An ANR was detected but ignored because the debugger is connected (you can prevent this with " +
                            "setIgnoreDebugger(true))");
                    continue;
                }

                if (error == null) {
                    error = ANRError.New("Block at least 5000 ms on UIThread.",
                            "",
                            false);
                }
                String error2 = checker.getStackSnapshot();
                //通知卡顿
                if (listener != null)
                    listener.onBlock(new BlockInfo(error, blockTime, error2));
            }
        }
        LOG.debug("ANRWatchDog abnormal finish!");
    }
}
