/*
 * Completes verification after the SafetyNet v2 challenge. It succeeds only if the server's reply
 * to the challenge token carries both a captcha key and code. It keeps its own listener and
 * loading flag, passed in by RecaptchaBeanObserver, instead of walking back through the chain.
 */
package com.wellevia.global.core.moudle.recaptcha;

import static com.wellevia.global.core.moudle.recaptcha.RecaptchaManager.notifyFailure;
import static com.wellevia.global.core.moudle.recaptcha.RecaptchaManager.notifySuccess;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wellevia.global.core.bean.RecaptchaBean;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager.RecaptchaListener;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;

// 再次获取Recaptcha
class RecaptchaValidateObserver extends BaseUIObserver<RecaptchaBean> {
    final RecaptchaBeanObserver beanObserver;
    final Activity activity;
    final RecaptchaListener listener;
    final boolean isShowLoading;

    RecaptchaValidateObserver(RecaptchaBeanObserver beanObserver, Context context, Activity activity, RecaptchaListener listener, boolean isShowLoading) {
        super(context);
        this.beanObserver = beanObserver;
        this.activity = activity;
        this.listener = listener;
        this.isShowLoading = isShowLoading;
    }

    @Override
    protected void onSuccess(RecaptchaBean recaptchaBean) {
        // A successful response with an empty key or code is still reported as a failure with code
        // "-1".
        if (TextUtils.isEmpty(recaptchaBean.getCaptchaCode()) || TextUtils.isEmpty(recaptchaBean.getCaptchaKey())) {
            notifyFailure("-1", "key or code is null", listener, isShowLoading);
        } else {
            // The v2 pass is recorded only when both values are present.
            RecordRegistry.getSdkTracker().recordRecaptchaV2Success();
            notifySuccess(recaptchaBean.getCaptchaKey(), recaptchaBean.getCaptchaCode(), listener, isShowLoading);
        }
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        // The numeric error code is turned into the string form the listener expects.
        notifyFailure(String.valueOf(errorCode), errorMsg, listener, isShowLoading);
    }

    @Override
    protected String setTag() {
        // Tag built from the activity's toString, matching the tag RecaptchaBeanObserver uses.
        return activity.toString();
    }
}
