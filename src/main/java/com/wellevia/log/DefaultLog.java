/*
 * Logs to Logcat and, through the shared PersistentLogWriter singleton, queues the same formatted
 * line for the log file, but only while its own switch is on. Configuration calls pass straight to
 * that writer, so cache size, directory and caching settings also affect SyncLog, which holds the
 * same writer; only the switch belongs to this instance.
 */
package com.wellevia.log;

import android.util.Log;

import com.wellevia.log.utils.LogFormatter;

/**
 * Default Log
 */
class DefaultLog implements ILog {

    /**
     * Off by default, so every level method does nothing, and flushLog only calls back, until
     * setLogSwitch(true) is called.
     */
    private boolean logSwitch = false;

    /**
     * Same object SyncLog holds; InitPersistentLogProvider initializes it at startup.
     */
    private PersistentLogWriter cache = PersistentLogWriter.getInstance();

    private DefaultLog() {}

    static DefaultLog getInstance() {
        return DefaultLogHolder.INSTANCE;
    }

    /**
     * The holder defers building the instance until getInstance first touches it, and class
     * initialization makes that happen once.
     */
    private static class DefaultLogHolder {
        private static DefaultLog INSTANCE = new DefaultLog();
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
    public void setLogSwitch(boolean enable) {
        logSwitch = enable;
    }

    @Override
    public void setNeedCache(boolean need) {
        cache.setNeedCache(need);
    }

    @Override
    public void d(String tag, String msg) {
        if (logSwitch) {
            Log.d(tag, msg);
            // Each level passes its letter to LogFormatter so the file line matches the Logcat
            // entry; the writer drops it unless it was initialized and caching is on.
            cache.append(LogFormatter.format("D", tag, msg));
        }
    }

    @Override
    public void d(String tag, String msg, Throwable e) {
        if (logSwitch) {
            Log.d(tag, msg, e);
            cache.append(LogFormatter.format("D", tag, msg, e));
        }
    }

    @Override
    public void e(String tag, String msg) {
        if (logSwitch) {
            Log.e(tag, msg);
            cache.append(LogFormatter.format("E", tag, msg));
        }
    }

    @Override
    public void e(String tag, String msg, Throwable e) {
        if (logSwitch) {
            Log.e(tag, msg, e);
            cache.append(LogFormatter.format("E", tag, msg, e));
        }
    }

    @Override
    public void i(String tag, String msg) {
        if (logSwitch) {
            Log.i(tag, msg);
            cache.append(LogFormatter.format("I", tag, msg));
        }
    }

    @Override
    public void i(String tag, String msg, Throwable e) {
        if (logSwitch) {
            Log.i(tag, msg, e);
            cache.append(LogFormatter.format("I", tag, msg, e));
        }
    }

    @Override
    public void v(String tag, String msg) {
        if (logSwitch) {
            Log.v(tag, msg);
            cache.append(LogFormatter.format("V", tag, msg));
        }
    }

    @Override
    public void v(String tag, String msg, Throwable e) {
        if (logSwitch) {
            Log.v(tag, msg, e);
            cache.append(LogFormatter.format("V", tag, msg, e));
        }
    }

    @Override
    public void w(String tag, String msg) {
        if (logSwitch) {
            Log.w(tag, msg);
            cache.append(LogFormatter.format("W", tag, msg));
        }
    }

    @Override
    public void w(String tag, String msg, Throwable e) {
        if (logSwitch) {
            Log.w(tag, msg, e);
            cache.append(LogFormatter.format("W", tag, msg, e));
        }
    }

    @Override
    public void flushLog(IFlushLogCallback callback) {
        // With the switch off nothing is written, and the callback is told so at once.
        if (logSwitch) {
            cache.flushLog(callback);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

}
