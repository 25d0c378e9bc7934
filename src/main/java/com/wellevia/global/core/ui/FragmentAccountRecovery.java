/*
 * Offers a choice between recovering the account in the passed LoginBean and deleting it at once.
 * onInitData reads the from-UI flag and the LoginBean from the arguments, and setViews shows the
 * hint and wires both buttons. Recovery calls ApiServiceManager2.recoverAccount and hands the
 * returned LoginBean to LoginPostProcessFlow.showGuardianCheck. Deletion calls deleteAccountNow,
 * then cancels the login callback and closes. mIsFromUI decides whether failures go to
 * LoginPostProcessFlow.notifyLoginFailure or become a toast plus cancel, and whether Back behaves
 * normally.
 */
package com.wellevia.global.core.ui;

import android.view.View;
import android.widget.TextView;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;

import java.util.ArrayList;
import java.util.List;

public class FragmentAccountRecovery extends BaseLanguageFragment {

    public static final String TAG = "FragmentAccountRecoveryUI";
    public static final String RECOVERY_ACCOUNT_FROM_UI = "recovery_account_from_ui";
    public static final String RECOVERY_ACCOUNT_LOGIN_DATA = "recovery_account_login_data";
    /**
     * Static, so all instances share it and it keeps its value until the next onInitData
     * overwrites it; both requests read uid, token and ticket from it.
     */
    private static LoginBean mLoginData;
    @ViewMapping(str_ID = "global_recovery_title", type = "id")
    private TextView mRecoveryTitle;
    @ViewMapping(str_ID = "global_account_recovery_hint", type = "id")
    private TextView mHintText;
    @ViewMapping(str_ID = "global_account_delete_now", type = "id")
    private TextView mDelBtn;
    @ViewMapping(str_ID = "global_account_recovery_go", type = "id")
    private TextView mRecoveryBtn;
    /**
     * Read from RECOVERY_ACCOUNT_FROM_UI, defaulting to false. It selects toast-and-close handling
     * over notifyLoginFailure, and normal Back over cancelling the login.
     */
    private boolean mIsFromUI;

    private void deleteAccountRightNow() {
        // Sends the same uid, token and ticket triple as recoveryAccount. Results are routed to
        // processDeleteRightNowSuccess or processDeleteRightNowFail.
        ApiServiceManager2.deleteAccountNow(mActivity, mLoginData.getUid(), mLoginData.getToken(),
            mLoginData.getTicket(),
            new BaseUIObserver<Object>(mActivity) {
                @Override
                protected String setTag() {
                    return FragmentAccountRecovery.this.toString();
                }

                @Override
                protected void onSuccess(Object data) {
                    processDeleteRightNowSuccess();
                }

                @Override
                protected void onError(int code, String errorMsg) {
                    processDeleteRightNowFail(code, errorMsg);
                }
            });
    }

    private String getCurrentFragmentTag() {
        return toString();
    }

    /**
     * A code of -1 shows the net-error hint and returns without closing, so the user stays here
     * and can tap again. Any other code ends the screen: outside the UI flow the failure goes to
     * LoginPostProcessFlow, inside it a toast is shown, the login callback is cancelled and the
     * fragment finishes.
     */
    private void processDeleteRightNowFail(int code, String msg) {
        if (code == -1) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
            return;
        }

