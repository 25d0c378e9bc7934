/*
 * Runs the phone-number entry step for both phone login and phone binding. The country code comes
 * from the session, or from the picker fragment via onFragmentResult. In login mode Next first
 * asks the server, with the number and code encrypted, whether the phone account has a password,
 * then goes to the password page or sends an SMS code and opens the verify-code page. Binding
 * always takes the SMS path. The next fragment receives the number, code and mode in a bundle.
 * Back shows a hint in bind mode, pops the fragment and reports cancellation to the session's
 * login listener.
 */
package com.wellevia.global.core.ui;

import android.os.Bundle;
import android.text.TextUtils;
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
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.PwdCheckResultBean;
import com.wellevia.global.core.manager.ResendCooldown;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 手机登录页，只输入手机号界面
 */
public class FragmentPhoneLoginMain extends BaseLanguageFragment {


    private static final String TAG = "--FragmentPhoneLoginMain--";


    @ViewMapping(str_ID = "global_nav_bar_phone_main", type = "id")
    SdkHeadTitleView mGlobalNavBarMainPhone;

    @ViewMapping(str_ID = "global_phone_login_cc", type = "id")
    TextView mGlobalTvCC;

    @ViewMapping(str_ID = "global_edit_phone_lppm", type = "id")
    EditText mGlobalPhoneExt;

    @ViewMapping(str_ID = "global_btn_next", type = "id")
    Button mGlobalBtnNext;

    @ViewMapping(str_ID = "global_phone_login_main_layout", type = "id")
    View mRootLayout;

    @ViewMapping(str_ID = "global_view_country", type = "id")
    View mGlobalCountryView;

    @ViewMapping(str_ID = "imageCc", type = "id")
    ImageView mImage;
    /**
     * Stays false when no arguments bundle is given, and becomes true when a bundle lacks the key.
     */
    private boolean mIsLogin;
    /**
     * These mirror the values goLogin compares getExist() against as literals.
     */
    public static final int RESULT_CODE_PWD_EXIST = 1;
    public static final int RESULT_CODE_PWD_NO_EXIST = 0;

    @Override
    protected String getLayoutId() {
        if (mIsLogin) {
            mActivity.setTheme(ResourceHelper.getStyleId(mActivity, "Theme_Global_Login"));
        } else {
            mActivity.setTheme(ResourceHelper.getStyleId(mActivity, "Theme_Global_Center"));
        }
        return "global_fragment_login_phone";
    }

