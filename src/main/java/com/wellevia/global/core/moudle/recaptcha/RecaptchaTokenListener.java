/*
 * Takes the v3 token and sends it with the verification type to the server. RecaptchaBeanObserver
 * handles the reply.
 */
package com.wellevia.global.core.moudle.recaptcha;

import static com.wellevia.global.core.moudle.recaptcha.RecaptchaManager.notifyFailure;

import android.text.TextUtils;

import com.google.android.gms.tasks.OnSuccessListener;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;

// 准备获取retoken
class RecaptchaTokenListener implements OnSuccessListener<String> {
    final RecaptchaClientListener clientListener;

    RecaptchaTokenListener(RecaptchaClientListener clientListener) {
        this.clientListener = clientListener;
    }

    @Override
    public void onSuccess(String recaptchaToken) {
        // An empty token ends the chain as a failure, and no request is made.
        if (TextUtils.isEmpty(recaptchaToken)) {
            notifyFailure("-1", "token is null", clientListener.listener, clientListener.isShowLoading);
        } else {
            // Records the received token before the server request starts, whatever its outcome.
            RecordRegistry.getSdkTracker().recordRecaptchaV3Success();
            ApiServiceManager2.getRecaptchaByActivity(clientListener.activity, recaptchaToken, String.valueOf(clientListener.type), new RecaptchaBeanObserver(this, clientListener.activity));
        }
    }
}
