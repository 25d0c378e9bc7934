/*
 * Static entry points the game calls for login, binding, unbinding, account deletion, share codes,
 * QR scanning, activation codes and the legal pages. Most public methods pass the same gates in
 * order: a debounce or a config retry, an init check, a tracking event, and then a request through
 * ApiServiceManager2 or a native screen from ThirdAssistPlatform. All of them share state through
 * the SdkSessionManager singleton. The current login type is set there before a login starts, and
 * the logged-in UserInfo and the cached ThirdInfo are read from it. Results go back through the
 * caller's callback or the session's login callback, and a call dropped by a gate returns without
 * invoking any callback.
 */
package com.wellevia.global.core.platform.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.ActivateCodeKg;
import com.wellevia.global.core.bean.ActivateCodeResultBean;
import com.wellevia.global.core.bean.GetConfigBean;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.PrivacyLinkResultBean;
import com.wellevia.global.core.bean.ShareCode;
import com.wellevia.global.core.bean.ThirdInfo;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.cdk.record.CdkRecorderImpl;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.internal.login.LoginEntryFlow;
import com.wellevia.global.core.internal.login.LoginPostProcessFlow;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.permission.PermissionUtil2;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.GameAccountDeleteObserver;
import com.wellevia.global.core.net.observer.GameGuestLoginObserver;
import com.wellevia.global.core.net.observer.GameLoginObserver;
import com.wellevia.global.core.net.observer.GameNewGuestObserver;
import com.wellevia.global.core.net.observer.GameThirdBindObserver;
import com.wellevia.global.core.net.observer.GameThirdGetInfoObserver;
import com.wellevia.global.core.net.observer.GameThirdLoginObserver;
import com.wellevia.global.core.net.observer.GameTokenLoginObserver;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.platform.InitAssistPlatform;
import com.wellevia.global.core.platform.ThirdAssistPlatform;
import com.wellevia.global.core.ui.ActivityPhone;
import com.wellevia.global.core.ui.FragmentLegalTerms;
import com.wellevia.global.core.ui.FragmentQrScan;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;
import com.wellevia.global.core.utils.AlertDialogUtil;
import com.wellevia.global.core.utils.ConfigChecker;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.core.utils.DeviceUtil;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * SDK 游戏侧能力业务模块
 *
 */
public class GamePlatform {

    /**
     * Prefix joined to the front of log messages written with it, so entries from this class can
     * be picked out.
     */
    private static final String TAG = "---GamePlatform---";

