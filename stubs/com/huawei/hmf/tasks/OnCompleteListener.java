/*
 * Stand-in for the Huawei HMF completion listener (not served): told when a Task completes.
 */
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
