/*
 * Shows a confirmation screen that runs one of two account actions only after the user types a
 * keyword: creating a new guest account, or deleting the current account. The mode is read from
 * the fragment arguments in onInitData, and it decides the texts, the expected keyword, which
 * tracking events fire and which request is sent. On a keyword match, delete mode calls
 * ApiServiceManager2.deleteAccount and clears the session on success. Guest mode calls
 * RecaptchaManager.verifyNewGuest and hands the result to LoginPostProcessFlow. Both requests read
 * the current user from the SdkSessionManager singleton, and the fragment finishes itself only on
 * success.
 */
package com.wellevia.global.core.ui;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.TextInputValidator;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.utils.DeviceUtil;

import java.util.ArrayList;
import java.util.List;

public class FragmentKeywordConfirm extends BaseLanguageFragment {
    private static final String TAG = "---FragmentKeywordConfirm---";


    @ViewMapping(str_ID = "global_create_ensure", type = "id")
    private TextView mEnsureView;

    @ViewMapping(str_ID = "global_create_input", type = "id")
    private EditText mInputView;

    @ViewMapping(str_ID = "global_create_title", type = "id")
    private TextView mCreateTitle;

    @ViewMapping(str_ID = "global_ensure_title", type = "id")
    private TextView mTitle;

    @ViewMapping(str_ID = "global_create_cancel", type = "id")
    private TextView mCancelView;

    /**
     * Fallback recovery-day count, used in the delete text only when SdkSessionManager returns an
     * empty value; it is public and can be changed before the view is built.
     */
    public String maxUserRecoverDays = "7";

    /**
     * Stays CREATE_NEW_GUEST unless onInitData finds arguments; an unknown argument also falls
     * back to it through fromArgument.
     */
    private ConfirmMode confirmMode = ConfirmMode.CREATE_NEW_GUEST;
    /**
     * In-flight guard for the create-guest request: true means a tap may start a request.
     * goNewGuest sets it false, and it is reset on error or on a missing token; on success it
     * stays false because the fragment finishes.
     */
    private boolean isVerifyWithRecaptchaFinish = true;
    /**
     * In-flight guard for the delete request: true while a deleteAccount call is pending. It is reset
     * on error; on success it stays true because the fragment finishes.
     */
    private boolean isDeleteAccountPending = false;
    public static final String ARG_CONFIRM_MODE = "arg_confirm_mode";

    /**
     * Each mode carries the string stored in the arguments bundle, the keyword the user must type
     * and the resource key for the input hint.
     */
    public enum ConfirmMode {
        CREATE_NEW_GUEST("create_new_guest", "OK", "global_lib_create_input_hint"),
        DELETE_ACCOUNT("delete_account", "DELETE", "global_lib_delete_input_hint");

        private final String argumentValue;
        private final String confirmKeyword;
        private final String inputHintResKey;

        ConfirmMode(String argumentValue, String confirmKeyword, String inputHintResKey) {
            this.argumentValue = argumentValue;
            this.confirmKeyword = confirmKeyword;
            this.inputHintResKey = inputHintResKey;
        }

        public String getArgumentValue() {
            return argumentValue;
        }

        public String getInputHintResKey() {
            return inputHintResKey;
        }

        /**
         * The invalid-keyword toast reuses the hint resource, so a wrong entry shows the same text
         * as the input hint.
         */
        public String getInvalidKeywordToastResKey() {
            return inputHintResKey;
        }

        /**
         * Only tests for non-empty text, so a single space enables the button; the keyword itself
         * is checked on click.
         */
        public boolean canSubmit(String inputContent) {
            return !normalizeInput(inputContent).isEmpty();
        }

        public boolean matchesConfirmKeyword(String inputContent) {
            // Case-insensitive but untrimmed: "delete" matches DELETE_ACCOUNT, while " delete" or
            // "delete " does not.
            return confirmKeyword.equalsIgnoreCase(normalizeInput(inputContent));
        }

        private static String normalizeInput(String inputContent) {
            // Turns null into an empty string so canSubmit and matchesConfirmKeyword never
            // dereference null.
            return inputContent == null ? "" : inputContent;
        }

        public static ConfirmMode fromArgument(String argumentValue) {
            for (ConfirmMode mode : values()) {
                // equals is called on the constant's own value, so a null argument just fails
                // every comparison and reaches the default.
                if (mode.argumentValue.equals(argumentValue)) {
                    return mode;
                }
            }
            return CREATE_NEW_GUEST;
        }
    }