    /**
     * 游戏登录 游客登录
     */
    public static void loginGuest(Context context, boolean isRecord) {
        // 需要重试时由重试回调重新发起
        if (InitAssistPlatform.openRetryIfNoConfig(context, () -> retryGuestLogin(context, isRecord))) {
            // Reached only when openRetryIfNoConfig returned true and took over the call. Its
            // lambda replays loginGuest through retryGuestLogin with the same isRecord, so nothing
            // more runs now.
            LogUtil.logDebug(TAG + "guestLoginByGame retry");
            return;
        }
        // Returns silently when init has not been called, and the caller gets no result because
        // this method has no callback of its own.
        if (!ConfigChecker.checkInitCalled(context, "guestLoginByGame")) {
            return;
        }

        // isRecord gates the tracking event, so replays from the error dialog, which pass false,
        // do not count a second guest login attempt.
        if (isRecord) {
            RecordRegistry.getSdkTracker().recordCallGuestLoginByGame();
        }
        // 游客登录
        SdkSessionManager.getInstance().setLoginMethod("guest");
        // The cast requires context to be an Activity; any other Context throws ClassCastException
        // before a request is made. Verification and the guest request run inside
        // RecaptchaManager, and GameGuestLoginObserver takes the outcome along with the error
        // callback below.
        RecaptchaManager.verifyGuest((Activity)context, false, new GameGuestLoginObserver(context, new IGlobalSdkAPICallback.IErrorCallback() {
            @Override
            public void onError(int code, String errorMsg) {
                View.OnClickListener retryListener = new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The retry starts the whole flow again, including the config retry and
                        // init checks, with isRecord false.
                        loginGuest(context, false);
                    }
                };
                // Shows the error code and message in a dialog whose retry button runs the
                // listener above.
                AlertDialogUtil.showErrorDialog(context, code, errorMsg, retryListener);
            }
        }));
    }

    public static void getDeviceTokens(Context context, final IGlobalSdkAPICallback.IGetDeviceTokenCallback callback) {
        // This check only logs and does not return, so a call made before init finishes still goes
        // on to the checkInitCalled gate below.
        if (!SdkSessionManager.getInstance().isInit()) {
            LogUtil.logError(TAG + "getDeviceTokens must call after init finished");
        }

        if (!ConfigChecker.checkInitCalled(context, "getDeviceTokens")) {
            return;
        }
        // Three separate records are made on every call that passes the init gate, before the
        // tokens are requested.
        RecordRegistry.getSdkTracker().recordCallGetDeviceTokens();
        RecordRegistry.getSdkTracker().recordOpenFastLoginListView();
        RecordRegistry.getSdkRecorder().trackEvent("getDeviceTokens", null);

        // LoginEntryFlow performs the request and reports to callback. This method never calls
        // callback itself, even when it returns early.
        LoginEntryFlow.getDeviceTokens(context, callback);
    }


    /**
     * Opens the terms page in WebViewProxyActivity, built as the session's terms URL followed by
     * the localized global_lib_html_suffix string. With no terms URL it shows a short hint toast
     * instead.
     */
    private static void openHelpPage(Context context) {
        if (!TextUtils.isEmpty(SdkSessionManager.getInstance().getProtocolUrl())) {
            WebViewProxyActivity.openUrl(context, SdkSessionManager.getInstance().getProtocolUrl() + ResourceHelper.getString(context, "global_lib_html_suffix"), true);
        } else {
            // The toast text is read through a context that has the locale from
            // LanguageUtil.resolveLocale applied.
            ToastUtil.showShort(ResourceHelper.getString(LanguageUtil.applyLocale(context, LanguageUtil.resolveLocale(context)), "global_lib_warm_prompt_hint"));
        }
    }

    /**
     * Chooses between two ways to show the privacy page. When the config's privacy link type is
     * "1" it asks the server for a per-user link; otherwise it falls back to openHelpPage. For
     * example, a null config or a type of "0" goes straight to the help page.
     */
    private static void openPrivacyPage(Context context) {
        GetConfigBean getConfigBean = SdkSessionManager.getInstance().getConfigBean();
        if (getConfigBean != null && "1".equals(getConfigBean.getPrivacyLikeType())) {
            UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
            // The server request needs an Activity and a logged-in user with both uid and token.
            // If any of these is missing, the user only sees the hint toast and no request is
            // sent.
            if (!(context instanceof Activity) || userInfo == null || TextUtils.isEmpty(userInfo.getUid()) || TextUtils.isEmpty(userInfo.getToken())) {
                ToastUtil.showShort(ResourceHelper.getString(LanguageUtil.applyLocale(context, LanguageUtil.resolveLocale(context)), "global_lib_warm_prompt_hint"));
                return;
            }
            ApiServiceManager2.getPrivacyLink((Activity)context, userInfo.getUid(), userInfo.getToken(), new BaseGameObserver<PrivacyLinkResultBean>(context) {
                @Override
                protected void onSuccess(PrivacyLinkResultBean data) {
                    // A successful response without a link is treated like a failure and shows the
                    // same hint toast.
                    if (data == null || TextUtils.isEmpty(data.getPrivacyLink())) {
                        ToastUtil.showShort(ResourceHelper.getString(LanguageUtil.applyLocale(context, LanguageUtil.resolveLocale(context)), "global_lib_warm_prompt_hint"));
                    } else {
                        WebViewProxyActivity.openUrl(context, data.getPrivacyLink(), true);
                    }
                }

                @Override
                protected void onError(int errCode, String errMsg) {
                    LogUtil.logError("---GameObserver---getPrivacyLink onError : " + errMsg);
                    ToastUtil.showShort(ResourceHelper.getString(LanguageUtil.applyLocale(context, LanguageUtil.resolveLocale(context)), "global_lib_warm_prompt_hint"));
                }

                @Override
                protected String setTag() {
                    // Uses the context's string form as the observer tag, the same pattern the
                    // other observers in this class follow.
                    return context.toString();
                }
            });
        } else {
            openHelpPage(context);
        }
    }

    /**
     * Each retry helper forwards to its public method with unchanged arguments, giving each
     * openRetryIfNoConfig lambda a named target.
     */
    private static void retryLoginByGame(Context context, String uid, String token, String clientLoginType, boolean isRecord) {
        loginByGame(context, uid, token, clientLoginType, isRecord);
    }

    private static void retryNewGuestLogin(Context context, String uid, String token, boolean isRecord, IGlobalSdkAPICallback.INewGuestLoginCallback callback) {
        newGuestLoginByGame(context, uid, token, isRecord, callback);
    }

    private static void retryGuestLogin(Context context, boolean isRecord) {
        loginGuest(context, isRecord);
    }

    private static void retryLoginByMobilePhone(Context context) {
        loginByMobilePhone(context);
    }

    /**
     * 游戏登录 Token登录
     */
    public static void loginByGame(Context context, String uid, String token, String clientLoginType, boolean isRecord) {
        // 需要重试时由重试回调重新发起
        if (InitAssistPlatform.openRetryIfNoConfig(context, () -> retryLoginByGame(context, uid, token, clientLoginType, isRecord))) {
            // openRetryIfNoConfig has taken over; its lambda replays this call with the same uid,
            // token, login type and isRecord.
            LogUtil.logDebug(TAG + "loginByGame retry");
            return;
        }
        // Unlike checkInitCalled, this gate also receives the call's arguments in an array. A
        // false result ends the call without notifying the login callback.
        if (!ConfigChecker.checkInitialized(context, "loginByGame", new Object[]{uid, token, clientLoginType, isRecord})) {
            return;
        }

        // Token登录
        if (isRecord) {
            RecordRegistry.getSdkTracker().recordCallLoginByGame();
        }
        // The client's login type string is converted to the server's numeric type, which is sent
        // with the request and also given to the observer.
        int svrLoginType = ConvertUtil.clientToServer(clientLoginType);
        // The current login type is set to "token" before the request, so the failure handler
        // below reports it as the type.
        SdkSessionManager.getInstance().setLoginMethod("token");
        ApiServiceManager2.loginByType(context, token, uid, svrLoginType, new GameTokenLoginObserver(context, svrLoginType, new IGlobalSdkAPICallback.IErrorCallback() {
            @Override
            public void onError(int errCode, String errorMsg) {
                // Failures go to the session-wide login callback, if one is set, rather than to a
                // per-call callback. The uid is removed from the local store whether or not a
                // login callback exists.
                if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                    SdkSessionManager.getInstance().getLoginCallback().onLoginFail(errCode, errorMsg, SdkSessionManager.getInstance().getLoginMethod());
                }
                // Login failed, remove the local record of this uid
                DbManager.getInstance().deleteAccountByUidAsync(uid);
            }
        }), false);
    }

    /**
     * 绑定手机号
     */
    public static void bindMobilePhone(Context context, IGlobalSdkAPICallback.IThirdBindCallback callback) {
        if (!ConfigChecker.checkInitCalled(context, "bindMobilePhone")) {
            return;
        }
        // Opens the transparent phone register screen. The listener overrides only success and
        // cancel.
        ThirdAssistPlatform.startPhoneRegisterTransparent(context, new NativeLoginResultListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                LogUtil.logDebug(TAG + "bindMobilePhone onSuccess");
                // On success the new login replaces the session login and is saved to the database
                // before the callback runs. The uid and token passed to onBindSuccess are
                // therefore read back from the updated session.
                SdkSessionManager.getInstance().setLoginInfo(loginBean);
                DbManager.getInstance().saveAccount(loginBean);
                callback.onBindSuccess(SdkSessionManager.getInstance().getUserInfo().getUid(), SdkSessionManager.getInstance().getUserInfo().getToken());
            }

            @Override
            public void onCancel() {
                LogUtil.logDebug(TAG + "bindMobilePhone onCancel");
                // A cancel is reported as a bind failure with the LOGIN_THIRD_AUTH_CANCEL code and
                // message.
                callback.onBindFail(ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.code, ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.message);
            }
        });
    }

    /**
     * 第三方登录
     */
    public static void thirdLoginByGame(Context context, String clientLoginType, boolean isForcedLogin) {
        // 防抖
        if (AppRunStateUtil.isDuplicateTag("thirdLoginByGame")) {
            // isDuplicateTag drops a repeated call with the same tag, and the call returns without
            // any callback.
            return;
        }

        if (!ConfigChecker.checkInitialized(context, "thirdLoginByGame", new Object[]{clientLoginType, isForcedLogin})) {
            return;
        }
        RecordRegistry.getSdkTracker().recordCallThirdLoginByGame();
        int svrLoginType = ConvertUtil.clientToServer(clientLoginType);
        SdkSessionManager.getInstance().setLoginMethod("third");
        // Server types 7, 8, 18 and 26 are handled by native screens in loginByThirdType; every
        // other type goes through a third-party platform.
        if (svrLoginType == ILoginType.PHONE || svrLoginType == ILoginType.EMAIL || svrLoginType == ILoginType.SHARE_CODE
                || svrLoginType == ILoginType.GUEST_PASSWORD) {
            loginByThirdType(context, svrLoginType);
        } else {
            // When the call is not forced and the cached ThirdInfo has the same client type as
            // requested, its stored credentials go straight to the server login, with no new
            // authorization. With isForcedLogin true, the call always takes the
            // ThirdAssistPlatform authorization path.
            if (!isForcedLogin && (SdkSessionManager.getInstance().getThirdInfo() != null &&
                    SdkSessionManager.getInstance().getThirdInfo().getThirdType().equals(clientLoginType))) {
                ThirdInfo thirdInfo = SdkSessionManager.getInstance().getThirdInfo();
                // The server type sent is converted from the cached ThirdInfo's type, and
                // GameThirdLoginObserver handles the response.
                ApiServiceManager2.loginByThirdInfo(context, ConvertUtil.clientToServer(thirdInfo.getThirdType()), thirdInfo, new GameThirdLoginObserver(context, ConvertUtil.clientToServer(clientLoginType)));
            } else {
                ThirdAssistPlatform.launchLogin(context, svrLoginType);
            }
        }
    }

    /**
     * 游客登录2
     */
    public static void newGuestLoginByGame(Context context, String uid, String token, boolean isRecord,
                                           IGlobalSdkAPICallback.INewGuestLoginCallback callback) {
        if (InitAssistPlatform.openRetryIfNoConfig(context, () -> retryNewGuestLogin(context, uid, token, isRecord, callback))) {
            // Config retry has taken over; its lambda replays the call with the same uid, token,
            // isRecord and callback.
            LogUtil.logDebug(TAG + "newGuestLoginByGame retry");
            return;
        }
        if (!ConfigChecker.checkInitialized(context, "newGuestLoginByGame", new Object[]{uid, token, isRecord})) {
            return;
        }

        // Replays started from the error dialog pass isRecord false, so only the first attempt is
        // tracked.
        if (isRecord) {
            RecordRegistry.getSdkTracker().recordCallNewGuestLoginByGame();
        }
        // Requires an Activity context because of the cast. Unlike loginGuest, this passes the
        // caller's uid and token and does not set the current login type. Errors go to
        // GuestLoginErrorHandler, which keeps uid, token and callback so it can replay this method
        // from a retry dialog.
        RecaptchaManager.verifyNewGuest((Activity)context, token, uid, false, new GameNewGuestObserver(
                context, callback, new GuestLoginErrorHandler(context, uid, token, callback)));
    }

    /**
     * 手机号登录
     */
    public static void loginByMobilePhone(Context context) {
        // When config is missing, openRetryIfNoConfig returns true and keeps the lambda to call
        // this method again later, and the current call stops.
        if (InitAssistPlatform.openRetryIfNoConfig(context, () -> retryLoginByMobilePhone(context))) {
            LogUtil.logDebug(TAG + "loginByMobilePhone retry");
            return;
        }
        if (!ConfigChecker.checkInitCalled(context, "loginByMobilePhone")) {
            return;
        }
        // The login type is set to "phone" before the screen opens, so later handling sees this
        // type.
        SdkSessionManager.getInstance().setLoginMethod("phone");
        ThirdAssistPlatform.startPhoneLogin(context, new NativeLoginResultListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                LogUtil.logDebug(TAG + "loginByMobilePhone onSuccess");
                // A successful native login is handed to LoginPostProcessFlow with the bean's own
                // login type. The cast requires context to be an Activity.
                LoginPostProcessFlow.proceedAfterLogin((Activity)context, null, loginBean, loginBean.getLoginType(),
                        true);
            }

            @Override
            public void onCancel() {
                LogUtil.logDebug(TAG + "loginByMobilePhone onCancel");
                // A cancel goes to the session's login callback only if one is registered;
                // otherwise it is silently dropped.
                if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                    SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
                }
            }
        });
    }

    /**
     *  第三方登录方式的登录
     */
    private static void loginByThirdType(Context context, int svrLoginType) {
        // One listener serves all four native screens. Success and cancel behave as in
        // loginByMobilePhone, and a failure is reported with the LOGIN_THIRD_AUTH_FAIL code and
        // the type "third".
        NativeLoginResultListener<LoginBean> resultListener = new NativeLoginResultListener<LoginBean>() {
            @Override
            public void onSuccess(LoginBean loginBean) {
                LoginPostProcessFlow.proceedAfterLogin((Activity)context, null, loginBean, loginBean.getLoginType(),
                        true);
            }

            @Override
            public void onCancel() {
                if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                    SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
                }
            }

            @Override
            public void onLoginFail(Throwable t) {
                if (SdkSessionManager.getInstance().getLoginCallback() != null) {
                    IGlobalSdkAPICallback.ILoginCallback callback = SdkSessionManager.getInstance().getLoginCallback();
                    callback.onLoginFail(ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code, ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message, "third");
                }
            }
        };
        // Type 7 opens phone login, 8 opens email login and 18 opens share code login. Any other
        // value opens guest password login, and when called from thirdLoginByGame that value can
        // only be 26.
        if (svrLoginType == ILoginType.PHONE) {
            ThirdAssistPlatform.startPhoneLogin(context, resultListener);
        } else if (svrLoginType == ILoginType.EMAIL) {
            ThirdAssistPlatform.startEmailLogin(context, resultListener);
        } else if (svrLoginType == ILoginType.SHARE_CODE) {
            ThirdAssistPlatform.startShareCodeLogin(context, false, resultListener);
        } else {
            ThirdAssistPlatform.startGuestPasswordLogin(context, resultListener);
        }
    }

    /**
     * 第三方绑定
     */
    public static void bindThirdByGame(Context context, String uid, String token, String clientLoginType, boolean isForcedLogin, IGlobalSdkAPICallback.IThirdBindCallback thirdBindCallback) {
        // 防抖
        if (AppRunStateUtil.isDuplicateTag("bindThirdByGame")) {
            // A dropped duplicate call returns without calling thirdBindCallback.
            return;
        }
        if (!ConfigChecker.checkInitialized(context, "bindThirdByGame", new Object[]{uid, token, clientLoginType, isForcedLogin})) {
            return;
        }
        RecordRegistry.getSdkTracker().recordCallGuestBindThirdByGame();
        int svrThirdType = ConvertUtil.clientToServer(clientLoginType);
        // Only 7, 8 and 26 are bound through native screens here. Type 18 is not in this set, so
        // it takes the third-party path below.
        if (svrThirdType == ILoginType.PHONE || svrThirdType == ILoginType.EMAIL || svrThirdType == ILoginType.GUEST_PASSWORD) {
            bindNativeThird(context, svrThirdType, uid, token, thirdBindCallback);
        } else {
            // Same cache rule as thirdLoginByGame: when not forced and a cached ThirdInfo of the
            // same type exists, its credentials are bound directly using the caller's token and
            // uid.
            if (!isForcedLogin && (SdkSessionManager.getInstance().getThirdInfo() != null &&
                    SdkSessionManager.getInstance().getThirdInfo().getThirdType().equals(clientLoginType))) {
                ThirdInfo thirdInfo = SdkSessionManager.getInstance().getThirdInfo();


                ApiServiceManager2.bindGuestThird(context, token, uid, ConvertUtil.clientToServer(thirdInfo.getThirdType()), thirdInfo,
                        new GameThirdBindObserver(context, thirdBindCallback));
            } else {
                // Otherwise ThirdAssistPlatform authorizes with the platform, performs the bind
                // and reports to thirdBindCallback.
                ThirdAssistPlatform.bindThirdAccount(context, svrThirdType, token, uid, thirdBindCallback);
            }
        }
    }

    /**
     * Binds a native account type to the logged-in user only when the caller's uid and token both
     * equal those in the session. A mismatch or no session fails at once with
     * ACCOUNT_NOT_LOGGED_IN; for example, a token from an earlier login fails even though the uid
     * matches.
     */
    private static void bindNativeThird(Context context, int svrLoginType, String uid, String token,
                                        IGlobalSdkAPICallback.IThirdBindCallback callback) {
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        // 账号相关字段一致性校验
        if (userInfo != null && TextUtils.equals(uid, userInfo.getUid()) && TextUtils.equals(token, userInfo.getToken())) {
            NativeLoginResultListener<LoginBean> resultListener = new NativeLoginResultListener<LoginBean>() {
                @Override
                public void onSuccess(LoginBean loginBean) {
                    // The returned login replaces the session and stored login before
                    // onBindSuccess, which receives the new bean's uid and token.
                    SdkSessionManager.getInstance().setLoginInfo(loginBean);
                    DbManager.getInstance().saveAccount(loginBean);
                    callback.onBindSuccess(loginBean.getUid(), loginBean.getToken());
                }

                @Override
                public void onCancel() {
                    callback.onBindFail(ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.code, ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.message);
                }

                @Override
                public void onLoginFail(Throwable t) {
                    callback.onBindFail(ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code, ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message);
                }
            };
            // Type 7 opens the transparent phone register screen and 8 opens email bind. Anything
            // else opens guest password reset, and from bindThirdByGame that can only be 26.
            if (svrLoginType == ILoginType.PHONE) {
                ThirdAssistPlatform.startPhoneRegisterTransparent(context, resultListener);
            } else if (svrLoginType == ILoginType.EMAIL) {
                ThirdAssistPlatform.startEmailRegister(context, resultListener);
            } else {
                ThirdAssistPlatform.startGuestPasswordReset(context, resultListener);
            }
        } else {
            callback.onBindFail(ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN.code, ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN.message);
        }
    }

    /**
     * 第三方解绑
     */
    public static void unBindThird(Context context, String uid, String token, String clientLoginType, IGlobalSdkAPICallback.IThirdUnBindCallback unBindCallback) {
        // 防抖
        if (AppRunStateUtil.isDuplicateTag("unBindThirdByGame")) {
            return;
        }
        if (!ConfigChecker.checkInitialized(context, "unBindThirdByGame", new Object[]{uid, token, clientLoginType})) {
            return;
        }
        // A second gate: when unbinding is not supported, checkUnbindSupported returns false and
        // the call ends without calling unBindCallback.
        if (!ConfigChecker.checkUnbindSupported(context)) {
            return;
        }
        // The unbind is tracked with the uid, the current device id and the client type before the
        // request is sent.
        RecordRegistry.getSdkTracker().recordUnbindThird(uid, DeviceUtil.getCurrentDeviceId(context), clientLoginType);
        ApiServiceManager2.unbindThird(context, ConvertUtil.clientToServer(clientLoginType), token, uid, new BaseGameObserver<LoginBean>(context) {
            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onSuccess(LoginBean data) {
                LogUtil.logDebug("---GameObserver---unBindThirdByGame thirdUnbind onSuccess : " + data.toString());
                // The server answers with a new login, which replaces the session and stored login
                // before the callback gets its uid and token.
                SdkSessionManager.getInstance().setLoginInfo(data);
                DbManager.getInstance().saveAccount(data);
                unBindCallback.onUnBindSuccess(data.getUid(), data.getToken());
            }

            @Override
            protected void onError(int errCode, String errorMsg) {
                LogUtil.logError("---GameObserver---unBindThirdByGame thirdUnbind errorMsg : " + errorMsg);
                unBindCallback.onUnBindFail(errCode, errorMsg);
            }
        });
    }

    /**
     * 账号解绑,删除游客
     */
    public static void deleteGuestToUnBind(Context context, String uid, String token, IGlobalSdkAPICallback.ICommonCallBack<Object> commonCallBack) {
        // 防抖
        if (AppRunStateUtil.isDuplicateTag("deleteGuestToUnBind")) {
            return;
        }
        if (!ConfigChecker.checkInitialized(context, "deleteGuestToUnBind", new Object[]{uid, token})) {
            return;
        }
        if (!ConfigChecker.checkUnbindSupported(context)) {
            return;
        }
        // The deletion is tracked with the uid and the current device id before the request is
        // sent.
        RecordRegistry.getSdkTracker().recordDeleteGuest(uid, DeviceUtil.getCurrentDeviceId(context));
        ApiServiceManager2.deleteGuest(context, uid, token, new BaseGameObserver<Object>(context) {
            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onSuccess(Object data) {
                LogUtil.logDebug("---GameObserver---deleteGuestToUnBind deleteGuest success : " + data.toString());
                // The session user is removed from the database, and the session is logged out,
                // only when its type is "0". Other users keep their session. onSuccess runs in
                // both cases, after any logout.
                UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
                if (userInfo != null && String.valueOf(0).equals(userInfo.getType())) {
                    LogUtil.logDebug("---GameObserver---deleteGuestToUnBind logout cause guest delete itself");
                    DbManager.getInstance().deleteAccountByUidAsync(userInfo.getUid());
                    SdkSessionManager.getInstance().cleanForLogout(context);
                }
                commonCallBack.onSuccess(data);
            }

            @Override
            protected void onError(int errCode, String errorMsg) {
                LogUtil.logError("---GameObserver---deleteGuestToUnBind deleteGuest onError : " + errorMsg);
                commonCallBack.onFail(errCode, errorMsg);
            }
        });
    }

    /**
     * 三方查询信息
     */
    public static void checkThirdUser(Context context, String clientThirdType, boolean isForcedLogin,
                                      IGlobalSdkAPICallback.ICheckThirdUserCallback checkThirdUserCallback) {
        // 防抖
        if (AppRunStateUtil.isDuplicateTag("checkThirdUserByGame")) {
            return;
        }
        if (!ConfigChecker.checkInitialized(context, "checkThirdUserByGame", new Object[]{clientThirdType, isForcedLogin})) {
            return;
        }

        // Tracking runs before the login check, so a call made without a logged-in user is still
        // counted.
        RecordRegistry.getSdkTracker().recordCallCheckThirdUserByGame();
        // Without a logged-in user the call only logs and returns, and checkThirdUserCallback is
        // not called.
        if (SdkSessionManager.getInstance().getUserInfo() == null) {
            LogUtil.logDebug(TAG + "checkThirdUserByGame must call after login");
            return;
        }

        int svrThirdType = ConvertUtil.clientToServer(clientThirdType);

        // When not forced and a cached ThirdInfo of the same type exists, the cached credentials
        // are checked using the session's token. Otherwise ThirdAssistPlatform authorizes first
        // and then checks.
        if (!isForcedLogin && (SdkSessionManager.getInstance().getThirdInfo() != null &&
                SdkSessionManager.getInstance().getThirdInfo().getThirdType().equals(clientThirdType))) {
            ThirdInfo thirdInfo = SdkSessionManager.getInstance().getThirdInfo();
            ApiServiceManager2.getThirdUserInfo(context, ConvertUtil.clientToServer(thirdInfo.getThirdType()), SdkSessionManager.getInstance().getUserInfo().getToken(),
                    thirdInfo, new GameThirdGetInfoObserver(context, checkThirdUserCallback));
        } else {
            ThirdAssistPlatform.thirdAuthAndCheck(context, svrThirdType, checkThirdUserCallback);
        }
    }


    public static void openPrivacyTips(Context context, IGlobalSdkAPICallback.IPrivacyCallback privacyCallback) {
        // 防抖
        if (AppRunStateUtil.isDuplicateTag("openPPTipsByGame")) {
            return;
        }
        if (!ConfigChecker.checkInitCalled(context, "openPPTipsByGame")) {
            return;
        }
        RecordRegistry.getSdkTracker().recordCallOpenPpTipsByGame();

        // Only onAgreed is overridden, so agreement is the only result forwarded to
        // privacyCallback.
        LoginEntryFlow.initLegalTerms(context, new FragmentLegalTerms.LegalTermsCallback() {
            @Override
            public void onAgreed() {
                privacyCallback.onAgree();
            }
        });
    }

    public static void deleteAccount(Context context, IGlobalSdkAPICallback.IDelAccountCallback callback){
        if (!ConfigChecker.checkInitCalled(context, "deleteAccountByGame")) return;
        // Uses the session's uid and token rather than arguments. Without a login it logs an error
        // and returns without calling callback.
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(TAG + "deleteAccountByGame must call after login");
            return;
        }
        // The current device id is sent as well, and GameAccountDeleteObserver delivers the result
        // to callback.
        ApiServiceManager2.deleteAccount(context, userInfo.getUid(), userInfo.getToken(), DeviceUtil.getCurrentDeviceId(context), new GameAccountDeleteObserver(context, callback));

    }

    /**
     * Shows the legal terms first and requests device tokens only from onAgreed, so no request is
     * made from here unless the user agrees.
     */
    private static void getDeviceTokensAfterTerms(Context context, IGlobalSdkAPICallback.IGetDeviceTokenCallback deviceTokenCallback) {
        LoginEntryFlow.initLegalTerms(context, new FragmentLegalTerms.LegalTermsCallback() {
            @Override
            public void onAgreed() {
                LoginEntryFlow.getDeviceTokens(context, deviceTokenCallback);
            }
        });
    }

    /**
     * 生成分享码
     */
    public static void createShareCode(Context context, String expireTimeFromNow, String deviceCountMax, final IGlobalSdkAPICallback.IGenerateShareCodeCallback generateCallback) {
        // The expiry and device limit are passed through as strings and are not checked here.
        if (!ConfigChecker.checkInitialized(context, "createShareCode", new Object[]{expireTimeFromNow, deviceCountMax})) {
            return;
        }
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(TAG + "generateShareCode must call after login");
            return;
        }
        ApiServiceManager2.generateLimitedShareCode(context, userInfo.getUid(), userInfo.getToken(), expireTimeFromNow, deviceCountMax,
                new BaseGameObserver<ShareCode>(context) {
                    @Override
                    protected String setTag() {
                        return context.toString();
                    }

                    @Override
                    protected void onSuccess(ShareCode data) {
                        // A successful response without a body is reported as failure code -1 with
                        // the text "network error". Tracking with the code and image URL happens
                        // only for non-null data.
                        if (data != null) {
                            RecordRegistry.getSdkTracker().recordCreateShareCode(data.getShareCode(), data.getImageUrl());
                            generateCallback.onSuccess(data);
                        } else {
                            generateCallback.onFail(-1, "network error");
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errorMsg) {
                        // Failures are still tracked, with an empty code and image URL.
                        RecordRegistry.getSdkTracker().recordCreateShareCode("", "");
                        generateCallback.onFail(errCode, errorMsg);
                    }
                });
    }

    /**
     * 查看分享码
     */
    public static void getShareCode( Context context, final IGlobalSdkAPICallback.IGetShareCodeCallback shareCodeCallback) {
        if (!ConfigChecker.checkInitCalled(context, "getShareCode")) {
            return;
        }
        // Declared final so the observer can read the uid for tracking when the response arrives.
        final UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(TAG + "generateShareCode must call after login");
            return;
        }
        ApiServiceManager2.getShareCode(context, userInfo.getUid(), userInfo.getToken(),
                new BaseGameObserver<ShareCode>(context) {
            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onSuccess(ShareCode data) {
                if (data != null) {
                    RecordRegistry.getSdkTracker().recordGetShareCode(userInfo.getUid(), data.getShareCode(), data.getImageUrl());
                    shareCodeCallback.onSuccess(data);
                } else {
                    // Null data and errors both track empty strings. Null data reports -1 "network
                    // error", while an error passes the server code and message on.
                    RecordRegistry.getSdkTracker().recordGetShareCode(userInfo.getUid(), "", "");
                    shareCodeCallback.onFail(-1, "network error");
                }
            }

            @Override
            protected void onError(int errCode, String errorMsg) {
                RecordRegistry.getSdkTracker().recordGetShareCode(userInfo.getUid(), "", "");
                shareCodeCallback.onFail(errCode, errorMsg);
            }
        });
    }

    /**
     * 通过分享码登录
     */
    public static void loginByShareCode(Context context, String shareCode) {
        if (!ConfigChecker.checkInitialized(context, "loginByShareCode", new Object[]{shareCode})) {
            return;
        }
        RecordRegistry.getSdkTracker().recordLoginByShareCode();
        // The login type "share" is set before the request. GameLoginObserver handles the result,
        // and this method reports nothing itself.
        SdkSessionManager.getInstance().setLoginMethod("share");
        ApiServiceManager2.loginByShareCode(context, shareCode, new GameLoginObserver(context));
    }

    public static void scanQRCode(Context context, IGlobalSdkAPICallback.IQrScanResultCallback scanResultCallback) {
        if (!ConfigChecker.checkInitCalled(context, "scanQRCode")) {
            return;
        }
        // LinkedHashMap keeps insertion order and maps each requested permission to its localized
        // reason; only the camera is requested.
        LinkedHashMap<String, String> permissions = new LinkedHashMap<>();
        // Filled from three resource keys in a fixed order, and PermissionUtil2 receives them by
        // position.
        String[] permissionTips = new String[3];
        Context localizedContext = LanguageUtil.applyLocale(context, LanguageUtil.resolveLocale(context));
        permissions.put("android.permission.CAMERA", ResourceHelper.getString(localizedContext,"global_lib_scan_camera"));
        permissionTips[0] = ResourceHelper.getString(localizedContext,"global_lib_scan_permission");
        permissionTips[1] = ResourceHelper.getString(localizedContext,"global_lib_scan_permission_retry");
        permissionTips[2] = ResourceHelper.getString(localizedContext,"global_lib_scan_permission_denied");

        // Requires an Activity context because of the cast. The true flag and the tips are passed
        // through to PermissionUtil2 unchanged.
        PermissionUtil2.requestPermissions((Activity)context, true,permissionTips, permissions, new PermissionUtil2.PermissionResultCallback() {
            @Override
            public void onPermissionResult(List<String> granted, List<String> denied, List<String> blocked) {
                // Any granted permission counts as success, and since only the camera is
                // requested, this means the camera was granted. The callback is stored on the
                // session before the transparent ActivityPhone hosting FragmentQrScan starts,
                // rather than sent in the Intent.
                if (granted.size() > 0) {
                    SdkSessionManager.getInstance().setQrScanResultCallback(scanResultCallback);
                    Bundle argsBundle = new Bundle();
                    argsBundle.putBoolean("activity_phone_transparent_key", true);
                    Intent targetIntent = ActivityPhone.getIntent(context, FragmentQrScan.class, argsBundle);
                    context.startActivity(targetIntent);
                } else {
                    // Both denied and blocked results report PERMISSION_CAMERA_DENIED.
                    scanResultCallback.onFail(ErrorCode.SdkError.PERMISSION_CAMERA_DENIED.code, ErrorCode.SdkError.PERMISSION_CAMERA_DENIED.message);
                }
            }
        });
    }

    /**
     * 废弃分享码
     */
    public static void invalidateShareCode(Context context, final IGlobalSdkAPICallback.IDisableShareCodeCallback disableShareCodeCallback) {
        if (!ConfigChecker.checkInitCalled(context, "invalidateShareCode")) {
            return;
        }
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(TAG + "generateShareCode must call after login");
            return;
        }
        ApiServiceManager2.invalidateShareCode(context, userInfo.getUid(), userInfo.getToken(),
                new BaseGameObserver<Object>(context) {
            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onError(int errCode, String errorMsg) {
                // The caller is notified first, and then the result, "failed" or "success", is
                // tracked.
                disableShareCodeCallback.onFail(errCode, errorMsg);
                RecordRegistry.getSdkTracker().recordInvalidateShareCode("failed");
            }

            @Override
            protected void onSuccess(Object data) {
                disableShareCodeCallback.onSuccess();
                RecordRegistry.getSdkTracker().recordInvalidateShareCode("success");
            }
        });
    }

    /**
     * 接口 检测是否可以直接激活
     */
    public static void activeNoUICheckUser(Context context, String serverId, final IGlobalSdkAPICallback.ICommonCallBack<Integer> checkCallBack){
        if (!ConfigChecker.checkInitialized(context, "activeNoUICheckUser", new Object[]{serverId})) {
            return;
        }
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(TAG + "activeNoUICheckUser must call after login");
            return;
        }
        // Asks the server whether the logged-in user can be activated on serverId, passing the
        // false flag through unchanged.
        ApiServiceManager2.getActivateCodeKg(context, userInfo.getUid(), userInfo.getToken(), serverId, false, new BaseGameObserver<ActivateCodeKg>(context) {
            @Override
            protected void onSuccess(ActivateCodeKg activateCodeKg) {
                LogUtil.logDebug("---GameObserver---activeNoUICheckUser onSuccess result=" + activateCodeKg.toString());
                // A null callback is allowed, and the result is then only logged as a warning.
                if (checkCallBack != null) {
                    // The reported value is kg, except that kg 1 with open type 2 is reported as
                    // 2. For example, kg 1 and open type 2 gives 2, kg 1 and open type 1 gives 1,
                    // and kg 0 gives 0.
                    if (activateCodeKg.getKg() == 1 && activateCodeKg.getOpenType() == 2) {
                        checkCallBack.onSuccess(2);
                    } else {
                        checkCallBack.onSuccess(activateCodeKg.getKg());
                    }
                } else {
                    LogUtil.logWarn("---GameObserver---activeNoUICheckUser onSuccess no callback");
                }
            }

            @Override
            protected void onError(int errCode, String errorMsg) {
                // For error code -1, the message is replaced by the localized global_cdk_timeout
                // string before it is logged and reported. Other codes keep the server message.
                if (errCode == -1) {
                    errorMsg = ResourceHelper.getString(mContext, "global_cdk_timeout");
                }
                LogUtil.logDebug("---GameObserver---activeNoUICheckUser onError code=" + errCode + " errorMsg=" + errorMsg);
                if (checkCallBack != null) {
                    checkCallBack.onFail(errCode, errorMsg);
                } else {
                    LogUtil.logWarn("---GameObserver---activeNoUICheckUser onError no callback");
                }
            }

            @Override
            protected String setTag() {
                return mContext.toString();
            }
        });
    }

    /**
     * 接口 激活码激活
     */
    public static void activeNoUIUserActivate(Activity context, String cdk, final IGlobalSdkAPICallback.IActivateCodeCallback activateCallBack) {
        if (!ConfigChecker.checkInitialized(context, "activeNoUIUserActivate", new Object[]{cdk})) {
            return;
        }
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logError(TAG + "activeNoUIUserActivate must call after login");
            return;
        }
        // The uid is captured once, so the tracking calls in the observer use the uid that sent
        // the request.
        String uid = userInfo.getUid();
        ApiServiceManager2.activateCode(context, uid, userInfo.getToken(), cdk, false, new BaseGameObserver<ActivateCodeResultBean>(context) {
            @Override
            protected void onSuccess(ActivateCodeResultBean activateCodeResultBean) {
                LogUtil.logDebug("---GameObserver---activeNoUIUserActivate onSuccess data=" + activateCodeResultBean.toString());
                // The success is recorded with CdkRecorderImpl before finish is called.
                CdkRecorderImpl.getInstance().trackVerifySuccess(mContext, uid, cdk);
                if (activateCallBack != null) {
                    activateCallBack.finish();
                } else {
                    LogUtil.logWarn("---GameObserver---activeNoUIUserActivate onSuccess no callback");
                }
            }

            @Override
            protected void onError(int errCode, String errorMsg) {
                // Code -1 replaces the message with the timeout text and skips the failure record.
                // Every other code records a verify failure with the server message.
                if (errCode == -1) {
                    errorMsg = ResourceHelper.getString(mContext, "global_cdk_timeout");
                } else {
                    CdkRecorderImpl.getInstance().trackVerifyFail(mContext, uid, cdk, errorMsg);
                }
                LogUtil.logDebug("---GameObserver---activeNoUIUserActivate onError code=" + errCode + " errorMsg=" + errorMsg);
                if (activateCallBack != null) {
                    activateCallBack.onFail(errCode, errorMsg);
                } else {
                    LogUtil.logWarn("---GameObserver---activeNoUIUserActivate onError no callback");
                }
            }

            @Override
            protected String setTag() {
                return mContext.toString();
            }
        });
    }

    public static void openTerms(Context context) {
        // A repeated call with the same tag is dropped, and no page opens.
        if (AppRunStateUtil.isDuplicateTag("openTermsByGame")) {
            return;
        }
        if (!ConfigChecker.checkInitCalled(context, "openTermsByGame")) {
            return;
        }
        RecordRegistry.getSdkTracker().recordCallOpenTermsByGame();

        // Routes through openPrivacyPage, which picks either the server privacy link or the terms
        // URL page based on config.
        openPrivacyPage(context);
    }
}