    @Override
    protected void onInitData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            mIsLogin = bundle.getBoolean("fragment_phone_is_login", true);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        String countryCode = SdkSessionManager.getInstance().getCountryCode();
        // An empty session code leaves whatever text the layout gives the code view.
        if (!TextUtils.isEmpty(countryCode)) {
            mGlobalTvCC.setText(countryCode);
        }
        initTitle();
        addOnClickAction();
        recordOnViewOpen();
        // Ties the Next button's enabled state to the phone input through the base-class helper.
        bindButtonEnable(mGlobalBtnNext, mGlobalPhoneExt);
    }


    @Override
    protected void onFragmentResult(Bundle extras) {
        super.onFragmentResult(extras);
        // The picker returns its choice under "country_code"; an empty value keeps the code
        // already shown.
        if (extras != null) {
            String countryCode = extras.getString("country_code");
            if (!TextUtils.isEmpty(countryCode)) {
                mGlobalTvCC.setText(countryCode);
            } else {
                LogUtil.logDebug(TAG + "onFragmentResult countryCode is empty!");
            }
        }
    }

    private void initTitle() {
        String headerText = mIsLogin ? ResourceHelper.getString(mActivity, "global_lib_phone_pwd_login") :
                ResourceHelper.getString(mActivity, "global_lib_phone_bind");
        mGlobalNavBarMainPhone.setTitleText(headerText);
        mGlobalNavBarMainPhone.setLeftVisibility(View.VISIBLE);
        mGlobalNavBarMainPhone.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                goBackAndCallCancel();
            }

            @Override
            public void clickNavClose() {

            }
        });
    }

    @Override
    public void onBackPressed() {
        goBackAndCallCancel();
    }

    private void addOnClickAction() {
        mGlobalBtnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickNext();
            }
        });

        mGlobalCountryView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                recordClickArea();
                // The picker gets the same bundle this fragment received, so the mode and other
                // arguments travel with it.
                switchFragment(FragmentPhoneCountry.class, getPreviousBundle());
            }
        });
    }

    private void recordClickArea() {
        if (mIsLogin) {
            RecordRegistry.getSdkTracker().recordClickAreaOnPhoneLoginView();
        } else {
            RecordRegistry.getSdkTracker().recordClickAreaOnPhoneBindingView();
        }
    }

    private void onClickNext() {
        String phoneNumber = mGlobalPhoneExt.getText().toString().trim();
        // The country code is read back from the label, so a code chosen in the picker is the one
        // sent.
        String countryCode = mGlobalTvCC.getText().toString().trim();
        if (mIsLogin) {
            goLogin(phoneNumber, countryCode);
        } else {
            goBind(phoneNumber, countryCode);
        }
    }


    private void goLogin(final String phoneNumber, final String countryCode) {
        // Both the number and the country code go out encrypted with the default key for this
        // check only; the SMS send and the bundle use plain text.
        ApiServiceManager2.checkPhonePwdExist(mActivity, CryptoUtils.encryptWithDefaultKey(phoneNumber), CryptoUtils.encryptWithDefaultKey(countryCode), new BaseUIObserver<PwdCheckResultBean>(mActivity) {
            @Override
            protected void onSuccess(PwdCheckResultBean wrapper) {
                String clientPublicKey = SdkSessionManager.getInstance().getClientPublicKey();
                // Password login is chosen only when the server returns 1 and a client public key
                // exists. For example, exist=1 with an empty key still takes the SMS path.
                if (wrapper.getExist() == 0L || TextUtils.isEmpty(clientPublicKey)) {
                    sendPhoneCodeThenGoVerifyCode(phoneNumber, countryCode);
                } else if (wrapper.getExist() == 1L) {
                    switchFragment(FragmentPhoneEmailPassword.class,
                            buildPhoneBundle(phoneNumber, countryCode));
                } else {
                    LogUtil.logWarn("---UIObserver---   checkPhonePwdExist unexpected code = " + wrapper.getExist());
                }
            }

            @Override
            protected void onError(int code, String msg) {
                LogUtil.logError("checkPhonePwdExist error: code:" + code + "  errorMsg:" + msg);
                // As elsewhere, only code -1 gets a toast.
                if (code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
            }

            @Override
            protected String setTag() {
                return FragmentPhoneLoginMain.this.toString();
            }
        });
    }

    private void goBind(String phoneNumber, String countryCode) {

        sendPhoneCodeThenGoVerifyCode(phoneNumber, countryCode);
    }

    private Bundle buildPhoneBundle(final String phoneNumber, final String countryCode) {
        // Adds keys to the bundle this fragment was opened with rather than a fresh one, so
        // earlier arguments are passed on as well.
        Bundle bundle = getPreviousBundle();
        bundle.putString("country_code", countryCode);
        bundle.putString("phone_number", phoneNumber);
        bundle.putBoolean("fragment_phone_is_login", mIsLogin);
        return bundle;
    }

    private void recordClickSure() {
        if (mIsLogin) {
            RecordRegistry.getSdkTracker().recordClickLoginOnPhoneLoginView();
        } else {
            RecordRegistry.getSdkTracker().recordClickLoginOnPhoneBindingView();
        }
    }

    private void recordOnViewOpen() {
        if (mIsLogin) {
            RecordRegistry.getSdkTracker().recordOpenPhoneLoginView();
        } else {
            RecordRegistry.getSdkTracker().recordOpenPhoneBindingView();
        }
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.hint(mGlobalPhoneExt, "global_lib_phone_input_new_hint"));
        bindings.add(HotTextBinding.text(mGlobalBtnNext, "global_lib_next"));
        return bindings;
    }

    private void recordClickSend() {
        if (mIsLogin) {
            RecordRegistry.getSdkTracker().recordClickSendOnPhoneLoginView();
        } else {
            RecordRegistry.getSdkTracker().recordClickSendOnPhoneBindingView();
        }
    }

    private void callCancel() {
        // The listener is optional; with none registered, cancelling only navigates back.
        if (SdkSessionManager.getInstance().getLoginResultListener() != null) {
            SdkSessionManager.getInstance().getLoginResultListener().onCancel();
        }
    }

    private void goBackAndCallCancel() {
        if (!mIsLogin) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_bind_cancel_hint"));
        }
        // The fragment is popped before the listener is told, so the listener runs after
        // navigation has been requested.
        goBack();
        callCancel();
    }

    private void sendPhoneCodeThenGoVerifyCode(final String phoneNumber, final String countryCode) {
        // Verify type 7 is phone; skip sending while the previous code is still cooling down
        long remainingCooldown = ResendCooldown.getRemainingCooldown(7, phoneNumber);
        if (remainingCooldown > 0L) {
            switchFragment(FragmentPhoneEmailVerifyCode.class,
                    buildPhoneBundle(phoneNumber, countryCode));
            return;
        }
        RecaptchaManager.verifyPhone(mActivity, countryCode, phoneNumber, true, new BaseUIObserver<Object>(mActivity) {
            @Override
            protected void onError(int code, String msg) {
                LogUtil.logWarn("---UIObserver---   sendPhoneCodeThenGoVerifyCode error: code:" + code + "  errorMsg:" + msg);
                // After an error the user stays on this page; only code -1 shows a toast.
                if (code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_phone_sms_send_error"));
                }
            }

            @Override
            protected void onSuccess(Object o) {

                // The send time is stored before navigating so the verify page finds an active
                // cooldown and starts in the counting state.
                ResendCooldown.recordSend(7, phoneNumber);
                switchFragment(FragmentPhoneEmailVerifyCode.class, buildPhoneBundle(phoneNumber, countryCode));
            }

            @Override
            protected String setTag() {
                return FragmentPhoneLoginMain.this.toString();
            }
        });
        // Recorded right after dispatching the request, but never on the cooldown path, which
        // returns early.
        recordClickSend();
    }

}
