/*
 * A logger: five levels that write to Logcat and queue each line for the persistent log file,
 * an on/off switch, and settings passed to the shared file writer. LogFactory hands out the
 * implementations (DefaultLog, SyncLog).
 */
package com.wellevia.log;

public interface ILog {

    void setCacheSize(int size);

    boolean getLogSwitch();

    void setLogParentDir(String dirName);

    void setLogSwitch(boolean enable);

    void setNeedCache(boolean need);

    void d(String tag, String msg);

    void d(String tag, String msg, Throwable e);

    void e(String tag, String msg);

    void e(String tag, String msg, Throwable e);

    void i(String tag, String msg);

    void i(String tag, String msg, Throwable e);

    void v(String tag, String msg);

    void v(String tag, String msg, Throwable e);

    void w(String tag, String msg);

    void w(String tag, String msg, Throwable e);

    /**
     * Writes the queued lines to the log file; the callback (may be null) runs when they are written.
     */
    void flushLog(IFlushLogCallback callback);
}
