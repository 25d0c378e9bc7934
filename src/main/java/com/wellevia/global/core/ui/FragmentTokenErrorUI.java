/*
 * Shows a prompt after a token failure and lets the user either fall back to the login entry
 * screen or sign in again with the login type passed in the arguments. onInitData reads that type,
 * and the ensure button dispatches on it: 0 falls back, 7 and 8 start the transparent phone or
 * email flow through LoginResultListener, and any other value goes through third-party
 * authorisation followed by a server login. Every failure or cancel path ends in
 * switchToTokenErrorFallback. Successful logins complete the login flow and report a tracker event
 * with the uid.
 */
package com.wellevia.global.core.ui;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.wellevia.global.base.annotaion.ViewMapping;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.ThirdInfo;
import com.wellevia.global.core.internal.login.LoginEntryFlow;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.LoginCallback;
import com.wellevia.global.login.ThirdLoginResult;

import java.util.ArrayList;
import java.util.List;

public class FragmentTokenErrorUI extends BaseLanguageFragment {

    private static final String TAG = "---FragmentTokenErrorUI---";

    /**
     * Login type read from the arguments. It stays 0 when no arguments are set, which makes the
     * ensure button behave the same as cancel.
     */
    private int mServerLoginType = 0;

    /**
     * Argument key that onInitData reads into mServerLoginType.
     */
    public static final String LOGIN_TYPE = "login_type";

    @ViewMapping(str_ID = "global_token_error_title", type = "id")
    TextView mGlobalTitle;

    @ViewMapping(str_ID = "global_token_error_msg", type = "id")
    TextView mTvTokenErrorMsg;

    @ViewMapping(str_ID = "global_token_error_cancel", type = "id")
    TextView mGlobalTokenErrorCancel;

    @ViewMapping(str_ID = "global_token_error_ensure", type = "id")
    TextView mGlobalTokenErrorEnsure;

    @Override
    protected String getLayoutId() {
        return "global_fragment_token_error";
    }

    @Override
    protected void onInitData() {
        if (getArguments() != null) {
            // getInt returns 0 when the key is absent, so a bundle without it also leads to the
            // fallback path.
            mServerLoginType = getArguments().getInt(LOGIN_TYPE);
        }
    }

    @Override
    protected void onInitView() {
        super.onInitView();
        setViews();
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> bindings = new ArrayList<>();
        bindings.add(HotTextBinding.text(mGlobalTitle, "global_lib_tips"));
        bindings.add(HotTextBinding.text(mTvTokenErrorMsg, "global_lib_token_error"));
        bindings.add(HotTextBinding.text(mGlobalTokenErrorCancel, "global_lib_create_cancel"));
        bindings.add(HotTextBinding.text(mGlobalTokenErrorEnsure, "global_lib_login"));
        return bindings;
    }

