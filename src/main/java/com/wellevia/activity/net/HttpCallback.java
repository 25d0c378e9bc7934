/*
 * The answer of an HttpRequest, on the main thread: the body (or bitmap), or the failure.
 */
package com.wellevia.activity.net;

public interface HttpCallback<T> {
    void onSuccess(T result);

    void onFailure(Throwable throwable);
}
