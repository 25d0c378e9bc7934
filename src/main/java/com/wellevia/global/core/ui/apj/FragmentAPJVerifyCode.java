/*
 * Runs one verification-code screen that serves six flows, chosen by the inherited verifyMode:
 * new-device login (1), forgot password (2), registration (3), the two steps of changing the email
 * (4 and 5) and password reset with the stored email (6). onInitView sets the title, the button
 * text and whether the email is typed or shown read-only, then wires the listeners and restores
 * any kept input. The get-code button sends a code request; when it succeeds, a 60-second
 * countdown disables that button until it ends. The next button checks the input and then either
 * calls the server (modes 1 and 5) or puts the email and code into the previous bundle and opens
 * another fragment. Going back either saves the typed values into that bundle or clears it,
 * depending on the mode.
 */
package com.wellevia.global.core.ui.apj;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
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
import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.utils.ValidatorUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.apj.ApjProxyResultBean;
import com.wellevia.global.core.bean.apj.ApjRegisterResultBean;
import com.wellevia.global.core.bean.apj.ApjRequestParam;
import com.wellevia.global.core.bean.apj.ApjSecureParam;
import com.wellevia.global.core.bean.apj.ApjVcRequestParam;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * verifyMode, email, userEmail, newEmail, preVcode, accessToken and mIsLogin are not declared
 * here, so they come from BaseAPJFragment and must be set before onInitView runs.
 */
public class FragmentAPJVerifyCode extends BaseAPJFragment {
    private static final String TAG = "--FragmentAPJVerifyCode--";
    @ViewMapping(str_ID = "global_edit_apj_vcode", type = "id")
    EditText mGlobalApjVcode;
    @ViewMapping(str_ID = "global_btn_apj_register", type = "id")
    TextView mGlobalBtnGetVcode;
    @ViewMapping(str_ID = "global_apj_btn_register_next", type = "id")
    Button mGlobalBtnNext;
    @ViewMapping(str_ID = "global_nav_bar_apj_rj_main", type = "id")
    SdkHeadTitleView mGlobalNavBarMainApj;
    @ViewMapping(str_ID = "global_apj_register_main_layout", type = "id")
    View mRootLayout;
    /**
     * Used in modes 2, 3 and 5, where the user types an address; in modes 1, 4 and 6 it is hidden
     * and mEmailDisplayTxt shows the known email instead.
     */
    @ViewMapping(str_ID = "global_edit_apj_register_email", type = "id")
    EditText mEmailInput;
    @ViewMapping(str_ID = "global_txt_apj_email", type = "id")
    TextView mEmailDisplayTxt;

    @Override
    protected String getLayoutId() {
        // Sets the activity theme as a side effect: the login theme when mIsLogin is true,
        // otherwise the center theme. The method returns a layout resource name, not a numeric id.
        if (mIsLogin) {
            mActivity.setTheme(ResourceHelper.getStyleId(mActivity, "Theme_Global_Login"));
        } else {
            mActivity.setTheme(ResourceHelper.getStyleId(mActivity, "Theme_Global_Center"));
        }
        return "global_fragment_vcode_apj";
    }

    @Override
    protected void reStoreView() {
        // Only mode 5 restores input, reading the two keys that goBackAndKeep writes in that mode;
        // a missing key yields null, which leaves the field empty.
        if (verifyMode == 5) {
            Bundle previousBundle = getPreviousBundle();
            String newEmail = previousBundle.getString("apj_new_email");
            String vcode = previousBundle.getString("apj_keep_vcode");
            mEmailInput.setText(newEmail);
            mGlobalApjVcode.setText(vcode);
        }
    }

