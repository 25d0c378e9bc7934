/*
 * Drives the verification-code screen shared by phone and email, in both login and binding modes.
 * On start it asks ResendCooldown how long is left for the current account, and either resumes the
 * countdown or shows the initial "get code" state. Tapping the button requests a code through
 * RecaptchaManager; VCodeObserver starts a 60-second CountDownTimer and records the send on
 * success. The three update*Status methods move the button and the masked "sent to" line between
 * initial, counting and resend states. Entering a full code calls the login or bind endpoint for
 * the active mode.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.ResendCooldown;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BasePhoneLoginOrBindFragment;
import com.wellevia.global.core.ui.view.VerificationCodeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Inherited fields verifyType, emailAccount, phoneNumber, countryCode and mIsLogin choose every
 * branch here, so they must be set before onInitView runs.
 */
public class FragmentPhoneEmailVerifyCode extends BasePhoneLoginOrBindFragment {


    @ViewMapping(str_ID = "global_nav_bar_verify_code", type = "id")
    SdkHeadTitleView mTitle;
    @ViewMapping(str_ID = "global_verification_code", type = "id")
    VerificationCodeView mGlobalVerifyCodeView;
    @ViewMapping(str_ID = "global_phone_verify_code_layout", type = "id")
    View mRootLayout;

    @ViewMapping(str_ID = "global_verify_code_to", type = "id")
    TextView mGlobalVerifyCodeTo;
    @ViewMapping(str_ID = "global_btn_get_verify_code", type = "id")
    Button mGlobalBtnGetVerifyCode;

    @ViewMapping(str_ID = "tv_hint", type = "id")
    TextView mHint;


    public static final String TAG = "--FragmentPhoneVerifyCode--";
    /**
     * Holds at most one running timer; startCountDown replaces it and onDestroy cancels it.
     */
    private CountDownTimer mCountTimer;

    @Override
    protected String getLayoutId() {

        // The activity theme is applied here, next to returning the layout name, so login and
        // account-center flows are styled differently.
        if (mIsLogin) {
            mActivity.setTheme(ResourceHelper.getStyleId(mActivity, "Theme_Global_Login"));
        } else {
            mActivity.setTheme(ResourceHelper.getStyleId(mActivity, "Theme_Global_Center"));
        }
        return "global_fragment_login_verify_code";
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops onTick and onFinish from writing to views after the fragment is
        // destroyed.
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
    }

