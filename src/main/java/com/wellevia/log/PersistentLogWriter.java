/*
 * Buffers formatted log lines in memory and appends them in batches to a dated file under the
 * app's external cache directory. init resolves the directory and turns writing on; append queues
 * lines and hands the joined batch to a one-thread executor once the queue reaches cacheSize;
 * flushLog writes what is queued through an AsyncTask on that executor. Every file write holds
 * LOCK, so a directory change cannot swap logFile mid-write.
 */
package com.wellevia.log;

import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.wellevia.log.utils.DateUtils;
import com.wellevia.log.utils.LogFileUtils;
import com.wellevia.log.utils.LogFormatter;
import com.wellevia.log.utils.StorageUtils;

import java.io.File;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Persistent log tool class
 */
class PersistentLogWriter {
    /**
     * TAG
     */
    private static final String TAG = "PersistentLog";

    /**
     * The file represents the log output
     */
    private File logFile;

    /**
     * Log file directory name
     */
    private static final String LOG_DIR_NAME = TAG;

    /**
     * Log file suffix
     */
    private static final String FILE_SUFFIX = "_log.txt";

    /**
     * Default max number of cached log entries
     */
    private static final int DEFAULT_CACHE_SIZE = 20;

    /**
     * Max number of cached log entries
     */
    private int cacheSize = DEFAULT_CACHE_SIZE;

    /**
     * Lock guarding writes to the output files
     */
    private static final Object LOCK = new Object();

    /**
     * Determines whether logs can be output
     */
    private boolean enabled = false;

    /**
     * Whether to cache logs, default is true
     */
    private boolean needCache = true;

    /**
     * Log directory
     */
    private File externalCacheDir;

    /**
     * Custom sub-directory
     */
    private String parentDir;

    /**
     * Unwritten log pool
     */
    private LinkedBlockingQueue<String> pendingLogs = new LinkedBlockingQueue<String>();

    /**
     * Log writing is performed asynchronously by the thread pool
     */
    private ThreadPoolExecutor executor =new ThreadPoolExecutor(1, 1,
            0L, TimeUnit.SECONDS,
            new LinkedBlockingQueue<Runnable>(),
            new ThreadPoolExecutor.DiscardPolicy());

    /**
     * Built on the first getInstance call; the JVM runs holder initialization once, even across
     * threads.
     */
    private static class PersistentLogWriterHolder {
        private static PersistentLogWriter INSTANCE = new PersistentLogWriter();
    }

    /**
     * Singleton
     *
     * @return instance
     */
    public static PersistentLogWriter getInstance() {
        return PersistentLogWriterHolder.INSTANCE;
    }

    /**
     * PersistentLogWriter Constructor
     */
    private PersistentLogWriter() {}

    /**
     * Empty the cache
     */
    private void flushPending() {
        // Only setLogParentDir calls this, with LOCK held, so it writes synchronously instead of
        // through the executor and puts earlier lines in the old location before logFile changes.
        String logstr = LogFormatter.joinLogs(pendingLogs);
        if (enabled && !TextUtils.isEmpty(logstr)) {
            LogFileUtils.appendToFile(logFile, logstr, true);
        }
    }

    /**
     * Set the name of a log sub-directory
     *
     * @param dirName The log sub-directory name
     */
    void setLogParentDir(String dirName) {
        // Examples: " app " becomes "app"; null, "" or all spaces become "", meaning the base
        // PersistentLog directory; "a/b" or ".." yield null, so the call logs an error and leaves
        // the directory unchanged.
        String parentDirName = validateDirName(dirName);
        if (parentDirName == null && !TextUtils.isEmpty(dirName)) {
            Log.e(TAG, "setLogParentDir fail: invalid parent dir name!");
            return;
        }
        synchronized (LOCK) {
            flushPending(); // Write out the previous log before changing the directory
            String oldDir = parentDir; // Save the old directory name, just in case
            parentDir = parentDirName;
            // The caller calls this method before the init method is called
            if (externalCacheDir != null && enabled && !prepareLogFile()) {
                // If the new directory cannot be created, reverting parentDir and preparing again
                // points logFile back at the previous location so logging keeps working.
                parentDir = oldDir; // Restore old directory
                prepareLogFile();   // Restore log files
                Log.e(TAG, "setLogParentDir fail: log dir is unavailable!");
            }
        }
    }

    /**
     * Set whether logs are cached
     *
     * @param needCache whether to cache logs
     */
    void setNeedCache(boolean needCache) {
        this.needCache = needCache;
    }

    /**
     * Sets the maximum number of cached log entries
     *
     * @param size The maximum number of cached log entries
     */
    void setCacheSize(int size) {
        this.cacheSize = size;
    }

    /**
     * Verify the validity of the subdirectory name
     *
     * @param dirName The subdirectory name.
     * 
     * @return The subdirectory name that has been validated. 
     * If null is returned, the subdirectory name is invalid
     */
    private String validateDirName(String dirName) {
        if (TextUtils.isEmpty(dirName)) {
            return "";
        } else {
            dirName = dirName.trim();
            if (TextUtils.isEmpty(dirName)) {
                return "";
            }
            // Rejecting separators and ".." keeps the name a single path segment directly under
            // the PersistentLog folder.
            if (dirName.contains("/") ||
                dirName.contains("\\") ||
                dirName.contains("..")
            ) {
                return null;
            }
        }
        return dirName;
    }

