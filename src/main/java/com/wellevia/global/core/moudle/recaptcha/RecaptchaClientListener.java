/*
 * Runs the second step of a verification. Once the reCAPTCHA tasks client exists, it executes the
 * LOGIN action to get a v3 token. Its fields carry the per-call state: activity, type, listener,
 * loading flag and V2 key. RecaptchaTokenListener, RecaptchaBeanObserver and
 * RecaptchaFailureListener read that state back through their references to this object.
 */
package com.wellevia.global.core.moudle.recaptcha;

import static com.wellevia.global.core.moudle.recaptcha.RecaptchaManager.notifyFailure;

import android.app.Activity;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.recaptcha.RecaptchaAction;
import com.google.android.recaptcha.RecaptchaTasksClient;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager.RecaptchaListener;

// 准备获取相关信息
class RecaptchaClientListener implements OnSuccessListener<RecaptchaTasksClient> {
    final Activity activity;
    final int type;
    final RecaptchaListener listener;
    final boolean isShowLoading;
    final String googleClientKeyV2;

    RecaptchaClientListener(Activity activity, int type, RecaptchaListener listener, boolean isShowLoading, String googleClientKeyV2) {
        this.activity = activity;
        this.type = type;
        this.listener = listener;
        this.isShowLoading = isShowLoading;
        this.googleClientKeyV2 = googleClientKeyV2;
    }

    @Override
    public void onSuccess(RecaptchaTasksClient recaptchaTasksClient) {
        // Every verification type executes the same LOGIN action. The type reaches the server
        // separately, alongside the token.
        recaptchaTasksClient
                .executeTask(RecaptchaAction.LOGIN)
                .addOnSuccessListener(new RecaptchaTokenListener(this))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // Uses the same error mapping as the failure of client creation: an
                        // ApiException status code, or "-1".
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            notifyFailure(String.valueOf(apiException.getStatusCode()), apiException.getMessage(), listener, isShowLoading);
                        } else {
                            notifyFailure("-1", e.getMessage(), listener, isShowLoading);
                        }
                    }
                });
    }
}
