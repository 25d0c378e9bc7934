/*
 * Stand-in for the HMS task library's failure listener (the HMS libraries are not served).
 * Receives the exception of a task that failed.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
