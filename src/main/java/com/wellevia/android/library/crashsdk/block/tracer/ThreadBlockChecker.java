/*
 * Measures how long the main thread has failed to run a probe posted to it, for the watchdog
 * thread to read. start snapshots the main stack, takes an initial delay from the overdue head of
 * the message queue and posts itself at the front of the queue. run, executed by the main looper,
 * marks the checker idle and adds the elapsed time to baseBlockTime. In between, sample
 * accumulates blocked time from periodic calls, which serves as a fallback when the queue cannot
 * be read; fields are volatile because the watchdog thread and the main thread both use them.
 */
package com.wellevia.android.library.crashsdk.block.tracer;

import android.os.Handler;
import android.os.Message;
import android.os.MessageQueue;
import android.os.SystemClock;

import com.wellevia.android.library.crashsdk.log.Logger2;
import com.wellevia.android.library.crashsdk.utils.ThreadStackUtils;

import java.lang.reflect.Field;

public class ThreadBlockChecker
        implements Runnable {
    private final Logger2 LOG = Logger2.getLogger("ThreadBlockChecker");

    private volatile long baseBlockTime;
    private volatile long startTime;
    private volatile boolean idle = true;
    private volatile String stackSnapshot;
    private volatile long blockDuration;
    private final Handler handler;
    private volatile long lastSampleTime;

    public ThreadBlockChecker(Handler handler) {
        this.handler = handler;
    }

    public long getBlockTime() {
        if (idle) {
            return baseBlockTime;
        }
        long current = SystemClock.uptimeMillis();
        // While the probe is pending the result keeps growing: base 1200, start at uptime 10000
        // and now 14000 give 4000 + 1200 = 5200 ms.
        return current - startTime + baseBlockTime;
    }

    public String getStackSnapshot() {
        return stackSnapshot;
    }

    public boolean isThreadBlocked() {

        Thread.State state = handler.getLooper()
                                    .getThread()
                                    .getState();
        return !idle || (state == Thread.State.BLOCKED ||
                state == Thread.State.TIMED_WAITING ||
                state == Thread.State.WAITING);
    }

    public void start() {
        // A probe still pending from an earlier round keeps its startTime and stack snapshot, so
        // the block time keeps growing across rounds.
        if (!idle)
            return;
        idle = false;
        stackSnapshot = ThreadStackUtils.getMainThreadStack();
        // Read before resetCounters so that the fallback can still return the duration sampled
        // since the last reset.
        baseBlockTime = readQueueBlockTime();
        LOG.debug("start:" + baseBlockTime);
        resetCounters();
        startTime = SystemClock.uptimeMillis();
        //修改回调的优先级,保证能在任务的最前面执行
        handler.postAtFrontOfQueue(this);
    }

    public void sample() {
        if (isThreadBlocked()) {
            long current = SystemClock.uptimeMillis();
            if (lastSampleTime == 0L) {
                lastSampleTime = current;
            }
            // Adds the time between consecutive blocked samples: samples at 1000, 1500 and 2000
            // give 0, 500 and 1000 ms; any sample taken while not blocked resets it.
            blockDuration = blockDuration + current - lastSampleTime;
            lastSampleTime = current;
        } else {
            resetCounters();
        }
    }

    private void resetCounters() {
        blockDuration = 0L;
        lastSampleTime = 0L;
    }

    @Override
    public void run() {
        idle = true;
        long costTime = SystemClock.uptimeMillis() - startTime;
        baseBlockTime += costTime;
        resetCounters();
    }

    private long readQueueBlockTime() {
        long uptime = SystemClock.uptimeMillis();
        MessageQueue queue = handler.getLooper()
                                    .getQueue();
        try {
            Field field = queue.getClass()
                               .getDeclaredField("mMessages");
            field.setAccessible(true);
            Message message = (Message) field.get(queue);
            if (message != null) {
                long when = message.getWhen();
                if (when != 0) {
                    // A message's when is on the uptime clock, so this is how long the head
                    // message has been due; a zero or future value falls back to the sampled
                    // duration. A failure to read the private mMessages field is caught and also
                    // falls back.
                    long blockTime = uptime - when;
                    if (blockTime > 0) {
                        return blockTime;
                    }
                } else {
                    LOG.debug("getThreadBlockTime failed,when = 0");
                }
            } else {
                LOG.debug("getThreadBlockTime failed,message = null");
            }
        } catch (Exception e) {
            LOG.debug("getThreadBlockTime failed,exception");
            e.printStackTrace();
        }
        //如果拿不到就用采样获得的
        return blockDuration;
    }
}