    private void setViews() {
        mGlobalTokenErrorCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switchToTokenErrorFallback();
            }
        });

        mGlobalTokenErrorEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Dispatch order: 0 falls back, 7 starts phone login, and 8 starts email login.
                // Every other value is treated as a third-party platform; for example, 3 goes to
                // thirdAuth and is converted by ConvertUtil.toThirdPlatformType.
                if (mServerLoginType == ILoginType.GUEST) {
                    switchToTokenErrorFallback();
                } else if (mServerLoginType == ILoginType.PHONE) {
                    phoneLogin();
                } else if (mServerLoginType == ILoginType.EMAIL) {
                    emailLogin();
                } else {
                    thirdAuth();
                }
            }
        });
    }

    private void switchToTokenErrorFallback() {
        // Most callers are asynchronous login callbacks that can arrive after the host activity
        // has started closing, so the fragment switch is skipped and only a warning is logged.
        if (mActivity == null || mActivity.isFinishing() || mActivity.isDestroyed()) {
            LogUtil.logWarn(TAG + " skip token error fallback, activity is finishing or destroyed");
            return;
        }
        // Replaces this screen with a new entry fragment from LoginEntryFlow and passes no bundle.
        switchFragment(LoginEntryFlow.createEntryFragment(), null, 1);
    }

    private void phoneLogin() {
        // The phone and email flows share LoginResultListener, so their success, cancel and
        // failure handling is identical.
        ThirdAssistPlatform.startTransparentPhoneLogin(mActivity, new LoginResultListener());
    }

    private void emailLogin() {
        ThirdAssistPlatform.startTransparentEmailLogin(mActivity, new LoginResultListener());
    }

    private void guestLogin() {
        RecaptchaManager.verifyGuest(mActivity, true, new BaseUIObserver<LoginBean>(mActivity) {
            @Override
            protected void onSuccess(LoginBean loginBean) {
                LoginPostProcessFlow.completeLogin(mActivity, loginBean);
                RecordRegistry.getSdkTracker().recordLoginSuccess("Guest", loginBean.getUid(), "user");
                finishSelf();
            }

            @Override
            protected String setTag() {
                return FragmentTokenErrorUI.this.toString();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError(TAG + "thirdLogin fail: code:" + code + "  errorMsg:" + errorMsg);
                if(code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
                switchToTokenErrorFallback();
                RecordRegistry.getSdkTracker().recordLoginFail("Guest", "user", code + ":" + errorMsg);
            }
        });
    }

    private void thirdAuth() {
        // Login takes two steps: first the platform authorisation through ThirdLoginManager, then,
        // on success, thirdLogin sends the converted ThirdInfo to the server. Failure and cancel
        // both fall back and report under the type's name with different SDK error codes.
        ThirdLoginManager.getInstance().login(mActivity, ConvertUtil.toLoginTypeName(mServerLoginType), new LoginCallback() {
            @Override
            public void onLoginFail(@NonNull Throwable throwable) {
                LogUtil.logError(TAG + "三方登录失败");
                // Only a failure shows a toast; a cancel falls back silently apart from the log
                // and the tracker event.
                ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_authority_fail"));
                switchToTokenErrorFallback();
                RecordRegistry.getSdkTracker().recordLoginFail(ConvertUtil.toLoginTypeName(mServerLoginType), "user", ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code + ":" + ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message + " : " + throwable.getMessage());
            }

            @Override
            public void onLoginCancel() {
                LogUtil.logError(TAG + "三方登录取消");
                switchToTokenErrorFallback();
                RecordRegistry.getSdkTracker().recordLoginFail(ConvertUtil.toLoginTypeName(mServerLoginType), "user", ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.code + ":" + ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.message);
            }

            @Override
            public void onLoginSuccess(ThirdLoginResult thirdLoginInfo) {
                // Passes mServerLoginType unchanged, so the server call and its error report use
                // the same type the user picked.
                thirdLogin(mServerLoginType, ConvertUtil.toThirdInfo(thirdLoginInfo));
            }
        });
    }

    /**
     * Sends the third-party credentials to the server. On success it completes the login, reports
     * under the login type from the response rather than the requested one, and closes this
     * fragment.
     */
    private void thirdLogin(final int type, final ThirdInfo threeThirdInfo) {
        ApiServiceManager2.loginByThirdInfo(mActivity, type, threeThirdInfo, new BaseUIObserver<LoginBean>(mActivity) {
            @Override
            protected void onSuccess(LoginBean loginBean) {
                LoginPostProcessFlow.completeLogin(mActivity, loginBean);
                RecordRegistry.getSdkTracker().recordLoginSuccess(ConvertUtil.toLoginTypeName(loginBean.getLoginType()), loginBean.getUid(), "user");
                finishSelf();
            }

            @Override
            protected String setTag() {
                return FragmentTokenErrorUI.this.toString();
            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logError(TAG + "thirdLogin fail: code:" + code + "  errorMsg:" + errorMsg);
                // A code of -1 also shows a prompt toast. Every error still falls back and reports
                // "code:message" under the requested type.
                if(code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
                switchToTokenErrorFallback();
                RecordRegistry.getSdkTracker().recordLoginFail(ConvertUtil.toLoginTypeName(type), "user", code+":"+errorMsg);
            }
        });
    }

    @Override
    public void onBackPressed() {
    }

    /**
     * Handles results of the phone and email flows. Unlike the server paths, which call
     * completeLogin and finishSelf, success is handed to proceedAfterLogin together with this
     * fragment.
     */
    class LoginResultListener implements NativeLoginResultListener<LoginBean> {

        @Override
        public void onSuccess(LoginBean loginBean) {
            LoginPostProcessFlow.proceedAfterLogin(mActivity, FragmentTokenErrorUI.this, loginBean,
                    loginBean.getLoginType(), false);
            RecordRegistry.getSdkTracker().recordLoginSuccess(ConvertUtil.toLoginTypeName(loginBean.getLoginType()),
                    loginBean.getUid(), "user");
        }

        @Override
        public void onCancel() {
            switchToTokenErrorFallback();
        }

        @Override
        public void onLoginFail(Throwable throwable) {
            ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_authority_fail"));
            switchToTokenErrorFallback();
        }
    }
}