    /**
     * A null mode gives an empty bundle, which fromArgument later resolves to CREATE_NEW_GUEST.
     */
    public static Bundle createArguments(ConfirmMode mode) {
        Bundle bundle = new Bundle();
        if (mode != null) {
            bundle.putString(ARG_CONFIRM_MODE, mode.getArgumentValue());
        }
        return bundle;
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_create_ensure_view";
    }

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            confirmMode = ConfirmMode.fromArgument(getArguments().getString(ARG_CONFIRM_MODE));
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        renderMode();
        bindListeners();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        // Only the heading is registered as a hot-text binding; the other labels are set per mode
        // in initResourcesView.
        bindings.add(HotTextBinding.text(mTitle, "global_lib_tips"));
        return bindings;
    }

    private void renderMode() {
        initResourcesView(mActivity);
        // The show event is tracked only in guest mode; delete mode records no tracking events
        // here.
        if (confirmMode == ConfirmMode.CREATE_NEW_GUEST) {
            recordShowCreateGuestView();
        }
    }

    private void bindListeners() {
        mCancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickCancelView();
            }
        });

        mEnsureView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClickEnsureView();
            }
        });

        // views[0] is mInputView, the EditText passed after the condition, so the ensure button's
        // enabled state depends only on canSubmit for that input.
        bindButtonEnable(mEnsureView,
                new TextInputValidator.Validator() {
                    @Override
                    public boolean isValid(EditText[] views) {
                        return confirmMode.canSubmit(views[0].getText().toString());
                    }
                },
                mInputView);
    }

    private void onClickCancelView() {
        // Cancelling is tracked only in guest mode; both modes then go back.
        if (confirmMode == ConfirmMode.CREATE_NEW_GUEST) {
            recordClickCancelCreateGuest();
        }
        onBackPressed();
    }

    private void onClickEnsureView() {
        // A wrong keyword only shows a toast; no request is sent and the input is kept.
        if (!confirmMode.matchesConfirmKeyword(mInputView.getText().toString())) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, confirmMode.getInvalidKeywordToastResKey()));
            return;
        }
        // The delete path returns here and does not use isVerifyWithRecaptchaFinish.
        if (confirmMode == ConfirmMode.DELETE_ACCOUNT) {
            performDeleteAccount();
            return;
        }
        // A second tap while a guest request is pending is only logged, so at most one
        // verifyNewGuest call runs at a time.
        if (isVerifyWithRecaptchaFinish) {
            isVerifyWithRecaptchaFinish = false;
            goNewGuest();
        } else {
            LogUtil.logWarn(TAG + " isVerifyWithRecaptchaFinish : " + isVerifyWithRecaptchaFinish);
        }
    }

    private void performDeleteAccount() {
        if (isDeleteAccountPending) {
            return;
        }
        UserInfo aUserInfo = SdkSessionManager.getInstance().getUserInfo();
        // With no session user nothing is sent and no message is shown.
        if (aUserInfo != null) {
            isDeleteAccountPending = true;
            ApiServiceManager2.deleteAccount(mActivity, aUserInfo.getUid(), aUserInfo.getToken(), DeviceUtil.getCurrentDeviceId(mActivity), new BaseUIObserver<Object>(mActivity) {
                @Override
                protected void onError(int code, String errorMsg) {
                    LogUtil.logWarn("---UIObserver---    code : " + code + " errorMsg : " + errorMsg);
                    isDeleteAccountPending = false;
                    // Error codes other than -1 are only logged, and the fragment stays open.
                    if (code == -1) // Network
                    {
                        ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                    }
                }

                @Override
                protected void onSuccess(Object data) {
                    LogUtil.logDebug("---UIObserver---   delete user success");
                    // The local record is deleted and the session cleared before the logout
                    // callback fires with "delete_user", so the callback runs after the logout
                    // state is set.
                    SdkSessionManager.getInstance().setSwitchLogin(true);
                    DbManager.getInstance().deleteAccountByUidAsync(aUserInfo.getUid());
                    SdkSessionManager.getInstance().cleanForLogout(mActivity);
                    if (SdkSessionManager.getInstance().getLogoutCallback() != null) {
                        SdkSessionManager.getInstance().getLogoutCallback().onLogoutSuccess("delete_user");
                    }
                    finishSelf();
                }

                @Override
                protected String setTag() {
                    // Both observers tag themselves with this fragment's toString, giving one
                    // shared tag per fragment instance.
                    return FragmentKeywordConfirm.this.toString();
                }
            });
        }
    }

    private void goNewGuest() {
        // Without a user or token the guard is reset so a later tap can retry; no request is made
        // and no message is shown.
        if (SdkSessionManager.getInstance().getUserInfo() == null || TextUtils.isEmpty(SdkSessionManager.getInstance().getUserInfo().getToken())) {
            isVerifyWithRecaptchaFinish = true;
            return;
        }
        RecaptchaManager.verifyNewGuest(
                mActivity,
                SdkSessionManager.getInstance().getUserInfo().getToken(),
                SdkSessionManager.getInstance().getUserInfo().getUid(),
                true,
                new BaseUIObserver<LoginBean>(mActivity) {
                    @Override
                    protected void onSuccess(LoginBean data) {
                        // The result is tracked before the login switch, on success and on error
                        // alike.
                        recordClickCreateGuest("success");
                        LogUtil.logDebug(TAG + "newGuest onSuccess : " + data.toString());
                        LoginPostProcessFlow.switchToGuestLogin(mActivity, data);
                        finishSelf();
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        recordClickCreateGuest("failed");
                        LogUtil.logWarn(TAG + "newGuest onError : " + errorMsg);
                        if (code == -1) // Network
                        {
                            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
                        }
                        // Resetting the guard only on error lets the user tap again after a
                        // failure.
                        isVerifyWithRecaptchaFinish = true;
                    }

                    @Override
                    protected String setTag() {
                        return FragmentKeywordConfirm.this.toString();
                    }
                }
        );
    }

    private void recordShowCreateGuestView() {
        // All three tracking helpers skip silently when there is no session user, because each
        // event needs its uid.
        if (SdkSessionManager.getInstance().getUserInfo() == null) return;
        RecordRegistry.getSdkTracker().recordShowNewGuestView(
                "Guest",
                SdkSessionManager.getInstance().getUserInfo().getUid()
        );
    }

    private void recordClickCreateGuest(String isSuccess) {
        if (SdkSessionManager.getInstance().getUserInfo() == null) return;
        RecordRegistry.getSdkTracker().recordClickCreateButton(
                "Guest",
                SdkSessionManager.getInstance().getUserInfo().getUid(),
                isSuccess
        );
    }

    private void recordClickCancelCreateGuest() {
        if (SdkSessionManager.getInstance().getUserInfo() == null) return;
        RecordRegistry.getSdkTracker().recordClickCancelButton(
                "Guest",
                SdkSessionManager.getInstance().getUserInfo().getUid()
        );
    }

    private void initResourcesView(Context context) {
        if (confirmMode == ConfirmMode.DELETE_ACCOUNT) {
            // This local variable shadows the public field; the field is read through
            // this.maxUserRecoverDays only as a fallback.
            String maxUserRecoverDays;
            if (TextUtils.isEmpty(SdkSessionManager.getInstance().getMaxUserRecoverDays())) {
                maxUserRecoverDays = this.maxUserRecoverDays;
            } else {
                maxUserRecoverDays = SdkSessionManager.getInstance().getMaxUserRecoverDays();
            }
            String deleteTipText = SdkSessionManager.getInstance().getContent();
            if (TextUtils.isEmpty(deleteTipText)) {
                deleteTipText = ResourceHelper.getString(context, "global_lib_delete_tip_text");
            }
            // The same day count fills both format arguments. For example, with an empty session
            // value and the default "7", a tip holding two %s gives "7" in both places.
            String content = String.format(deleteTipText, maxUserRecoverDays, maxUserRecoverDays);
            mCreateTitle.setText(content);
            mEnsureView.setText(ResourceHelper.getString(context, "global_lib_delete"));
            mInputView.setHint(ResourceHelper.getString(context, confirmMode.getInputHintResKey()));
        } else {
            mCreateTitle.setText(ResourceHelper.getString(context, "global_lib_create_title"));
            mEnsureView.setText(ResourceHelper.getString(context, "global_lib_create_ensure"));
            mInputView.setHint(ResourceHelper.getString(context, confirmMode.getInputHintResKey()));
        }
        // The cancel label is the same resource in both modes.
        mCancelView.setText(ResourceHelper.getString(context, "global_lib_create_cancel"));
    }
}
