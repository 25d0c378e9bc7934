/*
 * Shared base for fragments that log in or bind an account by phone number or email. onInitData
 * reads the mode and the account details from the previous fragment's bundle and sets verifyType.
 * verifyType then drives the title text, the click tracking and the labels used when results are
 * reported. Subclasses send the request with a LoginObserver. On success it may record a login
 * event and passes the LoginBean to the session's listener through callSuccess, which closes the
 * fragment; on error it reports the failure to that same listener.
 */
package com.wellevia.global.core.ui.base;

import android.content.Context;
import android.os.BaseBundle;
import android.text.TextUtils;
import android.view.View;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;

/**
 * login or bind by phone or email
 */
public abstract class BasePhoneLoginOrBindFragment extends BaseLoginFragment {
    /**
     * Set by onInitData: 8 when an email was passed in, 7 for phone, and left at 0 when neither is
     * usable. The other methods only test for 8, so any other value counts as phone.
     */
    protected int verifyType;
    /**
     * True for the login flow and false for binding; it defaults to true when the bundle lacks the
     * key.
     */
    protected boolean mIsLogin;
    protected String phoneNumber;
    protected String countryCode;
    protected String emailAccount;

    @Override
    protected void onInitData() {
        BaseBundle baseBundle = getPreviousBundle();
        mIsLogin = baseBundle.getBoolean("fragment_phone_is_login", true);
        phoneNumber = baseBundle.getString("phone_number");
        countryCode = baseBundle.getString("country_code");
        emailAccount = baseBundle.getString("phone_email");
        // Email takes priority, so the phone fields are ignored whenever an email is present, even
        // if they are also set.
        if (!TextUtils.isEmpty(emailAccount)) {
            // email verification
            verifyType = 8;
            LogUtil.logDebug("-----BaseLoginFragment-----email mode email=" + emailAccount);
        } else if (TextUtils.isEmpty(phoneNumber) || TextUtils.isEmpty(countryCode)) {
            LogUtil.logError("-----BaseLoginFragment----- phoneNumber = " + phoneNumber + " countryCode=" + countryCode
                + " email=" + emailAccount);
            // Without an email, both phone number and country code are required; if either is
            // empty the fragment navigates back with the bundle it received.
            goBack(getPreviousBundle());
        } else {
            // phone verification
            verifyType = 7;
            LogUtil.logDebug("-----BaseLoginFragment-----phone mode phoneNumber = " + phoneNumber
                    + " countryCode=" + countryCode);
        }
    }



    protected void recordClickSure() {
        if (mIsLogin) {
            if (verifyType == 8) {
                RecordRegistry.getSdkTracker().recordEventWithOptionalUid("clickLoginButtonOnEmailLoginView", null);
            } else {
                RecordRegistry.getSdkTracker().recordClickLoginOnPhoneLoginView();
            }
        } else {
            // Email binding is only tracked when a session user exists, because the event carries
            // that user's uid.
            if (verifyType == 8) {
                UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
                if (userInfo != null){
                    RecordRegistry.getSdkTracker().recordEventWithOptionalUid("clickLoginButtonOnEmailBindingView", userInfo.getUid());
                }
            } else {
                RecordRegistry.getSdkTracker().recordClickLoginOnPhoneBindingView();
            }
        }
    }

    protected void callSuccess(LoginBean loginBean) {
        if (SdkSessionManager.getInstance().getLoginResultListener() != null) {
            SdkSessionManager.getInstance().getLoginResultListener().onSuccess(loginBean);
        }
        finishSelf();
    }

    protected void setTitleView(SdkHeadTitleView sdkHeadTitleView) {
        if (mIsLogin) {
            sdkHeadTitleView.setTitleText(
                    ResourceHelper.getString(mActivity, verifyType == 8 ? "global_lib_email_login" : "global_lib_phone_pwd_login"));
        } else {
            sdkHeadTitleView.setTitleText(
                    ResourceHelper.getString(mActivity, verifyType == 8 ? "global_lib_email_bind" : "global_lib_phone_bind"));
        }
        sdkHeadTitleView.setLeftVisibility(View.VISIBLE);
        // clickNavClose is empty, so only the back arrow acts, returning with the previous bundle.
        sdkHeadTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBack(getPreviousBundle());
            }

            @Override
            public void clickNavClose() {
            }
        });
    }

    public class LoginObserver extends BaseUIObserver<LoginBean> {
        public LoginObserver(Context context) {
            super(context);
        }

        @Override
        protected void onSuccess(LoginBean loginBean) {
            // A login-success event is only recorded for a login rather than a bind, when
            // getClientDeleted is not 1, and when the session has no bind config.
            if (mIsLogin && loginBean.getClientDeleted() != 1 && SdkSessionManager.getInstance().getBindConfig() == null) {
                RecordRegistry.getSdkTracker().recordLoginSuccess(verifyType == 8 ? "Email" : "Phone",
                        loginBean.getUid(), "user");
            }
            callSuccess(loginBean);
        }

        @Override
        protected void onError(int code, String errorMsg) {
            LogUtil.logError("verifyType=" + verifyType + "FragmentPhoneVerifyCode login or bind error: "
                    + "code:" + code + "  errorMsg:" + errorMsg);
            // Code -1 also shows a generic toast before the failure is passed on.
            if (code == -1) {
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
            }
            if (mIsLogin && SdkSessionManager.getInstance().getBindConfig() == null) {
                RecordRegistry.getSdkTracker().recordLoginFail(verifyType == 8 ? "Email" : "Phone",
                        "user", code + ":" + errorMsg);
            }
            if (SdkSessionManager.getInstance().getLoginResultListener() != null) {
                SdkSessionManager.getInstance().getLoginResultListener().onLoginFail(new Throwable(errorMsg));
            }
        }

        @Override
        protected String setTag() {
            // The tag is the enclosing fragment's toString, which ties the request to that
            // fragment instance.
            return BasePhoneLoginOrBindFragment.this.toString();
        }
    }
}
