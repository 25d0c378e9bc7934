/*
 * Stand-in for the Honor IAP task (the Honor SDK is not served). The stand-in client answers at
 * once, so a task is created complete and each listener added is called straight away.
 */
package com.hihonor.iap.sdk.tasks;

import com.hihonor.iap.framework.data.ApiException;

public class Task<T> {
    private final T result;
    private final ApiException exception;

    private Task(T result, ApiException exception) {
        this.result = result;
        this.exception = exception;
    }

    public static <T> Task<T> fromResult(T result) {
        return new Task<>(result, null);
    }

    public static <T> Task<T> fromException(ApiException exception) {
        return new Task<>(null, exception);
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        if (exception == null) {
            listener.onSuccess(result);
        }
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        if (exception != null) {
            listener.onFailure(exception);
        }
        return this;
    }
}