    private void initOnClickAction() {
        mGlobalBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickNext();
            }
        });

        mGlobalNavBarMainApj.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavClose() {

            }

            @Override
            public void clickNavBack() {
                goBackAndKeep();
            }
        });

        mGlobalBtnGetVcode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickGetVcode();
            }
        });

        mEmailInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Moves focus from the email field to the code field on the keyboard's next action
                // and returns true to consume it; other actions fall through to default handling.
                if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    mGlobalApjVcode.requestFocus();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch views after the fragment is
        // destroyed; onTick and onFinish also check getActivity for the same reason.
        if (mCountTimer != null) {
            mCountTimer.cancel();
        }
    }

    @Override
    protected void goBackAndKeep() {
        Bundle previousBundle = getPreviousBundle();
        // Mode 5 keeps the new email, the code and the login flag, so the user's input survives a
        // round trip through the back stack.
        if (verifyMode == 5) {
            String newEmail = mEmailInput.getText().toString().trim();
            String vCode = mGlobalApjVcode.getText().toString().trim();
            previousBundle.putString("apj_new_email", newEmail);
            previousBundle.putString("apj_keep_vcode", vCode);
            previousBundle.putBoolean("fragment_phone_is_login", mIsLogin);
        } else {
            // Unless the previous screen set apj_keep_data, the bundle is wiped down to the login
            // flag, so the earlier screen gets none of the keys this flow added.
            boolean bool = previousBundle.getBoolean("apj_keep_data", false);
            if (!bool) {
                previousBundle.clear();
                previousBundle.putBoolean("fragment_phone_is_login", mIsLogin);
            }
        }
        goBack(previousBundle);
    }

    private void onClickNext() {
        // Returns early when AppRunStateUtil reports this tag as a duplicate, so a rapid double
        // tap cannot send two requests or open two fragments.
        if (AppRunStateUtil.isDuplicateTag("onClickNext")) {
            return;
        }
        String vCode = mGlobalApjVcode.getText().toString().trim();
        // Modes 2, 3 and 6 hand off to FragmentAPJSubmit, mode 1 confirms the login with the
        // server, mode 4 opens a mode-5 instance of this screen, and mode 5 submits the email
        // change.
        switch (verifyMode) {
            case 1:
                goConfirmLogin(vCode);
                break;
            case 2:
                goNext(vCode);
                break;
            case 3:
                goNext(vCode);
                break;
            case 4:
                goRestEmailPage(vCode);
                break;
            case 5:
                goRestEmailSubmit(vCode);
                break;
            case 6:
                goNext(vCode);
                break;
            default:
                LogUtil.logError("verifyMode error");
                break;
        }
    }

    @Override
    protected List<BaseLanguageFragment.HotTextBinding> provideHotTextBindings() {
        // Pairs each view with a string key, as a hint or as text, so the language base class can
        // fill in the wording for the current locale.
        List<BaseLanguageFragment.HotTextBinding> list = new ArrayList<>();
        list.add(BaseLanguageFragment.HotTextBinding.hint(mEmailInput, "global_lib_apj_input_new_hint"));
        list.add(BaseLanguageFragment.HotTextBinding.hint(mGlobalApjVcode, "global_lib_sms_input_hint"));
        list.add(BaseLanguageFragment.HotTextBinding.text(mGlobalBtnGetVcode, "global_lib_phone_get_sms"));
        list.add(BaseLanguageFragment.HotTextBinding.text(mGlobalBtnNext, "global_lib_next"));
        return list;
    }

    private void clickGetVcode() {
        if (AppRunStateUtil.isDuplicateTag("clickGetVcode")) {
            return;
        }
        String localeCode = LanguageUtil.toLocaleCode(LanguageUtil.resolveLocale(mActivity));
        String email = null;
        // The request type defaults to "2" (modes 1 and 2); modes 3 and 5 and any unknown mode
        // send "1".
        String type = "2";
        switch (verifyMode) {
            case 1:
                //新设备登陆发送验证码
                email = this.email;
                break;
            case 2:
                //忘记密码，发送验证码
                email = mEmailInput.getText().toString().trim();
                break;
            case 3:
                //注册时，发送验证码
                type = "1";
                email = mEmailInput.getText().toString().trim();
                break;
            case 4:
            case 6:
                // Modes 4 and 6 send no email and no type, only the locale together with the
                // access token, and they return before the email check because there is no typed
                // address to validate.
                ApjVcRequestParam vcSendBean = new ApjVcRequestParam(null, null, localeCode);
                String vcSendReq = JsonUtil.toJson(vcSendBean);
                ApiServiceManager2.sendVerifyCodeByToken(mActivity, vcSendReq, this.accessToken, new VerifyCodeObServer(mActivity));
                return;
            case 5:
                //修改邮箱，发送至新邮箱
                type = "1";
                email = mEmailInput.getText().toString().trim();
                break;
            default:
                LogUtil.logError("verifyMode error");
                type = "1";
                break;
        }
        // In mode 1 the stored email is checked, not typed text, so a missing or malformed stored
        // address blocks sending and shows the email-error toast.
        if (!checkEmailFormat(email)) {
            return;
        }
        ApjVcRequestParam vcSendBean = new ApjVcRequestParam(email, type, localeCode);
        String vcSendReq = JsonUtil.toJson(vcSendBean);
        ApiServiceManager2.sendVerifyCode(mActivity, vcSendReq, new VerifyCodeObServer(mActivity));
    }

    private void goConfirmLogin(String vCode) {
        if (mIsLogin) {
            RecordRegistry.getSdkTracker().recordMarkedEvent("clickDeviceVerifButtonOnAPJLoginView", null, false);
        } else {
            RecordRegistry.getSdkTracker().recordMarkedEvent("clickDeviceVerifButtonOnAPJBindingView", null, false);
        }
        if (!checkVcodeFormat(vCode)) {
            return;
        }
        ApjRequestParam requestParam = new ApjRequestParam.Builder()
                .setNewDeviceLoginParam(vCode)
                .build();
        String json = JsonUtil.toJson(requestParam);
        // The access token goes with the code; on an OK response the stored email is copied onto
        // the result as realEmail before the result reaches the login listener.
        ApiServiceManager2.verifyNewDeviceLogin(mActivity, json, accessToken, new BaseUIObserver<ApjProxyResultBean<ApjRegisterResultBean>>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentAPJVerifyCode.this.toString();
            }

            @Override
            protected void onSuccess(ApjProxyResultBean<ApjRegisterResultBean> bean) {
                if (!APJHelper.isApjResponseOk(bean)) {
                    return;
                }
                bean.getApjHttpResBody().getData().setRealEmail(email);
                // Both branches pass the same data to callSuccess; the only difference between
                // login and binding is the tracking event sent earlier.
                if (mIsLogin) {
                    callSuccess(bean.getApjHttpResBody().getData());
                } else {
                    callSuccess(bean.getApjHttpResBody().getData());
                }
            }

            @Override
            protected void onError(int code, String msg) {
                // Only error code -1 shows a toast here; for any other code this method shows
                // nothing.
                if (code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_error"));
                }
            }
        });
    }

    private void goNext(String vCode) {
        // Mode 6 hides the email input, so it uses the stored email; every other mode calling this
        // method uses the typed address.
        String email ;
        if (verifyMode == 6) {
            email = this.email;
        }else {
            email = mEmailInput.getText().toString().trim();
        }
        // The code is checked before the email, so the user sees at most one error toast per tap.
        if (!checkVcodeFormat(vCode)) {
            return;
        }
        if (!checkEmailFormat(email)) {
            return;
        }
        // Adds apj_email and apj_vcode to the previous bundle, so every other key already in it
        // also reaches FragmentAPJSubmit.
        final Bundle previousBundle = getPreviousBundle();
        previousBundle.putString("apj_email", email);
        previousBundle.putString("apj_vcode", vCode);
        switchFragment(FragmentAPJSubmit.class, previousBundle);
    }

    private void goRestEmailPage(String vCode) {
        if (!checkVcodeFormat(vCode)) {
            return;
        }
        Bundle previousBundle = getPreviousBundle();
        // Opens a new instance of this same class in mode 5 and passes the first code under
        // apj_vcode. The bundle is otherwise unchanged, so the second step still has whatever the
        // first step received.
        previousBundle.putInt("apj_verify_mode", 5);
        previousBundle.putString("apj_vcode", vCode);
        switchFragment(FragmentAPJVerifyCode.class, previousBundle);
    }

    private void restoreTimeView() {
        mGlobalBtnGetVcode.setText(ResourceHelper.getString(mActivity, "global_lib_retry_code"));
        mGlobalBtnGetVcode.setEnabled(true);
    }

    /**
     * Called only from VerifyCodeObServer.onSuccess, so the button stays enabled while a send
     * request is pending or if it fails.
     */
    private void startTime() {
        mCountTimer.start();
        mGlobalBtnGetVcode.setEnabled(false);
    }

    /**
     * Counts down 60 s in 1 s ticks and shows whole seconds left: for example, 59,500 ms remaining
     * gives 59500 / 1000 = 59, so the label reads "59 s". onFinish puts back the retry label and
     * enables the button.
     */
    private CountDownTimer mCountTimer = new CountDownTimer(60 * 1000, 1 * 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            if (getActivity() == null) {
                return;
            }
            String txt = (millisUntilFinished / 1000) + " s";
            mGlobalBtnGetVcode.setText(txt.toLowerCase());
        }

        @Override
        public void onFinish() {
            if (getActivity() == null) {
                return;
            }
            restoreTimeView();
        }
    };

    private boolean checkVcodeFormat(String vCode) {
        // An empty code and a malformed code give different toasts; the format rule itself is
        // whatever ValidatorUtil.isValidVerifyCode accepts.
        if (TextUtils.isEmpty(vCode)) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_email_verify_code_hint"));
            return false;
        }
        if (!ValidatorUtil.isValidVerifyCode(vCode)) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_apj_vcode_format_error"));
            return false;
        }
        return true;
    }

    private boolean checkEmailFormat(String email) {
        // A null or empty email fails before the validator is called, and every failure shows the
        // same email-error toast.
        boolean valid = !TextUtils.isEmpty(email) && ValidatorUtil.isValidEmail(email);
        if (!valid) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_email_error_hint"));
        }
        return valid;
    }

    private void goRestEmailSubmit(String vCode) {
        // Stored in the newEmail field rather than a local because updateUserInfo reads it after
        // the server replies, to encrypt it into the third-party record.
        newEmail = mEmailInput.getText().toString().trim();
        if (!checkEmailFormat(newEmail)) {
            return;
        }
        if (!checkVcodeFormat(vCode)) {
            return;
        }
        // A missing token or first-step code only logs and returns, with no toast, after both
        // input checks have already passed.
        if (TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(preVcode)) {
            LogUtil.logError("--FragmentAPJVerifyCode-- accessToken or oldVcode is empty");
            return;
        }
        ApjSecureParam requestParam = new ApjSecureParam.Builder()
                .setResetEmailParam(preVcode, newEmail, vCode)
                .build();
        String json = JsonUtil.toJson(requestParam);
        ApiServiceManager2.resetEmail(mActivity, json, accessToken, new BaseUIObserver<ApjProxyResultBean<ApjRegisterResultBean>>(mActivity) {
            @Override
            protected String setTag() {
                return FragmentAPJVerifyCode.this.toString();
            }

            @Override
            protected void onSuccess(ApjProxyResultBean<ApjRegisterResultBean> bean) {
                if (!APJHelper.isApjResponseOk(bean)) {
                    return;
                }
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_apj_reset_emai_suc"));
                // The address the server returns becomes the user's name; finishSelf runs after
                // the local session and database are updated.
                updateUserInfo(bean.getApjHttpResBody().getData().getUserEmail());
                finishSelf();
            }

            @Override
            protected void onError(int code, String msg) {
                if (code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_error"));
                }
            }
        });
    }

    private void updateUserInfo(String userName) {
        // Changes the in-memory session user, then writes it back through DbManager.upsertAccount
        // so the stored account matches.
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        userInfo.setName(userName);
        for (UserInfo.ThirdUser thirdUser : userInfo.getThirdUsers()) {
            // Only the first third-party entry whose type parses to 24 gets the encrypted new
            // email and the new username; the loop stops after it, and if no entry matches, only
            // the name changes.
            if (Integer.parseInt(thirdUser.getThirdType()) == 24) {
                thirdUser.setThirdEmail(CryptoUtils.encryptWithDefaultKey(newEmail));
                thirdUser.setUsername(userName);
                LogUtil.logDebug(TAG + " userEmail = " + userName + " newEmail=" + newEmail);
                break;
            }
        }
        DbManager.getInstance().saveAccount(SdkSessionManager.getInstance().convertToLoginBean(userInfo));
    }

    /**
     * When isHide is true, the typed-email input is swapped for a label that formats userEmail
     * into the given string, and only the code field is passed to bindButtonEnable. When it is
     * false, both the code and the email input are passed.
     */
    private void setEmailTxtStatus(boolean isHide, String txtId) {
        if (isHide) {
            mEmailInput.setVisibility(View.GONE);
            mEmailDisplayTxt.setVisibility(View.VISIBLE);
            mEmailDisplayTxt.setText(String.format(ResourceHelper.getString(mActivity, txtId), userEmail));
            bindButtonEnable(mGlobalBtnNext, mGlobalApjVcode);
        } else {
            mEmailInput.setVisibility(View.VISIBLE);
            mEmailDisplayTxt.setVisibility(View.GONE);
            bindButtonEnable(mGlobalBtnNext, mGlobalApjVcode, mEmailInput);
        }

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        // Each mode sets its own title and email display; modes 1 and 5 also change the next
        // button's text, and the other modes keep the layout's default text.
        if (verifyMode == 1) {
            setEmailTxtStatus(true, "global_lib_apj_new_device_login");
            if (mIsLogin) {
                mGlobalNavBarMainApj.setTitleImageView("global_common_login_apj_title_icon");
                mGlobalBtnNext.setText(ResourceHelper.getString(mActivity, "global_lib_login_confirm"));
            } else {
                mGlobalNavBarMainApj.setTitleText(ResourceHelper.getString(mActivity, "global_lib_apj_bind_page_title"));
                mGlobalBtnNext.setText(ResourceHelper.getString(mActivity, "global_lib_center_bind_account"));
            }
        } else if (verifyMode == 2) {
            setEmailTxtStatus(false, null);
            mGlobalNavBarMainApj.setTitleText(ResourceHelper.getString(mActivity, "global_lib_apj_reset_pwd"));
        } else if (verifyMode == 3) {
            setEmailTxtStatus(false, null);
            mGlobalNavBarMainApj.setTitleText(ResourceHelper.getString(mActivity, "global_lib_apj_register_page_title"));
        }
        else if (verifyMode == 4) {
            mGlobalNavBarMainApj.setTitleText(ResourceHelper.getString(mActivity, "global_lib_apj_reset_email"));
            setEmailTxtStatus(true, "global_lib_apj_logining_email");
        }else if (verifyMode == 5) {
            setEmailTxtStatus(false, null);
            mGlobalNavBarMainApj.setTitleText(ResourceHelper.getString(mActivity, "global_lib_apj_reset_email"));
            mGlobalBtnNext.setText(ResourceHelper.getString(mActivity, "global_lib_submit"));
        } else if (verifyMode == 6 ) {
            //找回密码，修改密码
            mGlobalNavBarMainApj.setTitleText(ResourceHelper.getString(mActivity, "global_lib_apj_reset_pwd"));
            setEmailTxtStatus(true, "global_lib_apj_logining_email");
        }
        // The back arrow is shown in every mode; the listeners are wired before reStoreView, so
        // restored text is set on fully set-up views.
        mGlobalNavBarMainApj.setLeftVisibility(View.VISIBLE);
        initOnClickAction();
        reStoreView();
    }

    private void callSuccess(ApjRegisterResultBean bean) {
        // The login listener may be missing, in which case the result is dropped; either way the
        // screen is closed.
        if (SdkSessionManager.getInstance().getLoginResultListener() != null) {
            SdkSessionManager.getInstance().getLoginResultListener().onSuccess(bean);
        }
        finishSelf();
    }

    /**
     * Shared by both send paths in clickGetVcode (by email and by token); only an OK response
     * shows the success toast and starts the countdown.
     */
    class VerifyCodeObServer extends BaseUIObserver<ApjProxyResultBean<Object>> {

        public VerifyCodeObServer(Context context) {
            super(context);
        }

        @Override
        protected String setTag() {
            return FragmentAPJVerifyCode.this.toString();
        }

        @Override
        protected void onSuccess(ApjProxyResultBean<Object> objectApjProxyResultBean) {
            if (!APJHelper.isApjResponseOk(objectApjProxyResultBean)) {
                return;
            }
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_success"));
            startTime();
        }

        @Override
        protected void onError(int code, String msg) {
            // Every failure is logged with its code and message, but only code -1 also shows the
            // send-error toast.
            LogUtil.logError("---UIObserver---   apj clickGetVcode error: code:" + code + "  errorMsg:" + msg);
            if (code == -1) {
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_error"));
            }
        }
    }
}