    /**
     * Write all pending logs
     *
     * @param callback log callback
     */
    void flushLog(IFlushLogCallback callback) {
        String logstr = LogFormatter.joinLogs(pendingLogs);
        // Writing is skipped when disabled or nothing is queued; the callback then
        // runs at once on the calling thread instead of on the main thread after the write.
        if (enabled && !TextUtils.isEmpty(logstr)) {
            // Running on the same single-thread executor as writeAsync makes this write wait for
            // any batch already submitted, so the callback fires after earlier lines reach the
            // file.
            new FlushTask(logFile, logstr, callback).executeOnExecutor(executor);
        } else if (callback != null) {
            callback.onComplete();
        }
    }

    /**
     * Logging AsyncTask
     */
    static class FlushTask extends AsyncTask<Object, Object, Object> {

        private File file;

        private String content;

        private IFlushLogCallback callback;

        public FlushTask(File file, String content, IFlushLogCallback callback) {
            this.file = file;
            this.content = content;
            this.callback = callback;
        }

        @Override
        protected Object doInBackground(Object[] objects) {
            PersistentLogWriter.getInstance().writeToFile(file, content);
            return new Object();
        }

        @Override
        protected void onPostExecute(Object objects) {
            if (callback != null) {
                callback.onComplete();
            }
        }
    }

    /**
     * Initialize the log storage directory
     *
     * @param context Context
     */
    void init(Context context) {
        if (context == null) {
            // If context is empty, the default log record directory cannot be created
            Log.e(TAG, "init fail: context is null !!!");
            return;
        }

        // Without storage access, enabled stays false, so append and flushLog drop every line
        // unless init is called again.
        if (StorageUtils.hasExternalStorageAccess(context)) {
            // Get the external cache directory.
            externalCacheDir = context.getExternalCacheDir();
            if (prepareLogFile()) {
                enabled = true;
                Log.e(TAG, "init success: has external storage access!");
            } else {
                Log.e(TAG, "init fail: log dir is unavailable!");
            }
        } else {
            Log.e(TAG, "init fail: no has external storage access!");
        }
    }

    /**
     * Append the log to the cache log pool
     *
     * @param logstr Formatted log string
     */
    void append(String logstr) {
        if (enabled && needCache) {
            try {
                // The queue is unbounded, so put does not block in practice; an interrupt only
                // prints the trace and that line is lost.
                pendingLogs.put(logstr);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // With the default cacheSize of 20, the twentieth queued line triggers a batch write;
            // a size of 0 or less writes on every append.
            if (pendingLogs.size() >= cacheSize) {
                // logFile is read now on the calling thread, so a batch goes to the file current
                // at submission even if the directory changes before it runs.
                writeAsync(logFile, LogFormatter.joinLogs(pendingLogs));
            }
        }
    }

    /**
     * Writes logs to a file
     *
     * @param file    Target log file
     * @param content log content
     */
    private void writeToFile(File file, String content) {
        synchronized (LOCK) {
            LogFileUtils.appendToFile(file, content, true);
        }
    }

    /**
     * Asynchronously write logs
     *
     * @param file    Target log file
     * @param content log content
     */
    private void writeAsync(final File file, final String content) {
        // One thread and an unbounded queue mean batches are written in submission order;
        // DiscardPolicy drops tasks only after shutdown.
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Same lock as writeToFile and setLogParentDir, so file appends never interleave
                // with each other or with a directory switch.
                synchronized (getLock()) {
                    LogFileUtils.appendToFile(file, content, true);
                }
            }
        });
    }

    /**
     * Get thread synchronization lock for output file
     *
     * @return Object Synchronous object
     */
    static Object getLock() {
        return LOCK;
    }

    /**
     * Prepare log files
     * 
     * @return Prepared successfully or not
     */
    private boolean prepareLogFile() {
        if (externalCacheDir == null) {
            return false;
        }
        // Example with parentDir "app":
        // externalCacheDir/PersistentLog/app/PersistentLog_<date>_log.txt; with an empty parentDir
        // the app segment is left out.
        File logDir = new File(externalCacheDir, LOG_DIR_NAME);
        if (!TextUtils.isEmpty(parentDir)) {
            // handle parentDir
            logDir = new File(logDir, parentDir);
        }
        if (!logDir.exists()) {
            if (!logDir.mkdirs()) {
                return false;
            }
        }
        if (!logDir.isDirectory()) {
            return false;
        }
        // The date comes from DateUtils when the file is prepared, so the name stays fixed until
        // the directory is set again or init runs again.
        String filename = LOG_DIR_NAME + "_" + DateUtils.getDate() + FILE_SUFFIX;
        logFile = new File(logDir, filename);
        return true;
    }

}
