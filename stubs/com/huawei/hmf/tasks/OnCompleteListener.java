/*
 * Stand-in for the HMS task library's completion listener (the HMS libraries are not served).
 * Receives the task once it has either succeeded or failed.
 */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
