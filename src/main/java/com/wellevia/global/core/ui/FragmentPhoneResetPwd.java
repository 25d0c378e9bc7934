/*
 * Lets the signed-in user set or change a password after proving control of their phone number or
 * email with a one-time code. The session's UserInfo is read once in onInitData, and its type
 * picks the route: type 8 uses email, and every other type uses the phone number with its country
 * code. Tapping get-code requests a code; if the request succeeds, a 60 s countdown starts and
 * keeps the button disabled. Tapping confirm checks the new password and RSA-encrypts it with the
 * session's client public key. It then submits the password with the code to the endpoint for that
 * route. Both steps share mLoginAccount, which is only filled once a code has been requested, so
 * get-code must run before confirm.
 */
package com.wellevia.global.core.ui;

import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.utils.ValidatorUtil;
import com.wellevia.global.core.bean.EmailBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.List;

public class FragmentPhoneResetPwd extends BaseLanguageFragment {

    public static final String TAG = "--FragmentPhoneResetPwd--";
    @ViewMapping(str_ID = "global_nav_bar_reset_phone_pwd", type = "id")
    SdkHeadTitleView mTitle;

    @ViewMapping(str_ID = "global_reset_vc_code", type = "id")
    EditText mGlobalVcEdit;

    @ViewMapping(str_ID = "global_reset_pwd", type = "id")
    EditText mGlobalPasswordEdit;

    @ViewMapping(str_ID = "global_reset_pwd_confirm", type = "id")
    EditText mGlobalPasswordConfirmExt;

    @ViewMapping(str_ID = "global_btn_reset_get_sms", type = "id")
    Button mGlobalBtnGetVerifyCode;

    @ViewMapping(str_ID = "global_btn_pwd_reset_confirm", type = "id")
    Button mGlobalBtnConfirm;

    /**
     * Parsed from the session user's type string. The value 8 selects the email route in the hint,
     * the code request and the password submission.
     */
    protected int mAccountType;

    UserInfo mUserInfo;
    /**
     * The account sent with the new password. For phone accounts it is set just before the SMS
     * request; for type 8 it comes from the EmailBean in the success response. It stays null until
     * get-code is tapped.
     */
    protected String mLoginAccount;

    @Override
    protected String getLayoutId() {
        return "global_fragment_reset_phone_pwd";
    }

    @Override
    protected void onInitData() {
        // The screen cannot work without a session user, so a missing one closes the fragment at
        // once.
        mUserInfo = SdkSessionManager.getInstance().getUserInfo();
        if (mUserInfo == null) {
            LogUtil.logError(TAG + "userinfo is null, it's unexpected status");
            finishSelf();
            return;
        }

        // Integer.parseInt throws NumberFormatException if the type string is not a plain integer.
        mAccountType = Integer.parseInt(mUserInfo.getType());
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        mGlobalVcEdit.setHint(ResourceHelper.getString(mActivity, mAccountType == 8
                ? "global_lib_email_verify_code_hint" : "global_lib_phone_verify_code_hint"));
        setTitle();
        initOnClickAction();
        // Ties the confirm button's enabled state to the code field and both password fields
        // through the base class helper.
        bindButtonEnable(mGlobalBtnConfirm, mGlobalVcEdit, mGlobalPasswordEdit, mGlobalPasswordConfirmExt);
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> list = new java.util.ArrayList<>();
        list.add(HotTextBinding.hint(mGlobalVcEdit, "global_lib_phone_verify_code_hint"));
        list.add(HotTextBinding.hint(mGlobalPasswordEdit, "global_lib_phone_input_pwd_rule_hint"));
        list.add(HotTextBinding.hint(mGlobalPasswordConfirmExt, "global_lib_phone_input_pwd_again_hint"));
        list.add(HotTextBinding.text(mGlobalBtnGetVerifyCode, "global_lib_phone_get_sms"));
        list.add(HotTextBinding.text(mGlobalBtnConfirm, "global_lib_alert_ok"));
        return list;
    }

