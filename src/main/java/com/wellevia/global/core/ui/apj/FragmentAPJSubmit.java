/*
 * Collects a new password twice and submits it for one of three flows chosen by the inherited
 * verifyMode, which is used together with the inherited email, preVcode and accessToken.
 * onInitView sets the title and button label for registration (3) or forgot/reset (2, 6). It also
 * restores any passwords typed earlier and enables the button only while both fields are non-empty
 * and equal. onClickNext re-checks format and equality, then goSubmit encrypts the password once
 * with APJHelper and sends the forgot-password, reset-password or register request. Each request
 * records a success or failure event; on success the screen either switches to
 * FragmentAPJLoginMain or, for reset, finishes itself. Going back stores the typed passwords in
 * the previous bundle so reStoreView can refill them.
 */
package com.wellevia.global.core.ui.apj;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.utils.ValidatorUtil;
import com.wellevia.global.core.bean.apj.ApjProxyResultBean;
import com.wellevia.global.core.bean.apj.ApjRegisterResultBean;
import com.wellevia.global.core.bean.apj.ApjRequestParam;
import com.wellevia.global.core.bean.apj.ApjSecureParam;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * describe: APJ忘记密码、重置密码、提交
 */
public class FragmentAPJSubmit extends BaseAPJFragment {
    private static final String TAG = "--FragmentAPJRegisterSubmit--";
    @ViewMapping(str_ID = "global_nav_bar_apj_rj_submit", type = "id")
    SdkHeadTitleView mGlobalNavBarMainApj;
    @ViewMapping(str_ID = "global_edit_apj_register_pwd", type = "id")
    EditText mGlobalApjPwd;
    @ViewMapping(str_ID = "global_edit_apj_register_pwd_ag", type = "id")
    EditText mGlobalApjPwdConfirm;
    @ViewMapping(str_ID = "global_apj_btn_register", type = "id")
    Button mGlobalBtnRegister;

