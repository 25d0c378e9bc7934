/*
 * Logs in with a password for an account that is either an email (verifyType 8) or a phone number
 * with country code. The login button trims the password, RSA-encrypts it with the session's
 * client public key and calls the matching email or phone login API. The link to code login goes
 * straight to the verify-code screen while a resend cooldown for this type and account is running.
 * Otherwise it sends a code first and switches only after VCodeObserver sees success, recording
 * the send so the cooldown starts. The eye icon reveals the password for up to 3 seconds through a
 * delayed runnable that onDestroy cancels.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ResourceUtils;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.manager.ResendCooldown;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BasePhoneLoginOrBindFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录界面，邮箱/手机号登录，密码登录界面
 */
public class FragmentPhoneEmailPassword extends BasePhoneLoginOrBindFragment {
    /**
     * Prefix used for this screen's log lines.
     */
    public static final String TAG = "--FragmentPhoneLoginPwd--";

    @ViewMapping(str_ID = "global_nav_bar_login_phone_pwd", type = "id")
    SdkHeadTitleView mGlobalNavBarLoginByPwd;

    @ViewMapping(str_ID = "global_account_phone_tv", type = "id")
    TextView mGlobalAccount;
    @ViewMapping(str_ID = "global_edit_pwd", type = "id")
    EditText mGlobalPwdExt;
    @ViewMapping(str_ID = "global_pwd_imv", type = "id")
    ImageView mPwdMask;

    @ViewMapping(str_ID = "global_btn_pwd_login", type = "id")
    Button mGlobalBtnLogin;

    @ViewMapping(str_ID = "global_btn_login_by_vc", type = "id")
    TextView mGlobalBtnGetSms;

    // 密码眼睛动画任务
    Runnable mPwdMaskRunnable;

    // true为密码不可见 false则为密码可见
    private boolean pwdMaskStatus = true;

    /**
     * 跳转到验证码界面
     */
    private void goVerifyCodePage() {
        // The cooldown is looked up under the same type and account pair that VCodeObserver
        // records after a successful send.
        String account = verifyType == 8 ? emailAccount : phoneNumber;
        long cooldownTime = ResendCooldown.getRemainingCooldown(verifyType, account);

        // A positive remaining cooldown means a code was sent recently, so no new request is made.
        // With 0 remaining, a new code is requested and the screen change waits for the observer's
        // success callback.
        if (cooldownTime > 0) {
            switchFragment(FragmentPhoneEmailVerifyCode.class, getPreviousBundle());
        } else {
            if (verifyType == 8) {
                RecaptchaManager.verifyEmail(mActivity, "", "", emailAccount, true, new VCodeObserver(mActivity));
            } else {
                RecaptchaManager.verifyPhone(mActivity, countryCode, phoneNumber, true, new VCodeObserver(mActivity));
            }
        }

    }

