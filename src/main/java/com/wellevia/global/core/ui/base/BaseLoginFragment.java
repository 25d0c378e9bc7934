/*
 * Runs the login entry points shared by login screens: guestLogin, guestPasswordLogin, emailLogin,
 * phoneLogin, migrationCodeLogin, shareCodeLogin, tokenLogin and thirdAuth. Each entry first
 * stores the login method name in SdkSessionManager, then starts its flow through
 * ThirdAssistPlatform, RecaptchaManager, ApiServiceManager2 or ThirdLoginManager. On success every
 * path hands the LoginBean to LoginPostProcessFlow.proceedAfterLogin; on failure most paths report
 * a tracker event and record the failure with LoginCallbackDecorator. Third-party login has two
 * stages: thirdAuth obtains a platform result while a loading dialog shows, then thirdLogin
 * exchanges the cached third info with the server.
 */
package com.wellevia.global.core.ui.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.exception.AppUninstallException;
import com.wellevia.global.base.exception.NativeLoginException;
import com.wellevia.global.base.ui.BaseFragment;
import com.wellevia.global.base.ui.view.LoadingDialog;
import com.wellevia.global.base.utils.LoadingDialogUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.ThirdInfo;
import com.wellevia.global.core.db.AccountInfo;
import com.wellevia.global.core.decorator.LoginCallbackDecorator;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.FragmentTokenErrorUI;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.login.LoginCallback;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;

public abstract class BaseLoginFragment extends BaseLanguageFragment {
    public static final String TAG = "-----BaseLoginFragment-----";
    /**
     * Loading dialog shown only during the platform stage of thirdAuth. It is held here so that a
     * later attempt, any of the callbacks or onDestroy can close it.
     */
    private LoadingDialog mLoginSourceLoadingDialog;

    /**
     * Converts the numeric login type to its name and stores it as the session's current login
     * method. Every entry point calls this first, so the session reflects the latest attempt even
     * when that attempt is cancelled or fails.
     */
    private static void cacheLoginMethod(int loginType) {
        SdkSessionManager.getInstance().setLoginMethod(ConvertUtil.toLoginTypeName(loginType));
    }

    /**
     * Nulling the field after dismissal makes repeat calls harmless. This matters because
     * thirdAuth, its callbacks and onDestroy may each call this for the same dialog.
     */
    private void dismissLoginSourceLoadingDialog() {
        if (mLoginSourceLoadingDialog != null) {
            LoadingDialogUtil.dismissLoadingDialog(mLoginSourceLoadingDialog);
            mLoginSourceLoadingDialog = null;
        }
    }

    /**
     * Server stage of third-party login. It sends the third info for loginType and, on success,
     * continues with the login type returned in the LoginBean rather than the requested one.
     */
    private void thirdLogin(Activity activity, BaseLoginFragment fragment, int loginType,
            ThirdInfo thirdInfo) {
        cacheLoginMethod(loginType);
        ApiServiceManager2.loginByThirdInfo(activity, loginType, thirdInfo,
                new BaseUIObserver<LoginBean>(activity) {
                    @Override
                    protected String setTag() {
                        return fragment.toString();
                    }

                    @Override
                    protected void onSuccess(LoginBean data) {
                        // Post-login processing runs before the success event is sent, and the
                        // event uses the uid and type taken from the server response.
                        LoginPostProcessFlow.proceedAfterLogin(activity, fragment, data,
                                data.getLoginType(), false);
                        RecordRegistry.getSdkTracker()
                                .recordLoginSuccess(ConvertUtil.toLoginTypeName(data.getLoginType()),
                                        data.getUid(), "user");
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        LogUtil.logError(
                                "---UIObserver---   thirdLogin fail: code:" + code + "  errorMsg:"
                                        + errorMsg);
                        // A code of -1 additionally shows the warm-prompt toast; every error code
                        // is still reported and recorded below.
                        if (code == -1) {
                            ToastUtil.showShort(ResourceHelper.getString(activity,
                                    "global_lib_warm_prompt_hint"));
                        }
                        // The event detail joins code and message with a colon; for example, code
                        // 500 with message timeout gives 500:timeout.
                        RecordRegistry.getSdkTracker()
                                .recordLoginFail(ConvertUtil.toLoginTypeName(loginType), "user",
                                        code + ":" + errorMsg);
                        // The failure is recorded with -1 plus the auth-fail message and the
                        // server text, not with the server's code.
                        LoginCallbackDecorator.recordLoginFailure(-1,
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message + " : "
                                        + errorMsg);
                    }
                });
    }

