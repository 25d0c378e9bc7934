/*
 * Stand-in for the progress callback of the network library com.one.networksdk (not served):
 * passed as a request's @Tag, it hears the bytes of the response body read so far and the length
 * (-1 when the server names none).
 */
package com.one.networksdk.progress;

public interface ProgressListener {
    void onProgress(long progress, long total);
}
