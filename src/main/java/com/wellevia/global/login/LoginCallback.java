/*
 * Reports a login or bind outcome: success with a result, cancel, or failure with a non-null
 * error.
 */
package com.wellevia.global.login;

import androidx.annotation.NonNull;

public interface LoginCallback {
    void onLoginSuccess(ThirdLoginResult thirdLoginResult);

    void onLoginCancel();

    void onLoginFail(@NonNull Throwable error);
}
