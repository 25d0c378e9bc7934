/*
 * Stand-in for the Honor task completion listener (not served).
 */
package com.hihonor.cloudservice.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
