/*
 * Maps a numeric log type to one of two singleton ILog implementations that share one persistent
 * writer.
 */
package com.wellevia.log;

public class LogFactory {

    /**
     * default log
     */
    public static final int LOG_TYPE_DEF = 1;

    /**
     * synchronized log
     */
    public static final int LOG_TYPE_SYN = 2;

    /**
     * Create a log
     *
     * @return default log
     */
    public static ILog createLog() {
        return createLog(LOG_TYPE_DEF);
    }

    /**
     * Create a certain kind of log
     *
     * @param type Gets the desired log
     * @return certain kind of log
     */
    public static ILog createLog(final int type) {
        switch (type) {
            case LOG_TYPE_SYN:
                return SyncLog.getInstance();
            case LOG_TYPE_DEF:
            // Any unknown type, e.g. createLog(5), falls through to the default log rather than
            // failing.
            default:
                return DefaultLog.getInstance();
        }
    }

}
