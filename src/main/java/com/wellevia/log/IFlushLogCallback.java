/*
 * Told when a flush of the persistent log has finished writing the queued lines.
 */
package com.wellevia.log;

public interface IFlushLogCallback {

    void onComplete();
}
