/*
 * Lets a guest sign in with a numeric uid and an 8-character alphanumeric password entered on this
 * screen. The submit button checks both inputs locally, encrypts the password with RSA using the
 * session's client public key, and sends it through ApiServiceManager2. The outcome goes to
 * ThirdAssistPlatform's login listener: success, failure with a code, or cancel on back. The eye
 * icon switches the password field between masked and plain text.
 */
package com.wellevia.global.core.ui;

import android.text.InputType;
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
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.utils.ValidatorUtil;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 密码登录
 */
public class FragmentLoginGuestPassword extends BaseLanguageFragment {

    private static String TAG = "---FragmentLoginGuestPassword---";
    public static final String UID = "uid";
    public static final String INHERIT_CODE = "inherit_code";

    @ViewMapping(str_ID = "global_nav_bar_guest_password", type = "id")
    private SdkHeadTitleView mTitleView;
    @ViewMapping(str_ID = "global_guest_uid", type = "id")
    private TextView mUidText;
    @ViewMapping(str_ID = "global_guest_password", type = "id")
    private TextView mPasswordText;
    @ViewMapping(str_ID = "global_edit_guest_uid", type = "id")
    private EditText mInputUid;
    @ViewMapping(str_ID = "global_edit_guest_password", type = "id")
    private EditText mInputPassword;
    @ViewMapping(str_ID = "global_img_password_invisible", type = "id")
    private ImageView mTogglePassword;
    @ViewMapping(str_ID = "global_confirm", type = "id")
    private Button mLogin;

    /**
     * Starts false to match the masked password field; flipped after each toggle.
     */
    private boolean isPasswordVisible = false;

    private boolean checkUid(String uid) {
        // Accepts non-empty, all-numeric strings of at most 19 characters. For example, "12345"
        // passes, and 20 digits or "12a" fail.
        return !TextUtils.isEmpty(uid) && ValidatorUtil.isNumeric(uid) && uid.length() <= 19;
    }

    private boolean checkInheritCode(String code) {
        // The password field is checked with this rule: exactly 8 letters or digits. For example,
        // "ab12CD34" passes and "ab12-D34" fails.
        return !TextUtils.isEmpty(code) && ValidatorUtil.isAlphanumeric(code) && code.length() == 8;
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_login_guest_password";
    }

    @Override
    protected void onInitData() {

    }

    @Override
    protected void onInitView() {
        super.onInitView();
        initHeadTitle();
        initAction();
        bindButtonEnable(mLogin, mInputUid, mInputPassword);
    }

    private void initHeadTitle() {
        mTitleView.setTitleText(ResourceHelper.getString(mActivity, "global_lib_guest_login_title"));
        mTitleView.setLeftVisibility(View.VISIBLE);
        mTitleView.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                // Back, from the title bar or the device, reports a cancel to the login listener
                // and closes this screen. The close button does nothing here.
                loginCallbackCancelAndFinish();
            }

            @Override
            public void clickNavClose() {
            }
        });
    }

    private void initAction() {
        mTogglePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isPasswordVisible) {
                    mInputPassword.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    mTogglePassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye_close"));
                } else {
                    mInputPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    mTogglePassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye"));
                }

                isPasswordVisible = !isPasswordVisible;
                // Changing the input type moves the cursor, so it is put back at the end of the
                // text.
                mInputPassword.setSelection(mInputPassword.getText().length());
            }
        });

        mLogin.setOnClickListener(view -> {
            RecordRegistry.getSdkTracker().recordLoginBegin();

            // Both inputs are trimmed first, so spaces at either end never affect the check or the
            // request.
            String uid = mInputUid.getText().toString().trim();
            String password = mInputPassword.getText().toString().trim();

            if (checkUid(uid) && checkInheritCode(password)) {
                // Only the encrypted password is sent; the uid goes as entered.
                ApiServiceManager2.loginByUidPassword(mActivity, uid
                        , CryptoUtils.rsaEncrypt(password, SdkSessionManager.getInstance().getClientPublicKey())
                        , new BaseUIObserver<LoginBean>(mActivity) {
                            @Override
                            protected void onSuccess(LoginBean data) {
                                // This fragment closes only on success. On error it stays open so
                                // the user can try again, and the server code and message go to
                                // the listener.
                                ThirdAssistPlatform.getLoginListener().onSuccess(data);
                                finishSelf();
                            }

                            @Override
                            protected void onError(int code, String errorMsg) {
                                ThirdAssistPlatform.getLoginListener().onLoginFail(code, errorMsg);
                            }

                            @Override
                            protected String setTag() {
                                // Tags the request with the host activity's string form.
                                return mActivity.toString();
                            }
                        });
            } else {
                // Invalid input only shows a toast; no request is sent.
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_guest_login_password_invalid"));
            }
        });
    }

    @Override
    public void onBackPressed() {
        loginCallbackCancelAndFinish();
    }

    private void loginCallbackCancelAndFinish() {
        // Calls the listener only when one is set; the fragment closes either way.
        if (ThirdAssistPlatform.getLoginListener() != null) {
            ThirdAssistPlatform.getLoginListener().onCancel();
        }
        finishSelf();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        // Labels and hints are bound by string key so the language base class can refresh them.
        bindings.add(HotTextBinding.text(mUidText, "global_lib_guest_login_uid"));
        bindings.add(HotTextBinding.hint(mInputUid, "global_lib_guest_login_uid_hint"));
        bindings.add(HotTextBinding.text(mPasswordText, "global_lib_guest_login_password"));
        bindings.add(HotTextBinding.hint(mInputPassword, "global_lib_guest_login_password_hint"));
        return bindings;
    }
}
