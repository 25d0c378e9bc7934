/*
 * Decides after the privacy-state request whether the legal terms must be shown. If the user
 * already accepted them on this device, the server state is ignored and the legal-terms callback
 * is told the user agreed. Otherwise the server state is stored in the session and the terms
 * screen is started.
 */
package com.wellevia.global.core.net.observer;

import android.content.Context;
import android.content.Intent;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.core.bean.PrivacyStateBean;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.ui.ActivityPrivacyPolicy;
import com.wellevia.global.core.ui.FragmentLegalTerms;

/**
 * Privacy and service agreement status callback
 *
 */
public class PrivacyStateObserver extends BaseGameObserver<PrivacyStateBean> {

    public PrivacyStateObserver(Context context) {
        super(context);
    }

    public static final String PRIVACY_TAG = "---PrivacyStateObserver---";

    @Override
    protected void onSuccess(PrivacyStateBean privacyStateBean) {
        LogUtil.logDebug(PRIVACY_TAG + "onSuccess : " + privacyStateBean.toString());
        // Reads the locally saved acceptance flag, which takes priority over whatever the server
        // returned; it is false when never saved.
        boolean isSave = SpUtil.getBoolean(mContext, "preference_permission_accept_privacy", false);
        if (isSave) {
            // Marks acceptance in memory only; the server state is not stored on this path.
            SdkSessionManager.getInstance().setMemoryPrivacyState(true);
            if (SdkSessionManager.getInstance().getLegalTermsCallback() != null) {
                SdkSessionManager.getInstance().getLegalTermsCallback().onAgreed();
            }
        } else {
            // Stores the server state in the session before starting the terms screen.
            SdkSessionManager.getInstance().setPrivacyState(privacyStateBean);
            Intent intent = ActivityPrivacyPolicy.getIntent(mContext, FragmentLegalTerms.class);
            mContext.startActivity(intent);
        }
    }

    @Override
    protected void onError(int code, String message) {
        // A failed request still calls onAgreed, so the caller carries on as if the terms were
        // accepted, without any screen being shown.
        LogUtil.logError(PRIVACY_TAG + "onError : " + code + message);
        if (SdkSessionManager.getInstance().getLegalTermsCallback() != null) {
            SdkSessionManager.getInstance().getLegalTermsCallback().onAgreed();
        }
    }

    @Override
    protected String setTag() {
        return mContext.toString();
    }
}
