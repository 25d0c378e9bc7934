/*
 * Callback contract for a login result: success with data, failure or cancellation. The failure
 * methods have defaults, so an implementer must only supply onSuccess and onCancel.
 */
package com.wellevia.global.core.ui.base;

/**
 * Login result feedback
 *
 */
public interface NativeLoginResultListener<T>   {

    void onSuccess(T data);

    /**
     * Login failed with error message
     *
     * @param code error code
     * @param desc error message
     */
    default void onLoginFail(int code, String desc) {
        // The code is dropped here; only desc reaches the Throwable overload.
        onLoginFail(new Throwable(desc));
    }

    /**
     * Login failed
     *
     * @param throwable [Throwable]
     */
    default void onLoginFail(Throwable throwable) {

    }

    /**
     * User cancels login
     */
    void onCancel();
}
