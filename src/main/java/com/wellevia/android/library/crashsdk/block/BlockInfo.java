/*
 * Carries one detected block from the tracer to its listeners: the error to record, the measured
 * block duration in milliseconds and the main-thread stack snapshot, which BlockCrashHandler
 * compares to tell a repeated block from a new one.
 */
package com.wellevia.android.library.crashsdk.block;

public class BlockInfo {
    private ANRError error;
    private long blockTime;
    private String stackTrace;

    public ANRError getError() {
        return error;
    }

    public void setError(ANRError error) {
        this.error = error;
    }

    public void setStackTrace(String stackTrace) {
        this.stackTrace = stackTrace;
    }

    public void setBlockTime(long blockTime) {
        this.blockTime = blockTime;
    }

    public BlockInfo(ANRError error,
                     long blockTime,
                     String stackTrace) {
        this.error = error;
        this.blockTime = blockTime;
        this.stackTrace = stackTrace;
    }

    public long getBlockTime() {
        return blockTime;
    }

    public String getStackTrace() {
        return stackTrace;
    }
}
