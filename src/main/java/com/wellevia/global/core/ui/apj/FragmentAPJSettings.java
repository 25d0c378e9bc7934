/*
 * Shows the email of the signed-in user's third-party account whose type parses to 24, and offers
 * two buttons that lead into a verification flow for changing that email or password. onInitData
 * scans the session user info for the first matching entry. It keeps the entry's username for
 * display and its decrypted email for later requests, and leaves the screen when user info or that
 * email is missing. Each button asks the server for an APJ access token using the session token
 * and uid. With a token the flow goes to FragmentAPJVerifyCode, otherwise to
 * FragmentAPJLoginVerify; both receive the emails and the chosen mode in the previous bundle.
 */
package com.wellevia.global.core.ui.apj;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.apj.ApjTokenResultBean;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * describe: APJ设置
 */
public class FragmentAPJSettings extends BaseLanguageFragment {
    private static final String TAG = "--FragmentAPJSettings--";
    @ViewMapping(str_ID = "global_nav_bar_apj_settings_main", type = "id")
    SdkHeadTitleView mGlobalNavBarMainApj;
    @ViewMapping(str_ID = "global_txt_apj_login_email", type = "id")
    TextView mGlobalEmail;
    @ViewMapping(str_ID = "global_apj_btn_reset_email", type = "id")
    Button mGlobalBtnResetEmail;
    @ViewMapping(str_ID = "global_apj_btn_reset_pwd", type = "id")
    Button mGlobalBtnResetPwd;


    // 邮箱
    String email;
    // 用户邮箱 APJ登录方式保存的邮箱
    String userEmail;

    @Override
    protected String getLayoutId() {
        return "global_fragment_apj_settings";
    }

    @Override
    protected void onInitData() {
        if (SdkSessionManager.getInstance().getUserInfo() != null) {
            // 获取APJ登录的邮箱用于请求验证码使用
            List<UserInfo.ThirdUser> thirdUsers = SdkSessionManager.getInstance().getUserInfo().getThirdUsers();
            for (UserInfo.ThirdUser thirdUser : thirdUsers) {
                // Only the first third-party entry whose type parses to 24 is used; the break
                // stops the scan, so later entries of the same type are ignored.
                if (Integer.parseInt(thirdUser.getThirdType()) == 24) {
                    userEmail = thirdUser.getUsername();
                    // userEmail keeps the entry's username for the on-screen label, while email
                    // holds the decrypted third-party email that both follow-up screens receive as
                    // apj_email.
                    email = CryptoUtils.decryptWithDefaultKey(thirdUser.getThirdEmail());
                    LogUtil.logDebug(TAG + " userEmail = " + userEmail + " email=" + email);
                    break;
                }
            }
            // An empty value covers both cases: no entry matched, or the matching entry decrypted
            // to an empty email; either way the screen is left.
            if (TextUtils.isEmpty(email)) {
                // 未查找到email
                LogUtil.logError(TAG + " login email is empty");
                goBack();
            }

        } else {
            // 用户信息为空
            LogUtil.logError(TAG + " user info is empty");
            goBack();
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // 显示用户绑定得邮箱
        mGlobalEmail.setText(String.format(ResourceHelper.getString(mActivity, "global_lib_apj_settings_email"), userEmail));
        // 标题
        mGlobalNavBarMainApj.setTitleText(ResourceHelper.getString(mActivity, "global_lib_center_apj_setting_txt"));
        // The back arrow is made visible because initOnClickAction wires the header's back click
        // to goBack.
        mGlobalNavBarMainApj.setLeftVisibility(View.VISIBLE);

        // 初始化点击操作
        initOnClickAction();
    }

    /**
     * 初始化点击操作
     */
    private void initOnClickAction() {
        // 重置邮箱
        mGlobalBtnResetEmail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 4 is not interpreted here; it is passed through as apj_verify_mode to
                // whichever screen the token lookup leads to.
                requestApjToken(4);
            }
        });
        // 重置密码
        mGlobalBtnResetPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mode 6 takes the same path; FragmentAPJSubmit treats 6 as its reset-password
                // case.
                requestApjToken(6);
            }
        });

        // 点击头部back按钮
        mGlobalNavBarMainApj.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBack();
            }

            // 不需要关闭
            @Override
            public void clickNavClose() {
            }
        });
    }


    /**
     * 请求APJ accessToken
     *
     * @param verifyMode 验证码发送的模式
     */
    private void requestApjToken(int verifyMode) {
        // The session user info is read at click time, so the token and uid sent are the current
        // session's values.
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        String token = userInfo.getToken();
        String uid = userInfo.getUid();

        ApiServiceManager2.getApjToken(mActivity, token, uid,
                new BaseUIObserver<ApjTokenResultBean>(mActivity) {
                    @Override
                    protected String setTag() {
                        return FragmentAPJSettings.this.toString();
                    }

                    @Override
                    protected void onSuccess(final ApjTokenResultBean data) {
                        // A null result or an empty token falls back to the login-verify screen; a
                        // present token is decrypted with the default key before being handed to
                        // goVerify.
                        if (data != null && !TextUtils.isEmpty(data.getApjAccessToken())) {
                            // 找到APJ token 直接进入验证码页面
                            goVerify(verifyMode, CryptoUtils.decryptWithDefaultKey(data.getApjAccessToken()));
                        } else {
                            // 未获取到APJ token 直接到登录页面
                            goLoginVerify(verifyMode);
                        }

                    }

                    @Override
                    protected void onError(int errorCode, String error) {
                        // Only errorCode -1 produces a toast; any other error code ends with no
                        // action from this method.
                        if (errorCode == -1) {
                            ToastUtil.showShort(ResourceHelper.getString(FragmentAPJSettings.this.mActivity, "global_lib_phone_sms_send_error"));
                            return;
                        }
                    }
                });

    }

    /**
     * 验证码界面 重设邮箱 重设密码
     *
     * @param verifyMode   模式
     * @param accessToken  token
     */
    private void goVerify(int verifyMode, String accessToken) {
        // The bundle from getPreviousBundle is written to and passed on to switchFragment, so the
        // next screen receives these keys along with whatever the bundle already held.
        Bundle previousBundle = getPreviousBundle();
        previousBundle.putString("apj_user_email", userEmail);
        previousBundle.putString("apj_email", email);
        previousBundle.putString("apj_token", accessToken);
        previousBundle.putInt("apj_verify_mode", verifyMode);
        previousBundle.putBoolean("fragment_phone_is_login", false);
        switchFragment(FragmentAPJVerifyCode.class, previousBundle);
    }
    /**
     * 登录界面 重设邮箱 重设密码
     *
     * @param verifyMode 验证码发送的模式
     */
    private void goLoginVerify(int verifyMode) {
        // Carries the same keys as goVerify except apj_token, which is left out because the lookup
        // returned none.
        Bundle previousBundle = getPreviousBundle();
        previousBundle.putString("apj_user_email", userEmail);
        previousBundle.putInt("apj_verify_mode", verifyMode);
        previousBundle.putString("apj_email", email);
        previousBundle.putBoolean("fragment_phone_is_login", false);
        switchFragment(FragmentAPJLoginVerify.class, previousBundle);
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        // Lists each button together with the string key its label is taken from.
        List<HotTextBinding> out = new ArrayList<>();
        out.add(HotTextBinding.text(mGlobalBtnResetEmail, "global_lib_apj_reset_email"));
        out.add(HotTextBinding.text(mGlobalBtnResetPwd, "global_lib_apj_reset_pwd"));
        return out;
    }
}