    private void clickGetSms() {
        // Repeated taps that AppRunStateUtil judges duplicates under the "clickGetSms" tag return
        // here, so a burst of taps sends one request.
        if (AppRunStateUtil.isDuplicateTag("clickGetSms")) {
            return;
        }

        BaseUIObserver<Object> observer = new BaseUIObserver<Object>(mActivity) {
            @Override
            protected void onError(int errorCode, String errorMsg) {
                LogUtil.logWarn("---UIObserver---   clickGetSms error: code:" + errorCode + "  errorMsg:" + errorMsg);
                // Only error code -1 produces the send-failure toast here; other codes are just
                // logged by this observer.
                if (errorCode == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_error"));
                }
            }

            @Override
            protected void onSuccess(Object data) {
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_success"));
                // The countdown starts and the button is disabled only after the server accepts
                // the send, so a failed request leaves the button free for a retry.
                mCountTimer.start();
                mGlobalBtnGetVerifyCode.setEnabled(false);

                // email should refresh encodeEmail
                if (mAccountType == 8 && data instanceof EmailBean) {
                    EmailBean emailBean = (EmailBean) data;
                    mLoginAccount = emailBean.getEmail();
                    LogUtil.logDebug("---UIObserver---   get encodeEmail" + mLoginAccount);
                }
            }

            @Override
            protected String setTag() {
                return FragmentPhoneResetPwd.this.toString();
            }
        };

        // The email route identifies the user by uid and token with an empty fourth argument; the
        // phone route uses the stored number and country code.
        if (mAccountType == 8) {
            RecaptchaManager.verifyEmail(mActivity,
                    mUserInfo.getUid(), mUserInfo.getToken(), "",
                    true, observer);
        } else {
            mLoginAccount = mUserInfo.getPhoneNumber();
            RecaptchaManager.verifyPhone(mActivity,
                    mUserInfo.getCountryCode(), mLoginAccount,
                    true, observer);
        }
    }

    /**
     * Runs 60000 ms with a tick every 1000 ms. At 42500 ms left, 42500 / 1000 is 42 by integer
     * division, so the button reads "42 s".
     */
    private CountDownTimer mCountTimer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // The timer keeps running after the fragment detaches, so updates are skipped once
            // getActivity() is null.
            if (getActivity() != null) {
                mGlobalBtnGetVerifyCode.setText(((millisUntilFinished / 1000) + " s").toLowerCase());
            }
        }

        @Override
        public void onFinish() {
            if (getActivity() != null) {
                // When the minute ends, the button shows the retry label and becomes clickable
                // again.
                mGlobalBtnGetVerifyCode.setText(ResourceHelper.getString(mActivity, "global_lib_retry"));
                mGlobalBtnGetVerifyCode.setEnabled(true);
            }
        }
    };

    private void initOnClickAction() {
        mGlobalBtnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickGetSms();
            }
        });

        mGlobalBtnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both entries are trimmed, so leading or trailing spaces never become part of the
                // password.
                String newPassword = mGlobalPasswordEdit.getText().toString().trim();
                String newPasswordConfirm = mGlobalPasswordConfirmExt.getText().toString().trim();

                // Length is checked before the match, so a mismatch is only reported once the
                // first entry has a valid length.
                if (!ValidatorUtil.isValidPasswordLength(newPassword)) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_input_pwd_rule_hint"));
                    return;
                }

                if (!newPassword.equals(newPasswordConfirm)) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_set_pwd_not_match_hint"));
                    return;
                }

                // The code itself is not validated here; it is sent as typed after trimming.
                String phoneVc = mGlobalVcEdit.getText().toString().trim();
                String password = CryptoUtils.rsaEncrypt(newPassword, SdkSessionManager.getInstance().getClientPublicKey());
                // An empty ciphertext stops the submit with only a log line and no message to the
                // user.
                if (TextUtils.isEmpty(password)) {
                    LogUtil.logError(TAG + "encryptByRSA error");
                    return;
                }

                // The confirmed password change is recorded with the uid before the request.
                RecordRegistry.getSdkTracker().recordClickChangePasswordButton(mUserInfo.getUid());

                BaseUIObserver<Object> observer = new BaseUIObserver<Object>(mActivity) {
                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        LogUtil.logError("---UIObserver---   setPassWord error: code:" + errorCode + "  errorMsg:" + errorMsg);
                        if (errorCode == -1) {
                            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_error"));
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_set_pwd_suc"));
                        // Marks the password as existing on the shared UserInfo, so setTitle shows
                        // the change-password title on the next visit.
                        mUserInfo.setPasswordExist(1);
                        goBack(getPreviousBundle());
                    }

                    @Override
                    protected String setTag() {
                        return FragmentPhoneResetPwd.this.toString();
                    }
                };

                // The endpoint matches the route that sent the code: email for type 8, phone with
                // country code otherwise.
                if (mAccountType == 8) {
                    ApiServiceManager2.setPasswordByEmail(mActivity, mLoginAccount, phoneVc, password, observer);
                } else {
                    ApiServiceManager2.setPasswordByPhone(mActivity, mLoginAccount, mUserInfo.getCountryCode(),
                            phoneVc, password, observer);
                }
            }
        });
    }

    private void setTitle() {
        // A passwordExist value of 1 shows the change title; any other value shows the set title.
        mTitle.setTitleText(ResourceHelper.getString(mActivity, mUserInfo.getPasswordExist() == 1
                ? "global_lib_change_pwd_item" : "global_lib_set_pwd_item"));
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBack(getPreviousBundle());
            }

            // The close action does nothing; only the back arrow leaves this screen.
            @Override
            public void clickNavClose() {
            }
        });
    }

}
