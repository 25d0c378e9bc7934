/*
 * Stand-in for the HMS task library's success listener (the HMS libraries are not served).
 * Receives the result of a task that completed successfully.
 */
package com.huawei.hmf.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
