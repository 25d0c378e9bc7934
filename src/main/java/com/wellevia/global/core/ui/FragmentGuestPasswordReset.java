/*
 * Drives a guest-account password screen that either sets a first password or changes an existing
 * one, with the mode chosen from the session's user info. onInitData snapshots the user from
 * SdkSessionManager; onInitView then picks the mode and panel in initHeadTitle, wires the eye
 * toggles and submit buttons in initAction, and passes each confirm button with its fields to
 * bindButtonEnable. Both submit paths validate locally with checkPassword, encrypt with the
 * session key and call ApiServiceManager2. On success they swap to a finish panel showing the uid
 * and a partly masked password. The returned LoginBean is held until the finish button hands it to
 * ThirdAssistPlatform.
 */
package com.wellevia.global.core.ui;

import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.Group;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.view.SdkHeadTitleView;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.utils.ValidatorUtil;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentGuestPasswordReset extends BaseLanguageFragment {
    public static final String TAG = "--FragmentGuestPasswordReset--";
    /**
     * Each flag records whether its field currently shows plain text; all start false, so the
     * first tap on any eye icon takes the reveal branch.
     */
    private boolean isFirstPasswordVisible;
    private boolean isConfirmPasswordVisible;
    private boolean isSourcePasswordVisible;
    private boolean isNewPasswordVisible;
    private boolean isResetPasswordVisible;
    /**
     * 0 selects the set-password panel and 1 the reset panel; assigned only in initHeadTitle.
     */
    private int viewType = 0;

    /**
     * Session user captured in onInitData; its uid and token go with both requests, and its uid is
     * shown on the setting and finish panels.
     */
    private UserInfo mUserInfo;
    /**
     * Stays null until a set or reset request succeeds; read only when the finish button is
     * tapped.
     */
    private LoginBean mLoginData;
    @ViewMapping(str_ID = "global_img_password_first_invisible", type = "id")
    private ImageView mToggleFirstPassword;

    @ViewMapping(str_ID = "global_img_password_confirm_invisible", type = "id")
    private ImageView mToggleConfirmPassword;

    @ViewMapping(str_ID = "global_img_password_source_invisible", type = "id")
    private ImageView mToggleSourcePassword;

    @ViewMapping(str_ID = "global_img_password_new_invisible", type = "id")
    private ImageView mToggleNewPassword;

    @ViewMapping(str_ID = "global_img_password_reset_confirm_invisible", type = "id")
    private ImageView mToggleResetPassword;

    @ViewMapping(str_ID = "global_guest_password_reset_title", type = "id")
    SdkHeadTitleView mTitle;

    @ViewMapping(str_ID = "global_setting_group", type = "id")
    Group mSettingGroup;

    @ViewMapping(str_ID = "global_reset_group", type = "id")
    Group mResetGroup;

    @ViewMapping(str_ID = "global_finish_group", type = "id")
    Group mFinishGroup;

    @ViewMapping(str_ID = "global_setting_uid", type = "id")
    TextView mSettingUid;

    @ViewMapping(str_ID = "global_reset_finish_hint", type = "id")
    TextView mFinishHint;

    @ViewMapping(str_ID = "global_reset_finish_account", type = "id")
    TextView mFinishAccount;

    @ViewMapping(str_ID = "global_reset_finish_prompt", type = "id")
    TextView mFinishPrompt;

    @ViewMapping(str_ID = "global_setting_password", type = "id")
    EditText mSettingPassword;

    @ViewMapping(str_ID = "global_setting_confirm_password", type = "id")
    EditText mSettingConfirmPassword;

    @ViewMapping(str_ID = "global_setting_confirm", type = "id")
    Button mSettingConfirm;

    @ViewMapping(str_ID = "global_reset_finish_confirm", type = "id")
    Button mFinishConfirm;

    @ViewMapping(str_ID = "global_reset_source_password", type = "id")
    EditText mResetSourcePassword;

    @ViewMapping(str_ID = "global_reset_new_password", type = "id")
    EditText mResetNewPassword;

    @ViewMapping(str_ID = "global_reset_confirm_password", type = "id")
    EditText mResetConfirmPassword;

    @ViewMapping(str_ID = "global_reset_confirm", type = "id")
    Button mResetConfirm;

    @Override
    protected String getLayoutId() {
        return "global_fragment_guest_password_reset";
    }

    @Override
    protected void onInitData() {
        // Read once here, so later session changes are not seen by this screen.
        mUserInfo = SdkSessionManager.getInstance().getUserInfo();
        if (null == mUserInfo) {
            // A missing user is logged and the fragment asks to close itself; onInitView then
            // skips the setup that needs the user.
            LogUtil.logWarn(TAG + "userinfo is null, it\'s unexpected status");
            finishSelf();
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        if (null == mUserInfo) {
            return;
        }
        initHeadTitle();
        initAction();
        bindButtonEnable(mSettingConfirm, mSettingPassword, mSettingConfirmPassword);
        bindButtonEnable(mResetConfirm, mResetNewPassword, mResetSourcePassword, mResetConfirmPassword);
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.hint(mSettingPassword, "global_lib_setting_password"));
        bindings.add(HotTextBinding.hint(mSettingConfirmPassword, "global_lib_setting_password_confirm"));
        bindings.add(HotTextBinding.hint(mResetSourcePassword, "global_lib_reset_password_old"));
        bindings.add(HotTextBinding.hint(mResetNewPassword, "global_lib_reset_password_new"));
        bindings.add(HotTextBinding.hint(mResetConfirmPassword, "global_lib_reset_password_confirm"));
        bindings.add(HotTextBinding.text(mFinishHint, "global_lib_finish_hint"));
        bindings.add(HotTextBinding.text(mFinishConfirm, "global_lib_alert_ok"));
        bindings.add(HotTextBinding.text(mSettingConfirm, "global_lib_alert_ok"));
        bindings.add(HotTextBinding.text(mResetConfirm, "global_lib_alert_ok"));
        return bindings;
    }

    private void initAction() {
        mToggleFirstPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The branch tests the old flag and the flag is flipped afterwards, so icon,
                // masking and flag stay in step; HideReturnsTransformationMethod shows the text
                // unmasked.
                if (isFirstPasswordVisible) {
                    // Hide password
                    mSettingPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Update icon
                    mToggleFirstPassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye_close"));
                } else {
                    // Show password
                    mSettingPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Update icon
                    mToggleFirstPassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye"));
                }
                isFirstPasswordVisible = !isFirstPasswordVisible;
                // Puts the caret back at the end, since swapping the transformation method can
                // move it.
                mSettingPassword.setSelection(mSettingPassword.getText().length());
            }
        });
        // Same reveal and hide pattern as above, for the confirm field of the set-password panel.
        mToggleConfirmPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isConfirmPasswordVisible) {
                    // Hide password
                    mSettingConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Update icon
                    mToggleConfirmPassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye_close"));
                } else {
                    // Show password
                    mSettingConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Update icon
                    mToggleConfirmPassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye"));
                }
                isConfirmPasswordVisible = !isConfirmPasswordVisible;
                mSettingConfirmPassword.setSelection(mSettingConfirmPassword.getText().length());
            }
        });
        // Same pattern for the old-password field of the reset panel.
        mToggleSourcePassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isSourcePasswordVisible) {
                    // Hide password
                    mResetSourcePassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Update icon
                    mToggleSourcePassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye_close"));
                } else {
                    // Show password
                    mResetSourcePassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Update icon
                    mToggleSourcePassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye"));
                }
                isSourcePasswordVisible = !isSourcePasswordVisible;
                mResetSourcePassword.setSelection(mResetSourcePassword.getText().length());
            }
        });
        // Same pattern for the new-password field of the reset panel.
        mToggleNewPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNewPasswordVisible) {
                    // Hide password
                    mResetNewPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Update icon
                    mToggleNewPassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye_close"));
                } else {
                    // Show password
                    mResetNewPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Update icon
                    mToggleNewPassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye"));
                }
                isNewPasswordVisible = !isNewPasswordVisible;
                mResetNewPassword.setSelection(mResetNewPassword.getText().length());
            }
        });
        // Same pattern for the confirm field of the reset panel.
        mToggleResetPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isResetPasswordVisible) {
                    // Hide password
                    mResetConfirmPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    // Update icon
                    mToggleResetPassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye_close"));
                } else {
                    // Show password
                    mResetConfirmPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    // Update icon
                    mToggleResetPassword.setImageResource(ResourceHelper.getDrawableId(mActivity, "global_common_eye"));
                }
                isResetPasswordVisible = !isResetPasswordVisible;
                mResetConfirmPassword.setSelection(mResetConfirmPassword.getText().length());
            }
        });
        mFinishConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Navigates back first and then reports success with whichever response was stored
                // last, from either the set or the reset request.
                goBack();
                if (ThirdAssistPlatform.getLoginListener() != null) {
                    ThirdAssistPlatform.getLoginListener().onSuccess(mLoginData);
                }
            }
        });

        mSettingConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read as locals so the callback below can pass the plain password to
                // showFinishView after the request returns.
                String password = mSettingPassword.getText().toString();
                String confirmPassword = mSettingConfirmPassword.getText().toString();
                // Needs both entries to be valid and identical; otherwise no request is sent and
                // only a toast appears.
                if (checkPassword(password, confirmPassword)) {
                    // Only the encrypted password, made with the session's encrypt key, is sent;
                    // the plain value stays local for the masked display.
                    ApiServiceManager2.setGuestPassword(mActivity, mUserInfo.getUid(), mUserInfo.getToken()
                            , CryptoUtils.rsaEncrypt(password, SdkSessionManager.getInstance().getClientPublicKey())
                            , new BaseUIObserver<LoginBean>(mActivity) {
                                @Override
                                protected void onSuccess(LoginBean t) {
                                    // The view switches before mLoginData is stored, which is
                                    // harmless because the stored value is read only on a later
                                    // click.
                                    showFinishView(password);
                                    mLoginData = t;
                                }

                                @Override
                                protected void onError(int code, String msg) {
                                    // Failures are forwarded to the launcher's listener while
                                    // the setting panel stays visible, so the user can submit
                                    // again.
                                    reportFailure(code, msg);
                                }

                                @Override
                                protected String setTag() {
                                    return mActivity.toString();
                                }
                            });
                } else {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_guest_login_password_invalid"));
                }
            }
        });
        mResetConfirm.setOnClickListener(v -> {
            String password = mResetNewPassword.getText().toString();
            String confirmPassword = mResetConfirmPassword.getText().toString();
            // The old password is not run through checkPassword; it is only encrypted and sent, so
            // its correctness is left to the server.
            String sourcePassword = mResetSourcePassword.getText().toString();
            if (checkPassword(password, confirmPassword)) {
                ApiServiceManager2.resetGuestPassword(mActivity, mUserInfo.getUid(), mUserInfo.getToken()
                        , CryptoUtils.rsaEncrypt(password, SdkSessionManager.getInstance().getClientPublicKey())
                        , CryptoUtils.rsaEncrypt(sourcePassword, SdkSessionManager.getInstance().getClientPublicKey())
                        , new BaseUIObserver<LoginBean>(mActivity) {
                            @Override
                            protected void onSuccess(LoginBean t) {
                                showFinishView(password);
                                mLoginData = t;
                            }

                            // Reported like a failed setting; the reset panel stays as it was.
                            @Override
                            protected void onError(int code, String msg) {
                                reportFailure(code, msg);
                            }

                            @Override
                            protected String setTag() {
                                return mActivity.toString();
                            }
                        });
            } else {
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_guest_login_password_invalid"));
            }
        });
    }

    /**
     * Back after a password was stored reports it as the finish button does; before, a cancel.
     */
    @Override
    public void onBackPressed() {
        if (mLoginData != null && ThirdAssistPlatform.getLoginListener() != null) {
            ThirdAssistPlatform.getLoginListener().onSuccess(mLoginData);
        } else {
            reportCancel();
        }
        super.onBackPressed();
    }

    private static void reportFailure(int code, String msg) {
        if (ThirdAssistPlatform.getLoginListener() != null) {
            ThirdAssistPlatform.getLoginListener().onLoginFail(code, msg);
        }
    }

    /**
     * Leaving before the finish panel tells the launcher (login or bind) that the user cancelled.
     */
    private static void reportCancel() {
        if (ThirdAssistPlatform.getLoginListener() != null) {
            ThirdAssistPlatform.getLoginListener().onCancel();
        }
    }

    private void showFinishView(String password) {
        // Hides the back arrow so the user leaves through the finish button, which is the path
        // that reports success.
        mTitle.setLeftVisibility(View.GONE);
        // Replaces only the first four characters; an 8-character input such as "abcd1234" becomes
        // "****1234". Input shorter than four characters would not match and would be shown
        // unchanged, but callers pass only validated 8-character values.
        String temStr = password.replaceAll("^.{4}", "****");
        // The format string takes the uid first and the masked password second.
        mFinishAccount.setText(String.format(ResourceHelper.getString(mActivity, "global_lib_finish_account"), mUserInfo.getUid(), temStr));
        // Shows the finish panel and hides both forms, whichever of them was active.
        mFinishGroup.setVisibility(View.VISIBLE);
        mSettingGroup.setVisibility(View.GONE);
        mResetGroup.setVisibility(View.GONE);
    }

    private boolean checkPassword(String password, String confirmPassword) {
        // Short-circuits left to right, so equals runs only after both values pass
        // isValidPassword. For example, "abc12345" with "abc12345" passes, and "abc1234" with
        // "abc1234" fails on length.
        return isValidPassword(password) && isValidPassword(confirmPassword) && password.equals(confirmPassword);
    }

    private void initHeadTitle() {
        // Back is enabled for both forms; only showFinishView hides it.
        mTitle.setLeftVisibility(View.VISIBLE);
        mTitle.setClickHeadListener(new SdkHeadTitleView.ClickHeadListener() {
            @Override
            public void clickNavBack() {
                reportCancel();
                goBack();
            }

            @Override
            public void clickNavClose() {

            }
        });

        // Type "0" selects set mode and type "26" selects reset mode. Any other type looks through
        // the third-party users, and a single entry with thirdType "26" is enough for reset mode.
        // For example, type "5" with third types ["3","26"] gives 1, while ["3"] keeps the initial
        // 0.
        if (mUserInfo.getType().equals(String.valueOf(0))) {
            viewType = 0;
        } else if (mUserInfo.getType().equals(String.valueOf(26))) {
            viewType = 1;
        } else {
            // A non-empty list with no "26" entry leaves viewType at its initial 0; repeated "26"
            // entries just set 1 again.
            if (!mUserInfo.getThirdUsers().isEmpty()) {
                for (UserInfo.ThirdUser user: mUserInfo.getThirdUsers()) {
                    if (user.getThirdType().equals(String.valueOf(26))) {
                        viewType = 1;
                    }
                }
            } else {
                viewType = 0;
            }
        }

        // Only the setting and reset groups are toggled here; the finish group is changed only by
        // showFinishView.
        if (viewType == 0) {
            mTitle.setTitleText(ResourceHelper.getString(mActivity, "global_lib_setting_title"));
            mSettingGroup.setVisibility(View.VISIBLE);
            mResetGroup.setVisibility(View.GONE);
            // The uid is shown only in set mode; reset mode shows no uid until the finish panel.
            mSettingUid.setText(String.format(ResourceHelper.getString(mActivity, "global_lib_setting_uid"), mUserInfo.getUid()));
        } else if (viewType == 1) {
            mTitle.setTitleText(ResourceHelper.getString(mActivity, "global_lib_reset_title"));
            mSettingGroup.setVisibility(View.GONE);
            mResetGroup.setVisibility(View.VISIBLE);
        }
    }

    private boolean isValidPassword(String password) {
        // TextUtils.isEmpty is true for null or "", so ValidatorUtil never receives either. A
        // valid password is alphanumeric and exactly 8 characters: "pass1234" passes, "pass12345"
        // (9) and "pass-123" fail.
        return !TextUtils.isEmpty(password)
                && ValidatorUtil.isAlphanumeric(password)
                && password.length() == 8;
    }
}
