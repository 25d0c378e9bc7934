/*
 * Carries an asynchronous operation's outcome back as either a result or a GwSdkError.
 */
package com.wellevia.gateway.core.manager;

import com.wellevia.gateway.core.bean.GwSdkError;

public interface ResultCallback<T> {

    void onSuccess(T result);

    void onError(GwSdkError error);
}
