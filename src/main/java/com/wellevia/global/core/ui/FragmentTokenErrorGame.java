/*
 * Shown when a token error forces the user to log in again, using the server login type passed in
 * the arguments. Cancel tells the session's login callback that login was cancelled and closes the
 * screen. Ensure reruns login by type: 0 goes through guest verification, 7 and 8 through phone or
 * email login, and any other value through third-party authorisation followed by a server login
 * with the third-party info. Every path reports success through
 * LoginPostProcessFlow.proceedAfterLogin with tracker event D. Failure goes through
 * notifyLoginFailure or notifyLoginCancel with tracker event N. The back key is swallowed, so only
 * the two buttons leave the screen.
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
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.base.BaseLanguageFragment;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.login.LoginCallback;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;

import java.util.ArrayList;
import java.util.List;

public class FragmentTokenErrorGame extends BaseLanguageFragment {

    private static final String TAG = "---FragmentTokenErrorGame---";
    /**
     * Argument key for the int login type; Bundle.getInt returns 0 when the key is absent, and the
     * field also stays 0 without arguments, so either case takes the guest path.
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
    // login type
    private int mServerLoginType;

    @Override
    protected void onInitView() { super.onInitView(); setViews(); }

    @Override
    protected String getLayoutId() {
        return "global_fragment_token_error";
    }

    @Override
    protected void onInitData() { if (null != getArguments()) {
        mServerLoginType = getArguments().getInt(LOGIN_TYPE);
    } }

    @Override
    public void onBackPressed() { }

    private void setViews() {
        mGlobalTokenErrorCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login callback may be unset; the screen is closed whether or not one was
                // notified.
                if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                    SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
                }
                finishSelf();
            }
        });

        mGlobalTokenErrorEnsure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mServerLoginType == ILoginType.GUEST) {
                    guestLogin();
                } else if (mServerLoginType == ILoginType.PHONE || mServerLoginType == ILoginType.EMAIL) {
                    // Types 7 and 8 share one listener; phoneOrEmailLogin picks phone for 7 and
                    // email for the other.
                    phoneOrEmailLogin();
                } else {
                    // 第三方登录
                    thirdAuth();
                }
            }
        });
    }

    private void phoneOrEmailLogin() {
        NativeLoginResultListener loginResultListener = new NativeLoginResultListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean t) {
                // Uses the login type from the returned LoginBean, not mServerLoginType, for
                // post-processing and the event name below.
                LoginPostProcessFlow.proceedAfterLogin(
                        mActivity, FragmentTokenErrorGame.this, t, t.getLoginType(), true
                );

                RecordRegistry.getSdkTracker().recordLoginSuccess(ConvertUtil.toLoginTypeName(t.getLoginType()), t.getUid(), "user");
            }
            @Override
            public void onCancel() {
                LoginPostProcessFlow.notifyLoginCancel(mActivity);
            }
            @Override
            public void onLoginFail(int code, String errorMsg) {
                LoginPostProcessFlow.notifyLoginFailure(mActivity, code, errorMsg);
            }
        };

        if (mServerLoginType == ILoginType.PHONE) {
            ThirdAssistPlatform.startPhoneLogin(mActivity, loginResultListener);
        } else {
            ThirdAssistPlatform.startEmailLogin(mActivity, loginResultListener);
        }
    }

    /**
     * 第三方授权
     */
    private void thirdAuth() {
        // Third-party login takes two steps: this callback receives the platform's authorisation
        // result, and only on success does thirdLogin exchange it with the server.
        LoginCallback callback = new LoginCallback() {
            @Override
            public void onLoginCancel() {
                LogUtil.logDebug(TAG + "onLoginCancel");
                LoginPostProcessFlow.notifyLoginCancel(mActivity);
                ErrorCode.SdkError cancelError = ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL;
                // A cancel is reported with the LOGIN_THIRD_AUTH_CANCEL code and message joined as
                // "code:message".
                RecordRegistry.getSdkTracker().recordLoginFail(ConvertUtil.toLoginTypeName(mServerLoginType), "user", cancelError.code + ":" + cancelError.message);
            }

            @Override
            public void onLoginFail(@NonNull Throwable throwable) {
                LogUtil.logError(TAG + "onLoginFail");
                int code = ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code;
                String errMsg = ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message;
                LoginPostProcessFlow.notifyLoginFailure(mActivity, code, errMsg);
                // The throwable's message is appended after the fixed failure code and message,
                // for example "code:message : detail".
                RecordRegistry.getSdkTracker().recordLoginFail(ConvertUtil.toLoginTypeName(mServerLoginType), "user", code + ":" + errMsg + " : " + throwable.getMessage());
            }
            @Override
            public void onLoginSuccess(ThirdLoginResult loginResult) {
                // The server login keeps mServerLoginType, while the authorisation data is
                // converted from the third-party result into ThirdInfo.
                thirdLogin(mServerLoginType, ConvertUtil.toThirdInfo(loginResult));
            }
        };
        // 登录第三方
        ThirdLoginManager.getInstance().login(mActivity, ConvertUtil.toLoginTypeName(mServerLoginType), callback);
    }

    /**
     * 登录验证
     */
    private void guestLogin() {
        RecaptchaManager.verifyGuest(mActivity, true, new BaseUIObserver<LoginBean>(mActivity) {
            @Override
            protected void onSuccess(LoginBean loginBean) {
                LoginPostProcessFlow.proceedAfterLogin(
                        mActivity, FragmentTokenErrorGame.this, loginBean, loginBean.getLoginType(), true
                );

                // Record the login success event
                RecordRegistry.getSdkTracker().recordLoginSuccess("Guest", loginBean.getUid(), "user");
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                LogUtil.logError(TAG + "thirdLogin fail: code:" + errorCode + "  errorMsg:" + errorMsg);
                // An error code of -1 adds an extra hint toast before the generic failure
                // notification.
                if (errorCode == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
                LoginPostProcessFlow.notifyLoginFailure(mActivity, errorCode, errorMsg);
                // 匿名登录
                RecordRegistry.getSdkTracker().recordLoginFail("Guest", "user", errorCode + ":" + errorMsg);

                // On error the screen closes after notifying and reporting, so the user does not
                // stay on the prompt.
                finishSelf();
            }
            @Override
            protected String setTag() {
                // The observer is tagged with this fragment instance's toString.
                return FragmentTokenErrorGame.this.toString();
            }
        });
    }

    /**
     * 第三方登录
     * @param loginType           - 登录类型
     */
    private void thirdLogin(final int loginType, ThirdInfo thirdInfo) {
        // Second step of third-party login; loginType is final so the callbacks below can use it
        // for the event names.
        ApiServiceManager2.loginByThirdInfo(mActivity, loginType, thirdInfo, new BaseUIObserver<LoginBean>(mActivity) {
            @Override
            protected void onSuccess(LoginBean loginBean) {
                LoginPostProcessFlow.proceedAfterLogin(
                        mActivity, FragmentTokenErrorGame.this, loginBean, loginBean.getLoginType(), true
                );

                // 记录登录成功的事件
                RecordRegistry.getSdkTracker().recordLoginSuccess(ConvertUtil.toLoginTypeName(loginType), loginBean.getUid(), "user");
            }
            @Override
            protected void onError(int errorCode, String errorMsg) {
                LogUtil.logError(TAG + "thirdLogin fail: code:" + errorCode + "  errorMsg:" + errorMsg);
                if (errorCode == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(mActivity, "global_lib_warm_prompt_hint"));
                }
                LoginPostProcessFlow.notifyLoginFailure(mActivity, errorCode, errorMsg);
                // 第三方登录失败记录事件
                RecordRegistry.getSdkTracker().recordLoginFail(ConvertUtil.toLoginTypeName(loginType), "user", errorCode + ":" + errorMsg);

                // As in the guest path, an error closes the screen after the failure is reported.
                finishSelf();
            }

            @Override
            protected String setTag() {
                return FragmentTokenErrorGame.this.toString();
            }
        });
    }

    @Override
    protected List<HotTextBinding> provideHotTextBindings() {
        List<HotTextBinding> list = new ArrayList<>();
        // Binds each mapped view to a string key so its text follows the selected language.
        list.add(HotTextBinding.text(mGlobalTitle, "global_lib_tips"));
        list.add(HotTextBinding.text(mTvTokenErrorMsg, "global_lib_token_error"));
        list.add(HotTextBinding.text(mGlobalTokenErrorCancel, "global_lib_create_cancel"));
        list.add(HotTextBinding.text(mGlobalTokenErrorEnsure, "global_lib_login"));
        return list;
    }
}