    @Override
    protected String getLayoutId() {
        return "global_fragment_register_apj_submit";
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Modes other than 3, 2 and 6 keep the title and button label from the layout.
        if (verifyMode == 3) {
            // 注册模式
            mGlobalNavBarMainApj.setTitleText(ResourceHelper.getString(mActivity, "global_lib_apj_register_page_title"));
            mGlobalBtnRegister.setText(ResourceHelper.getString(mActivity, "global_lib_register"));
        } else if (verifyMode == 2 || verifyMode == 6) {
            // 忘记密码和重置密码
            mGlobalNavBarMainApj.setTitleText(ResourceHelper.getString(mActivity, "global_lib_apj_reset_pwd"));
            mGlobalBtnRegister.setText(ResourceHelper.getString(mActivity, "global_lib_submit"));
        }
        // 显示back
        mGlobalNavBarMainApj.setLeftVisibility(View.VISIBLE);

        // 初始化点击操作
        initOnClickAction();

        // 恢复视图
        reStoreView();

        // 注册按钮可点击的状态
        bindButtonEnable(mGlobalBtnRegister, editTexts -> {
            // Trimmed values are compared, so surrounding spaces never block a match; onClickNext
            // trims the same way before submitting.
            String pwd = editTexts[0].getText().toString().trim();
            String pwdConfirm = editTexts[1].getText().toString().trim();
            return !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdConfirm) && pwd.equals(pwdConfirm);
        }, new EditText[]{mGlobalApjPwd, mGlobalApjPwdConfirm});
        // 注册按钮可点击的状态
        bindButtonEnable(mGlobalBtnRegister, editTexts -> {
            String pwd = editTexts[0].getText().toString().trim();
            String pwdConfirm = editTexts[1].getText().toString().trim();
            return !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwdConfirm) && pwd.equals(pwdConfirm);
        }, new EditText[]{mGlobalApjPwd, mGlobalApjPwdConfirm});

    }

    @Override
    protected void reStoreView() {
        // 若无历史数据 返回null
        Bundle previousBundle = getPreviousBundle();
        // A missing key yields null, which TextView.setText shows as empty text, so a first visit
        // starts with blank fields.
        String pwd = previousBundle.getString("apj_keep_pwd");
        String pwdConfirm = previousBundle.getString("apj_keep_confirm_pwd");

        mGlobalApjPwd.setText(pwd);
        mGlobalApjPwdConfirm.setText(pwdConfirm);

    }

    @Override
    protected void goBackAndKeep() {
        // Values are trimmed before storing, so restored fields lose any leading or trailing
        // spaces.
        String pwd = mGlobalApjPwd.getText().toString().trim();
        String pwdConfirm = mGlobalApjPwdConfirm.getText().toString().trim();

        Bundle previousBundle = getPreviousBundle();
        // These keys are the ones reStoreView reads when the screen is shown again.
        previousBundle.putString("apj_keep_pwd", pwd);
        previousBundle.putString("apj_keep_confirm_pwd", pwdConfirm);
        goBack(previousBundle);
    }


    /**
     * 初始化点击操作
     */
    private void initOnClickAction() {
        // 注册按钮
        mGlobalBtnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNext();
            }
        });

        // 点击头部back按钮
        mGlobalNavBarMainApj.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBackAndKeep();
            }

            // 不需要关闭
            @Override
            public void clickNavClose() {
            }
        });

        // 密码输入框点击下一步时切换到确认密码输入框
        mGlobalApjPwd.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the Next action is consumed; returning false for other actions leaves them
                // to the default editor handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mGlobalApjPwdConfirm.requestFocus(); // 获取焦点
                    return true;
                }
                return false;
            }
        });

    }

    /**
     * 点击注册
     */
    private void onClickNext() {
        // The button's enable rule only tests emptiness and equality, so the ValidatorUtil format
        // rule is enforced here, for each field in turn, before the two are compared.
        String pwd = mGlobalApjPwd.getText().toString().trim();
        String pwdConfirm = mGlobalApjPwdConfirm.getText().toString().trim();

        // 是否符合格式
        if (!checkPwdFormat(pwd)) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_apj_pwd_error_detailed_hint"));
            return;
        }

        // 是否符合格式
        if (!checkPwdFormat(pwdConfirm)) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_apj_pwd_error_detailed_hint"));
            return;
        }

        // 密码不相同
        if (!pwd.equals(pwdConfirm)) {
            // Format errors take precedence, so two different entries that both fail the format
            // check show the format message, not the mismatch one.
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_set_pwd_not_match_hint"));
            return;
        }

        // 提交
        goSubmit(pwd);

    }

    /**
     * 校验密码格式是否正确
     *
     * @param pwd 密码
     * @return 是否是
     */
    private boolean checkPwdFormat(String pwd) {
        // The empty check runs first, so ValidatorUtil is only called with non-empty text.
        return !TextUtils.isEmpty(pwd) && ValidatorUtil.isValidPassword(pwd);
    }

    /**
     * 按验证模式提交密码
     *
     * @param pwd 用户输入的密码
     */
    private void goSubmit(String pwd) {
        // 加密密码
        final String encryptApjPwd = APJHelper.enCodeApjPwd(pwd);
        // The password is encrypted once above for every mode; a mode other than 2, 6 or 3 sends
        // no request at all.
        if (verifyMode == 2) {
            // 忘记密码
            goForgetPwd(encryptApjPwd);

        } else if (verifyMode == 6) {
            // 重置密码
            goForResetPwd(encryptApjPwd);
        } else if (verifyMode == 3) {
            // 注册密码
            goRegister(encryptApjPwd);
        }

    }

    /**
     * 忘记密码
     *
     * @param pwd 密码
     */
    private void goForgetPwd(String pwd) {
        // Forgot-password sends email, new password and the earlier verification code, with no
        // access token, unlike the reset path.
        String jsonSecure = JsonUtil.toJson(new ApjSecureParam.Builder().setForgetPwdParam(email, pwd, preVcode).build());
        ApiServiceManager2.apjForgetPassword(mActivity, jsonSecure, new BaseUIObserver<ApjProxyResultBean<Object>>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentAPJSubmit.this.toString();
            }

            @Override
            protected void onSuccess(ApjProxyResultBean<Object> data) {
                // APJHelper.isApjResponseOk judges the proxied response; on failure the body's msg
                // is recorded as the event extra and no toast is shown.
                if (!APJHelper.isApjResponseOk(data)) {
                    // 响应不成功
                    RecordRegistry.getSdkTracker().recordMarkedEventWithError("resetPasswordFailAPJ", data.getApjHttpResBody().getMsg(), null, false);
                    return;
                }

                RecordRegistry.getSdkTracker().recordMarkedEvent("resetPasswordSuccessAPJ", null, false);
                // 成功后回到 APJ主页
                switchFragment(FragmentAPJLoginMain.class, getPreviousBundle(), 2);
                // 成功提示
                ToastUtil.showShort(ResourceHelper.getString(FragmentAPJSubmit.this.mActivity, "global_lib_apj_reset_pwd_suc"));
            }

            @Override
            protected void onError(int errorCode, String error) {
                // Only errorCode -1 records a failure event and shows a toast; other codes are
                // ignored.
                if (errorCode == -1) {
                    RecordRegistry.getSdkTracker().recordMarkedEventWithError("resetPasswordFailAPJ", error, null, false);
                    ToastUtil.showShort(ResourceHelper.getString(FragmentAPJSubmit.this.mActivity, "global_lib_phone_sms_send_error"));
                }
            }
        });

    }

    /**
     * 重置密码
     *
     * @param pwd 密码
     */
    private void goForResetPwd(String pwd) {
        // Without an access token the reset request is not sent; only an error is logged and the
        // user stays on this screen.
        if (TextUtils.isEmpty(accessToken)) {
            LogUtil.logError(TAG + " accessToken is empty");
            return;
        }
        // Reset sends only the new password and code, since the account is identified by the
        // accessToken passed alongside.
        String jsonSecure = JsonUtil.toJson(new ApjSecureParam.Builder().setResetPwdParam(pwd, preVcode).build());
        ApiServiceManager2.apjResetPassword(mActivity, jsonSecure, accessToken, new BaseUIObserver<ApjProxyResultBean<Object>>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentAPJSubmit.this.toString();
            }

            @Override
            protected void onSuccess(ApjProxyResultBean<Object> data) {
                if (!APJHelper.isApjResponseOk(data)) {
                    // 响应不成功
                    RecordRegistry.getSdkTracker().recordMarkedEventWithError("resetPasswordFailAPJ", data.getApjHttpResBody().getMsg(), null, false);
                    return;
                }

                RecordRegistry.getSdkTracker().recordMarkedEvent("resetPasswordSuccessAPJ", null, false);
                // 成功提示
                ToastUtil.showShort(ResourceHelper.getString(FragmentAPJSubmit.this.mActivity, "global_lib_apj_reset_pwd_suc"));
                // Reset ends by closing this screen instead of switching to FragmentAPJLoginMain
                // as the forgot-password and register flows do.
                finishSelf();
            }

            @Override
            protected void onError(int errorCode, String error) {
                if (errorCode == -1) {
                    RecordRegistry.getSdkTracker().recordMarkedEventWithError("resetPasswordFailAPJ", error, null, false);
                    ToastUtil.showShort(ResourceHelper.getString(FragmentAPJSubmit.this.mActivity, "global_lib_phone_sms_send_error"));
                }
            }
        });

    }

    /**
     * 注册密码
     *
     * @param pwd 密码
     */
    private void goRegister(String pwd) {
        // Registration builds ApjRequestParam rather than ApjSecureParam, with the email, the
        // encrypted password and the code.
        String jsonSecure = JsonUtil.toJson(new ApjRequestParam.Builder().setRegisterParam(email, pwd, preVcode).build());
        ApiServiceManager2.apjRegister(mActivity, jsonSecure, new BaseUIObserver<ApjProxyResultBean<ApjRegisterResultBean>>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentAPJSubmit.this.toString();
            }

            @Override
            protected void onSuccess(ApjProxyResultBean<ApjRegisterResultBean> data) {
                if (!APJHelper.isApjResponseOk(data)) {
                    // 响应不成功
                    RecordRegistry.getSdkTracker().recordMarkedEventWithError("regFailAPJ", data.getApjHttpResBody().getMsg(), null, false);
                    return;
                }
                // 注册成功
                RecordRegistry.getSdkTracker().recordMarkedEvent("regSuccessAPJ", null, false);
                // 成功后回到 APJ主页
                switchFragment(FragmentAPJLoginMain.class, getPreviousBundle(), 2);
                // 成功提示
                ToastUtil.showShort(ResourceHelper.getString(FragmentAPJSubmit.this.mActivity, "global_lib_register_suc_tip"));

            }

            @Override
            protected void onError(int errorCode, String error) {
                // As in the other two flows, only errorCode -1 records a failure event and shows a
                // toast.
                if (errorCode == -1) {
                    RecordRegistry.getSdkTracker().recordMarkedEventWithError("regFailAPJ", error, null, false);
                    ToastUtil.showShort(ResourceHelper.getString(FragmentAPJSubmit.this.mActivity, "global_lib_phone_sms_send_error"));
                }
            }
        });

    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        // Binds the two fields to their hint keys and the button to its label key.
        List<HotTextBinding> out = new ArrayList<>();
        out.add(HotTextBinding.hint(mGlobalApjPwd, "global_lib_apj_register_pwd_hint"));
        out.add(HotTextBinding.hint(mGlobalApjPwdConfirm, "global_lib_apj_register_pwd_aga_hint"));
        out.add(HotTextBinding.text(mGlobalBtnRegister, "global_lib_register"));
        return out;
    }
}
