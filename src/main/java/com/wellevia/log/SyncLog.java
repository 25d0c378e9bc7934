/*
 * Takes the same logging path as DefaultLog, writing to Logcat and queuing a line in the shared
 * PersistentLogWriter. Each level call holds this object's monitor, so the Logcat write and the
 * append happen as one step relative to other threads logging through this instance. Its switch is
 * separate from DefaultLog's, while cache size, directory and caching settings land on the shared
 * writer.
 */
package com.wellevia.log;

import android.util.Log;

import com.wellevia.log.utils.LogFormatter;

/**
 * Synchronous WELLEVIA log tool class
 */
class SyncLog implements ILog {

    /**
     * Starts off; until setLogSwitch(true), level methods return before taking the lock, so a
     * disabled log costs no synchronization.
     */
    private boolean logSwitch = false;

    /**
     * Same writer instance DefaultLog uses, so lines from both go to one file.
     */
    private final PersistentLogWriter cache = PersistentLogWriter.getInstance();

    private SyncLog() {}

    static SyncLog getInstance() {
        return SyncLogHolder.INSTANCE;
    }

    /**
     * Created on the first getInstance call; class initialization guarantees a single instance.
     */
    private static class SyncLogHolder {
        private static SyncLog INSTANCE = new SyncLog();
    }

    @Override
    public void setCacheSize(int size) {
        cache.setCacheSize(size);
    }

    @Override
    public boolean getLogSwitch() {
        return logSwitch;
    }

    @Override
    public void setLogParentDir(String dirName) {
        cache.setLogParentDir(dirName);
    }

    @Override
    public void setNeedCache(boolean need) {
        cache.setNeedCache(need);
    }

    @Override
    public void setLogSwitch(boolean enable) {
        logSwitch = enable;
    }

    @Override
    public void d(String tag, String msg) {
        if(logSwitch) {
            // The switch is read outside the lock, so a call that passed the check still logs if
            // the switch is turned off meanwhile.
            synchronized (this) {
                Log.d(tag, msg);
                // Holding the monitor keeps queued lines in the same order as Logcat output for
                // calls through this instance; calls through DefaultLog can still interleave with
                // them.
                cache.append(LogFormatter.format("D", tag, msg));
            }
        }
    }

    @Override
    public void d(String tag, String msg, Throwable e) {
        if(logSwitch) {
            synchronized (this) {
                Log.d(tag, msg, e);
                cache.append(LogFormatter.format("D", tag, msg, e));
            }
        }
    }

    @Override
    public void e(String tag, String msg) {
        if(logSwitch) {
            synchronized (this) {
                Log.e(tag, msg);
                cache.append(LogFormatter.format("E", tag, msg));
            }
        }
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        if(logSwitch) {
            synchronized (this) {
                Log.e(tag, msg, e);
                cache.append(LogFormatter.format("E", tag, msg, e));
            }
        }
    }

    @Override
    public void i(String tag, String msg) {
        if(logSwitch) {
            synchronized (this) {
                Log.i(tag, msg);
                cache.append(LogFormatter.format("I", tag, msg));
            }
        }
    }

    @Override
    public void i(String tag, String msg, Throwable e) {
        if(logSwitch) {
            synchronized (this) {
                Log.i(tag, msg, e);
                cache.append(LogFormatter.format("I", tag, msg, e));
            }
        }
    }

    @Override
    public void v(String tag, String msg) {
        if(logSwitch) {
            synchronized (this) {
                Log.v(tag, msg);
                cache.append(LogFormatter.format("V", tag, msg));
            }
        }
    }

    @Override
    public void v(String tag, String msg, Throwable e) {
        if(logSwitch) {
            synchronized (this) {
                Log.v(tag, msg, e);
                cache.append(LogFormatter.format("V", tag, msg, e));
            }
        }
    }

    @Override
    public void w(String tag, String msg) {
        if(logSwitch) {
            synchronized (this) {
                Log.w(tag, msg);
                cache.append(LogFormatter.format("W", tag, msg));
            }
        }
    }

    @Override
    public void w(String tag, String msg, Throwable e) {
        if(logSwitch) {
            synchronized (this) {
                Log.w(tag, msg, e);
                cache.append(LogFormatter.format("W", tag, msg, e));
            }
        }
    }

    @Override
    public void flushLog(IFlushLogCallback callback) {
        // Flushing takes no lock here; the writer's executor and LOCK order it against pending
        // batch writes. With the switch off the callback is called at once.
        if(logSwitch) {
            cache.flushLog(callback);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

}
