/*
 * Connects the APJ account flow to the third-party login framework. thirdLogin and thirdBind each
 * start a native flow through ThirdAssistPlatform and turn its outcome into calls on
 * mThirdLoginCallback. A successful ApjRegisterResultBean is mapped to a ThirdLoginResult, and
 * cancel and failure are passed on unchanged, so both flows report in the same way.
 */
package com.wellevia.global.core.ui.apj;

import android.content.Intent;

import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.apj.ApjRegisterResultBean;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

public class ApjLoginPlatform extends ThirdLoginPlatform {

    public static final String TAG = "--ApjLoginPlatform--";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    @Override
    protected void initThird() {

    }

    @Override
    protected boolean checkConfig() {
        // The key's value is not checked: this returns true whenever the lookup completes and
        // false only when the chain throws, for example when getAccountConfig() returns null.
        try {
            ThirdLoginManager.getInstance().getAccountConfig().getApjPublicKey();
            return true;
        } catch (Exception e) {
            LogUtil.logError(TAG + "apj public key not config");
        }
        return false;
    }

    @Override
    protected void thirdBind() {
        ThirdAssistPlatform.startApjRegister(mContext, new NativeLoginResultListener<ApjRegisterResultBean>() {

            @Override
            public void onSuccess(ApjRegisterResultBean loginBean) {
                LogUtil.logDebug(TAG + "apjBind onSuccess : " + loginBean.toString());
                // The arguments are the user id, the access token, the user email, the typed email
                // encrypted with the default key (the form third-party emails are kept in), and
                // two empty strings.
                ThirdLoginResult thirdLoginResult = ThirdLoginResult.create(
                        loginBean.getUserId(),
                        loginBean.getAccessToken(),
                        loginBean.getUserEmail(),
                        CryptoUtils.encryptWithDefaultKey(loginBean.getRealEmail()),
                        "",
                        ""
                );
                mThirdLoginCallback.onLoginSuccess(thirdLoginResult);
            }

            @Override
            public void onCancel() {
                LogUtil.logError(TAG + "apjBind onCancel");
                // The cancel is logged at error level but reported as a cancel, not a failure.
                mThirdLoginCallback.onLoginCancel();
            }

            @Override
            public void onLoginFail(Throwable throwable) {
                // The throwable is passed on as it is; nothing here logs it.
                mThirdLoginCallback.onLoginFail(throwable);
            }
        });
    }

    @Override
    protected void thirdLogin() {
        // Same mapping and forwarding as thirdBind; only the flow started and the log text differ.
        ThirdAssistPlatform.startApjLogin(mContext, new NativeLoginResultListener<ApjRegisterResultBean>() {

            @Override
            public void onSuccess(ApjRegisterResultBean loginBean) {
                LogUtil.logDebug(TAG + "apjLogin onSuccess : " + loginBean.toString());
                ThirdLoginResult thirdLoginResult = ThirdLoginResult.create(
                        loginBean.getUserId(),
                        loginBean.getAccessToken(),
                        loginBean.getUserEmail(),
                        CryptoUtils.encryptWithDefaultKey(loginBean.getRealEmail()),
                        "",
                        ""
                );
                mThirdLoginCallback.onLoginSuccess(thirdLoginResult);
            }

            @Override
            public void onCancel() {
                LogUtil.logError(TAG + "apjLogin onCancel");
                mThirdLoginCallback.onLoginCancel();
            }

            @Override
            public void onLoginFail(Throwable throwable) {
                mThirdLoginCallback.onLoginFail(throwable);
            }
        });
    }

    @Override
    public void logout() {

    }
}