    private void initOnClickAction() {
        // 监听密码是否显示
        mPwdMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping while masked reveals the password and schedules it to re-mask 3000 ms
                // later. Tapping while revealed cancels that pending task and masks at once.
                if (pwdMaskStatus) {
                    setPwdStatus(true);
                    // 需要进行延时操作
                    if (mPwdMaskRunnable == null) {
                        mPwdMaskRunnable = new Runnable() {
                            @Override
                            public void run() {
                                setPwdStatus(false);
                            }
                        };
                    }
                    mPwdMask.postDelayed(mPwdMaskRunnable, 3000L);
                } else {
                    // 取消掉延时操作的任务
                    mPwdMask.removeCallbacks(mPwdMaskRunnable);
                    setPwdStatus(false);
                }
            }
        });

        // 去登录
        mGlobalBtnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recordClickSure();
                // The password is trimmed, then encrypted before it is handed to either login
                // call. The plain text is never passed to the API layer.
                String pwd = mGlobalPwdExt.getText().toString().trim();
                String pwdPk = CryptoUtils.rsaEncrypt(pwd, SdkSessionManager.getInstance().getClientPublicKey());
                // verifyType 8 sends the email account. Any other value sends the phone number
                // together with its country code.
                if (verifyType == 8) {
                    ApiServiceManager2.loginByEmailPassword(mActivity, emailAccount, pwdPk, new LoginObserver(mActivity));
                } else {
                    ApiServiceManager2.loginByPhonePassword(mActivity, phoneNumber, countryCode, pwdPk, new LoginObserver(mActivity));
                }
            }
        });

        // 前往验证码登录
        mGlobalBtnGetSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goVerifyCodePage();
            }
        });

    }

    private void setPwdStatus(boolean isVisibility) {
        // The cursor position is captured before the transformation method is swapped and restored
        // afterwards, so the cursor stays where the user left it.
        int selection = mGlobalPwdExt.getSelectionStart();
        if (isVisibility) {
            // 设置为可见
            this.pwdMaskStatus = false;
            mGlobalPwdExt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwdMask.setImageDrawable(ResourceUtils.getDrawableByKey(mActivity, "global_common_eye"));
        } else {
            // 设置为不可见
            this.pwdMaskStatus = true;
            mGlobalPwdExt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwdMask.setImageDrawable(ResourceUtils.getDrawableByKey(mActivity, "global_common_eye_close"));
        }
        // 更新光标
        mGlobalPwdExt.setSelection(selection);
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_login_phone_password";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending re-mask so it cannot run against the view after the fragment is
        // destroyed.
        if (mPwdMaskRunnable != null) {
            mPwdMask.removeCallbacks(mPwdMaskRunnable);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setTitleView(mGlobalNavBarLoginByPwd);

        // Builds the account label. For email it is the email label, a space and the address. For
        // phone it is the account label, the country code and the number, separated by spaces; for
        // example, code 86 and number 5551234 give "<label> 86 5551234".
        StringBuilder sb = new StringBuilder();
        if (verifyType == 8) {
            mGlobalBtnGetSms.setText(ResourceHelper.getString(mActivity, "global_lib_email_vc_login"));
            sb.append(ResourceHelper.getString(mActivity, "global_lib_email_account"));
            sb.append(" ");
            sb.append(emailAccount);
        } else {
            mGlobalBtnGetSms.setText(ResourceHelper.getString(mActivity, "global_lib_phone_vc_login"));
            sb.append(ResourceHelper.getString(mActivity, "global_lib_account"));
            sb.append(" ");
            sb.append(countryCode);
            sb.append(" ");
            sb.append(phoneNumber);
        }
        mGlobalAccount.setText(sb.toString());

        initOnClickAction();
        // Ties the login button's state to the password field through the base fragment's helper.
        bindButtonEnable(mGlobalBtnLogin, mGlobalPwdExt);
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        // Localised hint for the password field and text for the login button.
        bindings.add(HotTextBinding.hint(mGlobalPwdExt, "global_lib_phone_input_pwd_hint"));
        bindings.add(HotTextBinding.text(mGlobalBtnLogin, "global_lib_login"));
        return bindings;
    }

    /**
     * Handles the send-code response for goVerifyCodePage and moves on only when the send
     * succeeds.
     */
    private class VCodeObserver extends BaseUIObserver<Object> {

        protected VCodeObserver(Context context) {
            super(context);
        }

        @Override
        protected void onError(int code, String errorMsg) {
            LogUtil.logWarn("---UIObserver---   goVerifyCodePage send code error: code:" + code + "  errorMsg:" + errorMsg);
            // Only code -1 shows a toast. Every other error is just logged and the user stays on
            // this screen.
            if (code == -1) {
                ToastUtil.showShort(ResourceHelper.getString(FragmentPhoneEmailPassword.this.mActivity, "global_lib_phone_sms_send_error"));
            }
        }

        @Override
        protected void onSuccess(Object result) {
            String account = verifyType == 8 ? emailAccount : phoneNumber;
            // Recording the send starts the cooldown, so the next call to goVerifyCodePage within
            // it skips resending.
            ResendCooldown.recordSend(verifyType, account);
            switchFragment(FragmentPhoneEmailVerifyCode.class, getPreviousBundle());
        }

        @Override
        protected String setTag() {
            return FragmentPhoneEmailPassword.this.toString();
        }
    }
}
