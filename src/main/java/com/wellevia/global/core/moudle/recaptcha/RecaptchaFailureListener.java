/*
 * Handles failure of the SafetyNet v2 challenge. It reaches the original listener and loading flag
 * through observer, then tokenListener, then clientListener. It uses an ApiException's status code
 * as the error code, or "-1" for any other exception.
 */
package com.wellevia.global.core.moudle.recaptcha;

import static com.wellevia.global.core.moudle.recaptcha.RecaptchaManager.notifyFailure;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;

// SafetyNet验证失败回调
class RecaptchaFailureListener implements OnFailureListener {
    final RecaptchaBeanObserver observer;

    RecaptchaFailureListener(RecaptchaBeanObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onFailure(Exception e) {
        if (e instanceof ApiException) {
            ApiException apiException = (ApiException) e;
            notifyFailure(String.valueOf(apiException.getStatusCode()), apiException.getMessage(), observer.tokenListener.clientListener.listener, observer.tokenListener.clientListener.isShowLoading);
        } else {
            notifyFailure("-1", e.getMessage(), observer.tokenListener.clientListener.listener, observer.tokenListener.clientListener.isShowLoading);
        }
    }
}
