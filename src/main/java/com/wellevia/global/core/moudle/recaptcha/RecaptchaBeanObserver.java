/*
 * Handles the server's verdict on the v3 token. When the server asks for a v2 check, it launches a
 * SafetyNet reCAPTCHA challenge with the V2 key and sends the user's token back through
 * getRecaptcha to RecaptchaValidateObserver. Otherwise the key and code in this reply complete the
 * verification. Network errors and challenge failures all end in notifyFailure.
 */
package com.wellevia.global.core.moudle.recaptcha;

import static com.wellevia.global.core.moudle.recaptcha.RecaptchaManager.notifyFailure;
import static com.wellevia.global.core.moudle.recaptcha.RecaptchaManager.notifySuccess;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.android.gms.safetynet.SafetyNet;
import com.google.android.gms.safetynet.SafetyNetApi;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.wellevia.global.core.bean.RecaptchaBean;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager.RecaptchaListener;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;

// 服务端校验Recaptcha token的回调
class RecaptchaBeanObserver extends BaseUIObserver<RecaptchaBean> {
    final RecaptchaTokenListener tokenListener;

    RecaptchaBeanObserver(RecaptchaTokenListener tokenListener, Context context) {
        super(context);
        this.tokenListener = tokenListener;
    }

    @Override
    protected void onSuccess(RecaptchaBean recaptchaBean) {
        // Only the exact value 1 triggers the challenge. Any other value means the reply itself
        // must hold the key and code.
        if (recaptchaBean.isShowV2() == 1) {
            RecordRegistry.getSdkTracker().recordShowRecaptchaV2View();
            // Like the earlier steps, these listeners are not activity-scoped.
            Task<SafetyNetApi.RecaptchaTokenResponse> safetyNetTask = SafetyNet.getClient(tokenListener.clientListener.activity).verifyWithRecaptcha(tokenListener.clientListener.googleClientKeyV2);
            // Copied into locals so the lambda below captures plain values rather than walking the
            // chain again.
            Activity activity = tokenListener.clientListener.activity;
            int type = tokenListener.clientListener.type;
            RecaptchaListener listener = tokenListener.clientListener.listener;
            boolean isShowLoading = tokenListener.clientListener.isShowLoading;
            safetyNetTask
                    .addOnSuccessListener((OnSuccessListener<SafetyNetApi.RecaptchaTokenResponse>) tokenResponse -> handleTokenResponse(activity, type, listener, isShowLoading, tokenResponse))
                    .addOnFailureListener(new RecaptchaFailureListener(this));
        } else {
            // An empty key or code counts as failure even though the request itself succeeded.
            if (TextUtils.isEmpty(recaptchaBean.getCaptchaCode()) || TextUtils.isEmpty(recaptchaBean.getCaptchaKey())) {
                notifyFailure("-1", "key or code is null", tokenListener.clientListener.listener, tokenListener.clientListener.isShowLoading);
            } else {
                notifySuccess(recaptchaBean.getCaptchaKey(), recaptchaBean.getCaptchaCode(), tokenListener.clientListener.listener, tokenListener.clientListener.isShowLoading);
            }
        }
    }

    // 验证成功得到的token去验证
    private void handleTokenResponse(Activity activity, int type, RecaptchaListener listener, boolean isShowLoading, SafetyNetApi.RecaptchaTokenResponse response) {
        // Token from the solved challenge. An empty one ends the chain without a second request.
        String userResponseToken = response.getTokenResult();
        if (!TextUtils.isEmpty(userResponseToken)) {
            // The activity is passed twice: as the base observer's context and as the activity the
            // new observer uses for its tag.
            ApiServiceManager2.getRecaptcha(activity, userResponseToken, String.valueOf(type), new RecaptchaValidateObserver(this, activity, activity, listener, isShowLoading));
        } else {
            notifyFailure("-1", "token is null", listener, isShowLoading);
        }
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        // The server error is converted to a string code before reaching the listener.
        notifyFailure(String.valueOf(errorCode), errorMsg, tokenListener.clientListener.listener, tokenListener.clientListener.isShowLoading);
    }

    @Override
    protected String setTag() {
        // The tag is the activity's toString, the same value RecaptchaValidateObserver returns.
        return tokenListener.clientListener.activity.toString();
    }

}
