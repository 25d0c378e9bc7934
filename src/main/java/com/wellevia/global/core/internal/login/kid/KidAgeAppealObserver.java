/*
 * Handles the server reply to a kid age appeal started from the appeal dialog of
 * KidAgreementFlowController. On success it opens the returned appeal URL in a WebView, and
 * closing that page returns to login. On error the fromGame flag decides whether the callback is
 * told or only a toast is shown.
 */
package com.wellevia.global.core.internal.login.kid;

import android.app.Activity;
import android.content.Context;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.user_privacy.KidAgeAppeal;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.global.core.ui.webview.CloseWebViewInterceptor;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * KID 年龄申诉结果回调。
 */
class KidAgeAppealObserver extends BaseUIObserver<KidAgeAppeal> {

    /**
     * Set from the constructor's first argument; the methods shown don't read it.
     */
    final KidAgreementFlowController this$0;
    final boolean fromGame;
    final KidAgreementFlowController.KidAgreementCallback callback;
    final Activity activity;

    /**
     * The context goes to BaseUIObserver and backs setTag; the activity hosts the WebView and the
     * toast text.
     */
    KidAgeAppealObserver(final KidAgreementFlowController this$0, Context context, final boolean fromGame, final KidAgreementFlowController.KidAgreementCallback callback, final Activity activity) {
        super(context);
        this.this$0 = this$0;
        this.fromGame = fromGame;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void onSuccess(KidAgeAppeal kidAgeAppeal) {
        List interceptors = new ArrayList<>();
        // Closing the appeal page always returns to login, whatever the user did there.
        interceptors.add(new CloseWebViewInterceptor(callback::onBackToLogin));
        WebViewProxyActivity.openUrl(activity, kidAgeAppeal.getUrl(), true, interceptors);
    }

    @Override
    protected void onError(int errorCode, String errorMsg) {
        // Game-started logins get the error through onFailure. Otherwise only a network hint is
        // shown and no callback runs, so the flow does not advance.
        if (fromGame) {
            callback.onFailure(errorCode, errorMsg);
        } else {
            ToastUtil.showShort(ResourceHelper.getString(
                    LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                    "global_lib_net_error_hint"));
        }
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }
}
