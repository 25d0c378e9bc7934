/*
 * Password re-entry page that receives an account email in its arguments. It shows the user's
 * email in a prompt, takes the password, and logs in again with the "apj_email" value and the
 * encoded password. On success it keeps the returned access token and continues to
 * FragmentAPJVerifyCode, adding the token and a keep-data flag to the previous bundle; on failure
 * it stays where it is. Back returns to the previous page instead of cancelling the login flow.
 * Password masking works as on the main APJ login screen: a tap shows the password for 3000 ms,
 * and a second tap hides it early.
 */
package com.wellevia.global.core.ui.apj;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ResourceUtils;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.apj.ApjProxyResultBean;
import com.wellevia.global.core.bean.apj.ApjRegisterResultBean;
import com.wellevia.global.core.bean.apj.ApjRequestParam;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentAPJLoginVerify extends BaseLanguageFragment {

    private static final String TAG = "--FragmentAPJLoginVerify--";

    @ViewMapping(str_ID = "global_nav_bar_apj_login_verify", type = "id")
    SdkHeadTitleView mGlobalNavBarMainApj;

    @ViewMapping(str_ID = "global_apj_btn_login_next", type = "id")
    Button mGlobalBtnNext;

    @ViewMapping(str_ID = "global_txt_apj_lv_email", type = "id")
    TextView mGlobalEmail;

    @ViewMapping(str_ID = "global_edit_apj_pwd", type = "id")
    EditText mGlobalApjPwdExt;

    /**
     * 密码掩蔽.
     */
    @ViewMapping(str_ID = "global_apj_pwd_imv", type = "id")
    ImageView mPwdMask;

    /**
     * verifyMode, userEmail and email are set only from the arguments in onInitData; without
     * arguments they stay 0 and null, and only an error is logged.
     */
    private int verifyMode;

    private String userEmail;

    /**
     * Used as the login account in goLogin, while userEmail is only shown in the prompt.
     */
    private String email;

    /**
     * true密码隐藏，false密码明文.
     */
    private boolean pwdMaskStatus = true;

    /**
     * 此处用于定时.
     */
    Runnable mPwdMaskRunnable;

    /**
     * 登录返回的accessToken
     */
    private String accessToken;

    @Override
    protected String getLayoutId() {
        return "global_fragment_login_apj_verify";
    }

    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            verifyMode = bundle.getInt("apj_verify_mode");
            userEmail = bundle.getString("apj_user_email");
            email = bundle.getString("apj_email");
        } else {
            LogUtil.logError(TAG + " bundle is empty invalid status");
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();

        mGlobalNavBarMainApj.setTitleText(ResourceHelper.getString(mActivity, "global_lib_apj_login_verify_title"));
        mGlobalNavBarMainApj.setLeftVisibility(View.VISIBLE);
        String tipValueFormat = ResourceHelper.getString(mActivity, "global_lib_apj_logining_email");
        // The prompt is a format string from resources with userEmail filled into its placeholder.
        String tipValue = String.format(tipValueFormat, userEmail);
        mGlobalEmail.setText(tipValue);

        initOnClickAction();

        // Only the password field is bound to the button's enabled state; no email check applies
        // on this page.
        bindButtonEnable(mGlobalBtnNext, mGlobalApjPwdExt);

    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.hint(mGlobalApjPwdExt, "global_lib_apj_input_pwd_hint"));
        bindings.add(HotTextBinding.text(mGlobalBtnNext, "global_lib_next"));
        return bindings;
    }

    private void initOnClickAction() {

        mGlobalBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goLogin();
            }
        });

        mPwdMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While masked, a tap reveals the password and schedules re-masking after 3000 ms;
                // while shown, a tap cancels that pending re-mask and masks at once.
                if (pwdMaskStatus) {
                    setPwdStatus(true);
                    // The runnable is created once and reused, so removeCallbacks cancels the same
                    // instance that was posted.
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
                    mPwdMask.removeCallbacks(mPwdMaskRunnable);
                    setPwdStatus(false);
                }
            }
        });

        mGlobalNavBarMainApj.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBackAndCallCancel();
            }

            @Override
            public void clickNavClose() {
            }
        });

    }

    private void goLogin() {

        // When AppRunStateUtil reports the "goLogin" tag as a duplicate, the tap is ignored and no
        // request is sent.
        if (AppRunStateUtil.isDuplicateTag("goLogin")) {
            return;
        }

        String rawPassword = mGlobalApjPwdExt.getText().toString().trim();
        // The password is trimmed first, so input made only of spaces counts as empty and gets the
        // error toast.
        if (TextUtils.isEmpty(rawPassword)) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_apj_pwd_error_hint"));
            return;
        }

        // Logs in with the bundle's "apj_email" rather than userEmail, and sends only the encoded
        // password.
        String cipherPWD = APJHelper.enCodeApjPwd(rawPassword);
        String json = JsonUtil.toJson(new ApjRequestParam.Builder()
                .setLoginParam(email, cipherPWD).build());
        ApiServiceManager2.apjLogin(mActivity, json, new BaseUIObserver<ApjProxyResultBean<ApjRegisterResultBean>>(mActivity) {
            @Override
            protected void onSuccess(ApjProxyResultBean<ApjRegisterResultBean> data) {
                // Uses the boolean form of isApjResponseOk; a false result ends here, with no
                // navigation and no callback from this page.
                if (!APJHelper.isApjResponseOk(data)) {
                    return;
                }
                //返回下一页
                accessToken = data.getApjHttpResBody().getData().getAccessToken();
                Bundle bundle = getPreviousBundle();
                // The token and apj_keep_data set to true are added to the bundle carried forward
                // from the previous page.
                bundle.putString("apj_token", accessToken);
                bundle.putBoolean("apj_keep_data", true);
                switchFragment(FragmentAPJVerifyCode.class, bundle);
            }

            @Override
            protected void onError(int eCode, String eMsg) {
                // Only a -1 code gives feedback here; other errors leave the page unchanged, and
                // no login listener is notified either way.
                if (eCode == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_error"));
                }

            }

            @Override
            protected String setTag() {
                return FragmentAPJLoginVerify.this.toString();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBackAndCallCancel();
    }

    /**
     * Only pops back; unlike the main screen, no cancel is sent to the login result listener.
     */
    private void goBackAndCallCancel() {
        goBack();
    }

    /**
     * 设置密码是否掩蔽.
     *
     * @param isUnMask true显示明文。false隐藏掩蔽.
     */
    private void setPwdStatus(boolean isUnMask) {
        // 1、获取到光标位置
        int oldPosition = mGlobalApjPwdExt.getSelectionStart();
        // 2、设置文本样式
        if (isUnMask) {// 明文展示
            // pwdMaskStatus tracks the current state so the next tap picks the right branch, and
            // the cursor position read first is restored after the transformation swap.
            pwdMaskStatus = false;
            mGlobalApjPwdExt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            mPwdMask.setImageDrawable(ResourceUtils.getDrawableByKey(mActivity, "global_common_eye"));
        } else {// 掩码展示
            pwdMaskStatus = true;
            mGlobalApjPwdExt.setTransformationMethod(PasswordTransformationMethod.getInstance());
            mPwdMask.setImageDrawable(ResourceUtils.getDrawableByKey(mActivity, "global_common_eye_close"));
        }
        // 3、设置光标
        mGlobalApjPwdExt.setSelection(oldPosition);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a pending re-mask so it cannot touch the view after destroy; the runnable is
        // null if the eye was never tapped.
        if (mPwdMaskRunnable != null) {
            mPwdMask.removeCallbacks(mPwdMaskRunnable);
        }
    }
}