    @Override
    protected void onInitData() {
        super.onInitData();

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleView(mTitle);
        // Verify type 8 is email, anything else is phone
        long remainingCooldown = ResendCooldown.getRemainingCooldown(verifyType,
                verifyType == 8 ? emailAccount : phoneNumber);
        // A positive remainder means a code was sent recently, so the button stays disabled until
        // that earlier send's window ends instead of resetting to 60 s.
        if (remainingCooldown > 0L) {
            startCountDown(remainingCooldown);
        } else {
            updateInitStatus();
        }
        mGlobalBtnGetVerifyCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickGetSms();
            }
        });
        // The code view fires this only once the whole code has been entered, so no separate
        // submit button exists.
        mGlobalVerifyCodeView.setOnCodeCompleteListener(new VerificationCodeView.OnCodeCompleteListener() {
            @Override
            public void onCodeComplete(String code) {
                if (mIsLogin) {
                    vcLogin(code);
                } else {
                    vcBind(code);
                }
            }
        });
    }

    class VCodeObserver extends BaseUIObserver<Object> {


        protected VCodeObserver(Context context) {
            super(context);
        }

        @Override
        protected void onError(int code, String error) {
            LogUtil.logWarn(TAG + "verifyType=" + verifyType + " clickGetSms error: code:" + code + "  errorMsg:" + error);
            // Only code -1 shows a toast; every other error code is just logged here.
            if (code == -1) {
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_error"));
            }

        }

        @Override
        protected void onSuccess(Object data) {

            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_success"));
            // The send is recorded under the same type and account that onInitView queries, so
            // reopening the screen resumes the remaining time.
            startCountDown(60000L);
            String account = verifyType == 8 ? emailAccount : phoneNumber;
            ResendCooldown.recordSend(verifyType, account);
        }

        @Override
        protected String setTag() {
            return FragmentPhoneEmailVerifyCode.this.toString();
        }
    }


    private void startCountDown(long totalTimeMillis) {
        // A zero or negative duration skips the timer entirely and goes straight to the resend
        // state.
        if (totalTimeMillis <= 0L) {
            updateReSendStatus();
            return;
        }
        // Cancels any earlier timer so two timers never write to the same button.
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
        // Draws the first state immediately, because the timer's first onTick arrives only after
        // it starts.
        updateDownTimeStatus(totalTimeMillis);
        mCountTimer = new CountDownTimer(totalTimeMillis, 1000L) {
            @Override
            public void onFinish() {
                // getActivity() is null once the fragment is detached, and the views must not be
                // updated then.
                if (getActivity() != null) {
                    updateReSendStatus();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                if (getActivity() != null) {
                    updateDownTimeStatus(millisUntilFinished);
                }
            }
        }.start();
    }

    private void clickGetSms() {

        // Repeated taps are dropped while the helper reports this tag as a duplicate.
        if (AppRunStateUtil.isDuplicateTag("clickGetSms")) {
            return;
        }
        if (verifyType == 8) {
            RecaptchaManager.verifyEmail(mActivity, "", "", emailAccount, true,
                    new VCodeObserver(mActivity));
        } else {
            RecaptchaManager.verifyPhone(mActivity, countryCode, phoneNumber, true,
                    new VCodeObserver(mActivity));
        }
        // The click is recorded as soon as the request is made, whether or not the send later
        // succeeds.
        recordSendBtnOnClick();
    }



    private void recordSendBtnOnClick() {
        // Only email sends are tracked, and in binding mode only when a signed-in user exists.
        if (verifyType == 8) {
            if (mIsLogin) {
                RecordRegistry.getSdkTracker().recordEventWithOptionalUid("clickSendButtonOnEmailLoginView",null);
            }else {
                UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
                if (userInfo != null) {
                    RecordRegistry.getSdkTracker().recordEventWithOptionalUid("clickSendButtonOnEmailBindingView",userInfo.getUid());
                }
            }
        }
    }

    private void vcLogin(String code) {
        if (verifyType == 8) {
            ApiServiceManager2.loginByEmail(mActivity, emailAccount, code, new LoginObserver(mActivity));
        } else {

            ApiServiceManager2.loginByPhoneSms(mActivity, phoneNumber, countryCode,
                    code, new LoginObserver(mActivity));
        }
    }

    private void vcBind(String code) {

        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();

        // Without a session user nothing is sent and the screen gives no feedback.
        if (userInfo != null) {
            // The email address is encrypted with the default key before sending, while the phone
            // path passes the number unchanged.
            if (verifyType == 8) {
                ApiServiceManager2.verifyEmailCaptcha(
                        mActivity,
                        userInfo.getUid(),
                        userInfo.getToken(),
                        CryptoUtils.encryptWithDefaultKey(emailAccount),
                        code,
                        new LoginObserver(mActivity)
                );

            } else {

                ApiServiceManager2.bindPhone(mActivity, userInfo.getUid(), userInfo.getToken(),
                        phoneNumber, countryCode, code, new LoginObserver(mActivity));
            }
        }


    }

    public void updateInitStatus() {
        mGlobalVerifyCodeTo.setVisibility(View.INVISIBLE);
        mGlobalBtnGetVerifyCode.setEnabled(true);
        if (verifyType == 8) {
            mGlobalBtnGetVerifyCode.setText(ResourceHelper.getString(
                    mActivity, "global_lib_email_get_verify_code"));
        } else {
            mGlobalBtnGetVerifyCode.setText(ResourceHelper.getString(
                    mActivity, "global_lib_phone_get_sms"));
        }
    }

    public void updateReSendStatus() {
        mGlobalVerifyCodeTo.setVisibility(View.VISIBLE);
        mGlobalBtnGetVerifyCode.setEnabled(true);
        if (verifyType == 8) {
            mGlobalBtnGetVerifyCode.setText(ResourceHelper.getString(
                    mActivity, "global_lib_email_retry_verify_code"));
        } else {
            mGlobalBtnGetVerifyCode.setText(ResourceHelper.getString(
                    mActivity, "global_lib_retry_code"));
        }
    }

    public void updateDownTimeStatus(long millisUntilFinished) {
        mGlobalVerifyCodeTo.setVisibility(View.VISIBLE);
        mGlobalBtnGetVerifyCode.setEnabled(false);
        // Rounds up to whole seconds: 60000 ms gives 60 s, 59001 ms still shows 60 s, and 999 ms
        // shows 1 s.
        mGlobalBtnGetVerifyCode.setText(String.format(Locale.getDefault(), "%d s",
                (millisUntilFinished + 999) / 1000).toLowerCase());
        // Mask the account shown to the user
        String text;
        if (verifyType == 8) {
            text = emailAccount.replaceAll("([^@]{1,})([^@]{2})@", "$1**@");
        } else {
            // Keeps the first three and last four digits, for example "13812345678" becomes
            // "138****5678"; numbers with fewer than eight digits are left as they are.
            text = phoneNumber.replaceAll("(\\d{3})\\d+(\\d{4})", "$1****$2");
        }
        text = String.format("%s %s", ResourceHelper.getString(mActivity,
                "global_lib_verify_code_to"), text);
        mGlobalVerifyCodeTo.setText(text);
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mHint, "global_lib_verify_code_input"));
        bindings.add(HotTextBinding.text(mGlobalVerifyCodeTo, "global_lib_verify_code_to"));
        bindings.add(HotTextBinding.text(mGlobalBtnGetVerifyCode, "global_lib_retry_code"));
        return bindings;
    }
}