        if (!mIsFromUI) {
            LoginPostProcessFlow.notifyLoginFailure(mActivity, code, msg);
        } else {
            if (mIsFromUI) {
                ToastUtil.showShort(
                    ResourceHelper.getString(mActivity, "global_lib_account_delete_fail"));
            }
            if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
            }
            finishSelf();
        }
    }

    /**
     * Always cancels the login callback and finishes, whatever mIsFromUI is. The flag only decides
     * whether the success toast appears.
     */
    private void processDeleteRightNowSuccess() {
        if (mIsFromUI) {
            ToastUtil.showShort(
                ResourceHelper.getString(mActivity, "global_lib_account_delete_success"));
        }

        if (SdkSessionManager.getInstance().getLoginCallback() != null) {
            SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
        }
        finishSelf();
    }

    /**
     * Mirrors processDeleteRightNowFail with a different toast: -1 keeps the screen open, and
     * other codes either report a login failure or cancel and close.
     */
    private void processRecoveryFail(int code, String message) {
        if (code == -1) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_net_error_hint"));
            return;
        }
        if (!mIsFromUI) {
            LoginPostProcessFlow.notifyLoginFailure(mActivity, code, message);
        } else {
            if (mIsFromUI) {
                ToastUtil.showShort(
                    ResourceHelper.getString(mActivity, "global_lib_recovery_fail"));
            }

            if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
            }
            finishSelf();
        }
    }

    /**
     * Passes on the LoginBean returned by the server, not mLoginData, along with this fragment.
     * The last argument is the inverse of mIsFromUI.
     */
    private void processRecoverySuccess(LoginBean loginData) {
        if (mIsFromUI) {
            ToastUtil.showShort(
                ResourceHelper.getString(mActivity, "global_lib_recovery_success"));
        }
        LoginPostProcessFlow.showGuardianCheck(mActivity, this, loginData, loginData.getLoginType(),
            !mIsFromUI);
    }

    /**
     * Tags its observer with getCurrentFragmentTag, which returns the same toString value that the
     * delete request uses as its tag.
     */
    private void recoveryAccount() {
        ApiServiceManager2.recoverAccount(mActivity, mLoginData.getUid(), mLoginData.getToken(),
            mLoginData.getTicket(),
            new BaseUIObserver<LoginBean>(mActivity) {
                @Override
                protected String setTag() {
                    return getCurrentFragmentTag();
                }

                @Override
                protected void onSuccess(LoginBean data) {
                    processRecoverySuccess(data);
                }

                @Override
                protected void onError(int code, String errorMsg) {
                    LogUtil.logError(
                        "---UIObserver---   recoveryAccount error : " + code + " : " + errorMsg);
                    processRecoveryFail(code, errorMsg);
                }
            });
    }

    private void setViews() {

        // A null expiry message is shown as an empty hint instead of being passed to setText.
        mHintText.setText(mLoginData.getRecoverExpireMessage() == null ? ""
            : mLoginData.getRecoverExpireMessage());
        GetConfigBean configBean = SdkSessionManager.getInstance().getConfigBean();
        // Deletion is allowed only when a config exists and its flag is exactly 1. A null config
        // or any other value, such as 0 or 2, turns the delete button into cancel-and-close. The
        // value is read once, when the views are set up.
        boolean isAllowDeleteWithoutRecovery =
            configBean != null && configBean.getAllowDeleteWithoutRecovery() == 1;

        mDelBtn.setText(ResourceHelper.getString(mActivity, "global_lib_account_delete_now"));
        mDelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAllowDeleteWithoutRecovery) {
                    deleteAccountRightNow();
                    // The click is tracked after the request is started, whether or not the
                    // request later succeeds.
                    RecordRegistry.getSdkTracker().recordClickDeleteNowOnRestoreAccountView();
                } else {
                    if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                        SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
                    }
                    finishSelf();
                }
            }
        });
        mRecoveryBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recoveryAccount();
                RecordRegistry.getSdkTracker().recordClickRestoreAccount();
            }
        });
    }

    @Override
    protected String getLayoutId() {
        return "global_fragment_account_recovery_view";
    }

    @Override
    public void onBackPressed() {
        if (mIsFromUI) {
            super.onBackPressed();
        } else {
            if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
            }
            finishSelf();
        }
    }

    @Override
    protected void onInitData() {
        // With no arguments, mIsFromUI stays false and the static mLoginData keeps whatever value
        // it already held.
        if (getArguments() != null) {
            mIsFromUI = getArguments().getBoolean(RECOVERY_ACCOUNT_FROM_UI, false);
            mLoginData = getArguments().getParcelable(RECOVERY_ACCOUNT_LOGIN_DATA);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        // Each binding pairs a view with a string resource key for the language-aware base class.
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mRecoveryTitle, "global_lib_tips"));
        bindings.add(HotTextBinding.text(mDelBtn, "global_lib_account_delete_now"));
        bindings.add(HotTextBinding.text(mRecoveryBtn, "global_lib_account_recovery"));
        return bindings;
    }

}
