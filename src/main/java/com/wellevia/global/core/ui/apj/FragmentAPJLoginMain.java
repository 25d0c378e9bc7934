/*
 * Email-and-password screen that serves two modes, chosen by the "fragment_phone_is_login"
 * argument: logging in, or binding an account for a user who is already signed in. The mode
 * decides the theme, title, button text and tracking events. In bind mode it also recenters the
 * register link and hides forgot-password. A valid tap on the main button encodes the password
 * with APJHelper and posts the login request. The result is then reported through the session's
 * login result listener, or the screen moves on to FragmentAPJVerifyCode for a new-device check.
 * Register and forgot-password also open FragmentAPJVerifyCode, each with its own
 * "apj_verify_mode" value.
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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.wellevia.global.base.AppContextHolder;
import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.exception.NativeLoginException;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.ResourceUtils;
import com.wellevia.global.base.utils.TextInputValidator;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.utils.ValidatorUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.apj.ApjProxyResultBean;
import com.wellevia.global.core.bean.apj.ApjRegisterResultBean;
import com.wellevia.global.core.bean.apj.ApjRequestParam;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.base.BaseLoginFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentAPJLoginMain extends BaseLoginFragment implements View.OnClickListener {

    public final static int RESULT_CODE_EMAIL_PWD_EXIST = 1;

    public final static int RESULT_CODE_EMAIL_PWD_NO_EXIST = 0;

    @ViewMapping(str_ID = "global_nav_bar_apj_main", type = "id")
    SdkHeadTitleView mGlobalNavBarMainApj;

    @ViewMapping(str_ID = "global_apj_btn_next", type = "id")
    Button mGlobalBtnNext;

    @ViewMapping(str_ID = "global_btn_apj_register", type = "id")
    TextView mGlobalBtnRegister;

    @ViewMapping(str_ID = "global_btn_apj_forget_pwd", type = "id")
    TextView mGlobalBtnFgtPassword;

    @ViewMapping(str_ID = "global_edit_apj_email", type = "id")
    EditText mGlobalApjEmailExt;

    @ViewMapping(str_ID = "global_edit_apj_pwd", type = "id")
    EditText mGlobalApjPwdExt;
    /**
     * 根布局.
     */
    @ViewMapping(str_ID = "global_apj_login_main_layout", type = "id")
    View mRootLayout;

    /**
     * 密码掩蔽.
     */
    @ViewMapping(str_ID = "global_apj_pwd_imv", type = "id")
    ImageView mPwdMask;

    private static final String TAG = "--FragmentAPJLoginMain--";

    /**
     * 此处用于定时.
     */
    Runnable mPwdMaskRunnable;

    /**
     * true密码隐藏，false密码明文.
     */
    private boolean pwdMaskStatus = true;

    /**
     * 是否是登录的
     */
    private boolean mIsLogin;

    /**
     * The theme is set on the host activity before the layout name is returned, picking the login
     * or center style by mIsLogin, which only onInitData assigns.
     */
    @Override
    protected String getLayoutId() {
        if(mIsLogin){
            mActivity.setTheme(ResourceHelper.getStyleId(mActivity,"Theme_Global_Login"));
        }else {
            mActivity.setTheme(ResourceHelper.getStyleId(mActivity,"Theme_Global_Center"));
        }
        return "global_fragment_login_apj";
    }

    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Defaults to login mode when the key is absent; with no arguments at all, the field
            // keeps its default false and the screen runs in bind mode.
            mIsLogin = bundle.getBoolean("fragment_phone_is_login", true);
        }

    }

    @Override
    protected void onInitView() {
        super.onInitView();

        // Login mode shows an image title; bind mode shows a text title and the bind label, then
        // moves the register link.
        if(mIsLogin){
            mGlobalNavBarMainApj.setTitleImageView("global_common_login_apj_title_icon");
            mGlobalBtnNext.setText(ResourceHelper.getString(mActivity,"global_lib_login"));
        }else {
            mGlobalNavBarMainApj.setTitleText(ResourceHelper.getString(mActivity,"global_lib_apj_bind_page_title"));
            mGlobalBtnNext.setText(ResourceHelper.getString(mActivity,"global_lib_center_bind_account"));
            resetRegisterBtnPlace();
        }

        mGlobalNavBarMainApj.setLeftVisibility(View.VISIBLE);
        initOnClickAction();
        recordOnViewOpen();


        // 普通登录
        bindButtonEnable(mGlobalBtnNext, new TextInputValidator.Validator() {
            @Override
            public boolean isValid(EditText[] editTexts) {
                String account = editTexts[0].getText().toString().trim();
                String pwd = editTexts[1].getText().toString().trim();
                return !TextUtils.isEmpty(account) && ValidatorUtil.isValidEmail(account) && !TextUtils.isEmpty(pwd);
            }
        }, mGlobalApjEmailExt, mGlobalApjPwdExt);

    }

    /**
     * Constraining both start and end to the parent (id 0) centers the register link horizontally,
     * in place of the forgot-password link that is set to GONE.
     */
    private void resetRegisterBtnPlace() {
        ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams)
                mGlobalBtnRegister.getLayoutParams();
        params.startToStart = 0;
        params.endToEnd = 0;
        mGlobalBtnRegister.setLayoutParams(params);
        mGlobalBtnFgtPassword.setVisibility(View.GONE);
    }

    /**
     * Pairs each input and link with the resource key for its hint or text.
     */
    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.hint(mGlobalApjEmailExt, "global_lib_apj_input_new_hint"));
        bindings.add(HotTextBinding.hint(mGlobalApjPwdExt, "global_lib_apj_input_pwd_hint"));
        bindings.add(HotTextBinding.text(mGlobalBtnRegister, "global_lib_register_account"));
        bindings.add(HotTextBinding.text(mGlobalBtnFgtPassword, "global_lib_forget_pwd"));
        return bindings;
    }

    /**
     * In bind mode the open event is sent only when a signed-in user exists, tagged with that
     * user's uid; login mode sends it with no uid.
     */
    private void recordOnViewOpen(){
        if(mIsLogin){
            RecordRegistry.getSdkTracker().recordMarkedEvent("openAPJLoginView",null,false);
        }else {
            UserInfo userInfo  = SdkSessionManager.getInstance().getUserInfo();
            if(userInfo != null){
                RecordRegistry.getSdkTracker().recordMarkedEvent("openAPJBindingView",userInfo.getUid(),false);
            }
        }
    }

    /**
     * Follows recordOnViewOpen for the main button: the same split by mode, and the same skip when
     * no user info is held.
     */
    private void recordOnClickBtn(){
        if(mIsLogin){
            RecordRegistry.getSdkTracker().recordMarkedEvent("clickLoginButtonOnAPJLoginView",null,false);
        }else {
            UserInfo userInfo  = SdkSessionManager.getInstance().getUserInfo();
            if(userInfo != null){
                RecordRegistry.getSdkTracker().recordMarkedEvent("clickBindButtonOnAPJBindingView",userInfo.getUid(),false);
            }
        }
    }

    private void initOnClickAction() {
        mGlobalBtnNext.setOnClickListener(this);
        mPwdMask.setOnClickListener(this);
        mGlobalBtnRegister.setOnClickListener(this);
        mGlobalBtnFgtPassword.setOnClickListener(this);
        // Back in the header cancels the whole flow rather than popping a page; the close callback
        // does nothing.
        mGlobalNavBarMainApj.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                callCancel();
            }

            @Override
            public void clickNavClose() {
            }
        });

    }

    private void goForgetPwd() {
        RecordRegistry.getSdkTracker().recordMarkedEvent("clickResetPasswordButtonOnAPJLoginView", null, false);
        // Starts from the previous bundle and sets verify mode 2, so FragmentAPJVerifyCode also
        // receives whatever that bundle already carried.
        Bundle bundle = getPreviousBundle();
        bundle.putInt("apj_verify_mode", 2);
        switchFragment(FragmentAPJVerifyCode.class, bundle);
    }

    private void goRegister() {
        RecordRegistry.getSdkTracker().recordMarkedEvent("clickRegButtonOnAPJLoginView", null, false);
        // Same path as goForgetPwd, but with verify mode 3.
        Bundle bundle = getPreviousBundle();
        bundle.putInt("apj_verify_mode", 3);
        switchFragment(FragmentAPJVerifyCode.class, bundle);
    }

    @Override
    public void onClick(View v) {
        // Views are told apart by comparing ids, because this fragment is the single listener for
        // all four clickable views.
        int id = v.getId();
        if (id == mGlobalBtnNext.getId()) {
            onClickNext();
        } else if (id == mPwdMask.getId()) {
            // While masked, a tap reveals the password and schedules re-masking after 3000 ms;
            // while shown, a tap cancels that pending re-mask and masks at once.
            if (pwdMaskStatus) {
                setPwdStatus(true);
                // The runnable is made once and reused, so removeCallbacks here and in onDestroy
                // targets the same instance that was posted.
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
        } else if (id == mGlobalBtnRegister.getId()) {
            goRegister();
        } else if (id == mGlobalBtnFgtPassword.getId()) {
            goForgetPwd();
        }
    }

    /**
     * 点击登录后执行的事情.
     */
    private void onClickNext() {
        // The tap is tracked before validation, so an event is recorded even when the input is
        // then rejected.
        recordOnClickBtn();
        String email = mGlobalApjEmailExt.getText().toString().trim();
        String pwd = mGlobalApjPwdExt.getText().toString().trim();
        // Repeats the checks behind the button's enabled state; a failed check only shows a toast
        // and leaves the screen as it is.
        if (!checkEmailFormat(email)) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_email_error_hint"));
            return;
        }
        if (!checkPwdFormat(pwd)) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_apj_pwd_error_hint"));
            return;
        }
        // Both values were trimmed, so a password typed with leading or trailing spaces is sent
        // without them.
        goLogin(email, pwd);
    }

    /**
     * 检查账号格式.
     */
    private boolean checkEmailFormat(String email) {
        // An empty string fails here before ValidatorUtil is asked.
        if (TextUtils.isEmpty(email) || !ValidatorUtil.isValidEmail(email)) {
            return false;
        }
        return true;
    }

    /**
     * 检查密码格式.
     */
    private boolean checkPwdFormat(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            return false;
        }
        return true;
    }

    private void goLogin(final String email, String rawPwd) {
        // The password is encoded by APJHelper before it goes into the JSON body; only the encoded
        // form leaves this method.
        String cipherPWD = APJHelper.enCodeApjPwd(rawPwd);
        String json = JsonUtil.toJson(new ApjRequestParam.Builder()
                .setLoginParam(email, cipherPWD).build());
        ApiServiceManager2.apjLogin(mActivity, json, new BaseUIObserver<ApjProxyResultBean<ApjRegisterResultBean>>(mActivity) {
            @Override
            protected void onSuccess(ApjProxyResultBean<ApjRegisterResultBean> data) {
                // This overload of isApjResponseOk returns an int code where 0 means success;
                // every other value becomes an error reason below.
                int codeFlag = APJHelper.isApjResponseOk(data, false);// 是否成功.
                if (codeFlag != 0) {
                    String errorReason;
                    if (codeFlag == 3) {//未找到此用户
                        errorReason = ResourceHelper.getString(AppContextHolder.getContext(), "global_lib_apj_user_status_invalid");
                    } else if (codeFlag == 2) {//用户名或密码错误
                        // For this code the server's own message is used as the reason.
                        errorReason = data.getApjHttpResBody().getMsg();
                    } else {
                        errorReason = ResourceHelper.getString(AppContextHolder.getContext(), "global_lib_gw_unknown");
                    }

                    // Failure only notifies the listener; the fragment stays open so the user can
                    // try again.
                    callFail(new NativeLoginException(errorReason));// 登录失败的情况下，回调接口
                } else {
                    // 开启新设备验证
                    if (data.getApjHttpResBody().getData().getIsNeedVerifyCode() == 1) {
                        // When the server asks for a code, the typed email, the email the server
                        // returns and its access token go to the verify-code page, and this page
                        // does not report success.
                        goNewDeviceLogin(email, data.getApjHttpResBody().getData().getUserEmail(), data.getApjHttpResBody().getData().getAccessToken());
                    } else {
                        ApjRegisterResultBean resultBean = data.getApjHttpResBody().getData();
                        // The typed email is stored on the result as the real email before the
                        // listener receives it.
                        resultBean.setRealEmail(email);
                        callSuccess(resultBean);// 登录成功的情况下，回调接口.
                    }
                }
            }

            @Override
            protected void onError(int eCode, String eMsg) {
                // A -1 code also shows a toast; every error is then reported through callFail with
                // the server message.
                if (eCode == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_error"));
                }
                callFail(new NativeLoginException(eMsg));// 登录失败的情况下，回调接口
            }

            @Override
            protected String setTag() {
                return FragmentAPJLoginMain.this.toString();
            }
        });

    }

    /**
     * 新设备登陆
     */
    private void goNewDeviceLogin(String email, String userEmail, String accessToken) {
        Bundle bundle = getPreviousBundle();
        bundle.putString("apj_email", email);
        bundle.putString("apj_user_email", userEmail);
        bundle.putString("apj_token", accessToken);
        // Verify mode 1 marks the new-device path for FragmentAPJVerifyCode.
        bundle.putInt("apj_verify_mode", 1);
        switchFragment(FragmentAPJVerifyCode.class, bundle);
    }

    @Override
    public void onBackPressed() {
        callCancel();
    }

    /**
     * 点击返回，关闭登录流程
     */
    private void callCancel() {
        // The listener may be absent; the fragment finishes either way.
        if (SdkSessionManager.getInstance().getLoginResultListener() != null) {
            SdkSessionManager.getInstance().getLoginResultListener().onCancel();
        }
        finishSelf();
    }

    /**
     * 登录失败回调.
     *
     * @param throwable 错误.
     */
    private void callFail(Throwable throwable) {
        // Unlike callCancel and callSuccess, this leaves the fragment open.
        if (SdkSessionManager.getInstance().getLoginResultListener() != null) {
            SdkSessionManager.getInstance().getLoginResultListener().onLoginFail(throwable);
        }
    }

    /**
     * 登录成功回调.
     *
     * @param loginBean 登录的结果bean.
     */
    private void callSuccess(ApjRegisterResultBean loginBean) {
        // Notifies the listener if one is set, then finishes, so success always closes this page.
        if (SdkSessionManager.getInstance().getLoginResultListener() != null) {
            SdkSessionManager.getInstance().getLoginResultListener().onSuccess(loginBean);
        }
        finishSelf();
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
            // pwdMaskStatus is kept in step with the view, so the next tap in onClick takes the
            // right branch.
            pwdMaskStatus = false;
            // Swapping the transformation method can move the cursor, which is why the position
            // read above is restored afterwards.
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
        // Drops a pending re-mask so it cannot run after the fragment is destroyed; if the eye was
        // never tapped, the runnable is null and nothing was posted.
        if (mPwdMaskRunnable != null) {
            mPwdMask.removeCallbacks(mPwdMaskRunnable);
        }
    }
}