    /**
     * Login type 8 is used both for the cached method and for proceedAfterLogin, so the two values
     * must change together. A cancel is only logged.
     */
    public void emailLogin(Activity activity, BaseLoginFragment fragment) {
        cacheLoginMethod(8);
        ThirdAssistPlatform.startTransparentEmailLogin(activity,
                new NativeLoginResultListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        LogUtil.logDebug(TAG + "emailLogin onSuccess : ");
                        LoginPostProcessFlow.proceedAfterLogin(activity, fragment, loginBean, 8,
                                false);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.logError(TAG + "emailLogin onCancel");
                    }

                    @Override
                    public void onLoginFail(Throwable throwable) {
                        // Unlike the server-driven paths, no tracker event is sent here; only the
                        // failure is recorded, with the throwable's message appended.
                        LoginCallbackDecorator.recordLoginFailure(-1,
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message + " : "
                                        + throwable.getMessage());
                    }
                });
    }

    public void guestLogin(Activity activity, BaseFragment fragment) {
        cacheLoginMethod(0);
        // The observer receives the LoginBean after guest verification. Success proceeds with type
        // 0, the same value cached above, and reports an event using the type the server returned.
        RecaptchaManager.verifyGuest(activity, true, new BaseUIObserver<LoginBean>(activity) {
            @Override
            protected String setTag() {
                return fragment.toString();
            }

            @Override
            protected void onSuccess(LoginBean data) {
                LoginPostProcessFlow.proceedAfterLogin(activity, fragment, data, 0, false);
                RecordRegistry.getSdkTracker().recordLoginSuccess(
                        ConvertUtil.toLoginTypeName(data.getLoginType()), data.getUid(), "user");
            }

            @Override
            protected void onError(int code, String errorMsg) {
                LogUtil.logWarn(
                        TAG + " guestLogin fail: code:" + code + "  errorMsg:" + errorMsg);
                if (code == -1) {
                    ToastUtil.showShort(ResourceHelper.getString(activity,
                            "global_lib_warm_prompt_hint"));
                }
                // Reports under the fixed name Guest instead of converting the login type.
                RecordRegistry.getSdkTracker()
                        .recordLoginFail("Guest", "user",
                                code + ":" + errorMsg);
                LoginCallbackDecorator.recordLoginFailure(-1,
                        ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message + " : " + errorMsg);
            }
        });
    }

    public void guestPasswordLogin(Activity activity, BaseFragment fragment) {
        // Uses 26 for the cached method, the post-login step and the failure event alike;
        // cancellation is ignored.
        cacheLoginMethod(26);
        ThirdAssistPlatform.startGuestPasswordLogin(activity,
                new NativeLoginResultListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        LoginPostProcessFlow.proceedAfterLogin(activity, fragment, loginBean,
                                26, false);
                        RecordRegistry.getSdkTracker().recordLoginSuccess(
                                ConvertUtil.toLoginTypeName(loginBean.getLoginType()),
                                loginBean.getUid(), "user");
                    }

                    @Override
                    public void onCancel() {
                        // Do nothing.
                    }

                    @Override
                    public void onLoginFail(int errCode, String errMsg) {
                        LogUtil.logWarn(TAG + "code : " + errCode + " errorMsg : " + errMsg);
                        if (errCode == -1) {
                            // The toast is built through the fragment's own mActivity field, not
                            // the activity argument.
                            ToastUtil.showShort(ResourceHelper.getString(BaseLoginFragment.this.mActivity,
                                    "global_lib_warm_prompt_hint"));
                        }
                        RecordRegistry.getSdkTracker()
                                .recordLoginFail(ConvertUtil.toLoginTypeName(26),
                                        "user", errCode + " : " + errMsg);
                        // This path records the real auth-fail error code, whereas thirdLogin and
                        // guestLogin pass -1.
                        LoginCallbackDecorator.recordLoginFailure(
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code,
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message + " : " + errMsg);
                    }
                });
    }

    /**
     * Migration-code flow with type 13. Success sends no tracker event here, while failure reports
     * one and records the auth-fail code.
     */
    public void migrationCodeLogin(Activity activity, BaseLoginFragment fragment) {
        cacheLoginMethod(13);
        ThirdAssistPlatform.startMigrationCodeLogin(activity, true,
                new NativeLoginResultListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        LoginPostProcessFlow.proceedAfterLogin(activity, fragment, loginBean,
                                13, false);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.logDebug(TAG + "migrationCode login onCancel.");
                    }

                    @Override
                    public void onLoginFail(int errCode, String errMsg) {
                        RecordRegistry.getSdkTracker()
                                .recordLoginFail(ConvertUtil.toLoginTypeName(13),
                                        "user", errCode + " : " + errMsg);
                        LoginCallbackDecorator.recordLoginFailure(
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code,
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message + " : " + errMsg);
                    }
                });
    }

    @Override
    public void onDestroy() {
        // Closes any third-party loading dialog before the fragment is torn down so the dialog
        // does not outlive its screen.
        dismissLoginSourceLoadingDialog();
        super.onDestroy();
    }

    /**
     * Same shape as emailLogin, but with type 7: cancel only logs, and failure is recorded without
     * a tracker event.
     */
    public void phoneLogin(Activity activity, BaseLoginFragment fragment) {
        cacheLoginMethod(7);
        ThirdAssistPlatform.startTransparentPhoneLogin(activity,
                new NativeLoginResultListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        LogUtil.logDebug(TAG + "phoneLogin onSuccess : ");
                        LoginPostProcessFlow.proceedAfterLogin(activity, fragment, loginBean, 7,
                                false);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.logError(TAG + "phoneLogin onCancel");
                    }

                    @Override
                    public void onLoginFail(Throwable throwable) {
                        LoginCallbackDecorator.recordLoginFailure(-1,
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message + " : "
                                        + throwable.getMessage());
                    }
                });
    }

    /**
     * Share-code flow with type 18, mirroring migrationCodeLogin: failures are reported and
     * recorded, and cancels are only logged.
     */
    public void shareCodeLogin(Activity activity, BaseLoginFragment fragment) {
        cacheLoginMethod(18);
        ThirdAssistPlatform.startShareCodeLogin(activity, true,
                new NativeLoginResultListener<LoginBean>() {
                    @Override
                    public void onSuccess(LoginBean loginBean) {
                        LoginPostProcessFlow.proceedAfterLogin(activity, fragment, loginBean,
                                18, false);
                    }

                    @Override
                    public void onCancel() {
                        LogUtil.logDebug(TAG + "shareCodeLogin login onCancel.");
                    }

                    @Override
                    public void onLoginFail(int errCode, String errMsg) {
                        RecordRegistry.getSdkTracker()
                                .recordLoginFail(ConvertUtil.toLoginTypeName(18),
                                        "user", errCode + " : " + errMsg);
                        LoginCallbackDecorator.recordLoginFailure(
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code,
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message + " : " + errMsg);
                    }
                });
    }

    /**
     * Platform stage of third-party login. Any earlier dialog is closed before a new one is shown,
     * so at most one is tracked at a time, and each callback closes it before doing anything else.
     */
    public void thirdAuth(Activity activity, BaseLoginFragment fragment, int loginType) {
        cacheLoginMethod(loginType);
        dismissLoginSourceLoadingDialog();
        // The dialog is shown on the fragment's mActivity, while the platform login itself uses
        // the activity argument.
        mLoginSourceLoadingDialog = LoadingDialogUtil.showLoadingDialog(mActivity);
        // ConvertUtil maps the SDK login type to the kind ThirdLoginManager expects. The same
        // mapping keys the cached platform result on success.
        ThirdLoginManager.getInstance().login(activity, ConvertUtil.toLoginTypeName(loginType),
                new LoginCallback() {
                    @Override
                    public void onLoginSuccess(ThirdLoginResult thirdLoginResult) {
                        dismissLoginSourceLoadingDialog();
                        // The platform result is cached before thirdLogin runs, and thirdLogin
                        // receives the third info read back from SdkSessionManager immediately
                        // afterwards.
                        ThirdAssistPlatform.cacheThirdLoginInfo(ConvertUtil.toLoginTypeName(loginType),
                                thirdLoginResult);
                        thirdLogin(activity, fragment, loginType,
                                SdkSessionManager.getInstance().getThirdInfo());
                    }

                    @Override
                    public void onLoginCancel() {
                        dismissLoginSourceLoadingDialog();
                        LogUtil.logError(TAG + "third onLoginCancel");
                        ToastUtil.showLong(ResourceHelper.getString(activity,
                                "global_lib_login_cancel"));
                        RecordRegistry.getSdkTracker()
                                .recordLoginFail(ConvertUtil.toLoginTypeName(loginType),
                                        "user",
                                        ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.code + ":"
                                                + ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.message);
                    }

                    @Override
                    public void onLoginFail(@NonNull Throwable throwable) {
                        dismissLoginSourceLoadingDialog();
                        LogUtil.logError(TAG + "third onLoginFail: " + throwable.getMessage());
                        String errorTip;
                        // Chooses the toast text. An AppUninstallException with a non-empty
                        // uninstall hint shows that hint. A NativeLoginException shows its own
                        // message. Anything else gets the global_lib_authority_fail string, and an
                        // AppUninstallException whose hint is empty moves on to the later checks.
                        if (throwable instanceof AppUninstallException
                                && !TextUtils.isEmpty(
                                ConvertUtil.getAppNotInstalledTip(activity, loginType))) {
                            String uninstallHint = ConvertUtil.getAppNotInstalledTip(activity, loginType);
                            errorTip = uninstallHint;
                        } else if (throwable instanceof NativeLoginException) {
                            errorTip = throwable.getMessage();
                        } else {
                            errorTip = ResourceHelper.getString(activity,
                                    "global_lib_authority_fail");
                        }
                        ToastUtil.showLong(errorTip);
                        // The tracker receives code, message and throwable text joined as
                        // code:message : reason, while recordLoginFailure receives the code as a
                        // separate argument.
                        RecordRegistry.getSdkTracker()
                                .recordLoginFail(ConvertUtil.toLoginTypeName(loginType),
                                        "user",
                                        ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code + ":"
                                                + ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message
                                                + " : " + throwable.getMessage());
                        LoginCallbackDecorator.recordLoginFailure(
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code,
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message + " : "
                                        + throwable.getMessage());
                    }
                });
    }

    /**
     * Logs in again with a stored account's token, uid and type. The cached method is -1 rather
     * than the account's type, and proceedAfterLogin uses the type the server returns.
     */
    public void tokenLogin(Activity activity, BaseFragment fragment, AccountInfo accountInfo) {
        cacheLoginMethod(-1);
        // mActivity, not the activity argument, drives the request and the observer; the activity
        // argument is used only in proceedAfterLogin.
        ApiServiceManager2.loginByType(mActivity, accountInfo.getToken(), accountInfo.getUid(),
                accountInfo.getType(), new BaseUIObserver<LoginBean>(mActivity) {
                    @Override
                    protected String setTag() {
                        return fragment.toString();
                    }

                    @Override
                    protected void onError(int code, String errorMsg) {
                        LogUtil.logError("---UIObserver---   tokenLogin error: code:" + code
                                + "errorMsg:" + errorMsg);
                        // Error 20001 opens FragmentTokenErrorUI with the account's type under
                        // login_type, and -1 shows the warm-prompt toast. In every case the
                        // failure is still reported under the token channel and recorded with -1.
                        if (code == 20001) {
                            Bundle bundle = new Bundle();
                            bundle.putInt("login_type", accountInfo.getType());
                            BaseLoginFragment.this.switchFragment(FragmentTokenErrorUI.class, bundle, 1);
                        } else if (code == -1) {
                            ToastUtil.showShort(ResourceHelper.getString(BaseLoginFragment.this.mActivity,
                                    "global_lib_warm_prompt_hint"));
                        }
                        RecordRegistry.getSdkTracker()
                                .recordLoginFail(ConvertUtil.toLoginTypeName(accountInfo.getType()),
                                        "token", code + ":" + errorMsg);
                        LoginCallbackDecorator.recordLoginFailure(-1,
                                ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message + " : " + errorMsg);
                    }

                    @Override
                    protected void onSuccess(LoginBean data) {
                        LoginPostProcessFlow.proceedAfterLogin(activity, fragment, data,
                                data.getLoginType(), false);
                        // Success events for this path are tagged token instead of user, matching
                        // the failure events above.
                        RecordRegistry.getSdkTracker()
                                .recordLoginSuccess(ConvertUtil.toLoginTypeName(data.getLoginType()),
                                        data.getUid(), "token");
                    }
                }, true);
    }
}
