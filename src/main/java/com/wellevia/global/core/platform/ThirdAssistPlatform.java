/*
 * Runs third-party authentication through ThirdLoginManager, stores the result as the session's
 * ThirdInfo, and then calls the matching ApiServiceManager2 endpoint: login, bind a guest account,
 * or check the account. cacheThirdLoginInfo must run before each server call, because those calls
 * read ThirdInfo back from SdkSessionManager rather than taking the result directly. The remaining
 * methods open the SDK's native login and registration screens by starting an activity with a
 * fragment class and a Bundle of flags. The result listener is stored in one of three places: the
 * session's login result listener, the session's login bean listener, or this class's static
 * loginListener.
 */
package com.wellevia.global.core.platform;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.exception.AppUninstallException;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.ThirdInfo;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.apj.ApjRegisterResultBean;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.GameThirdBindObserver;
import com.wellevia.global.core.net.observer.GameThirdGetInfoObserver;
import com.wellevia.global.core.net.observer.GameThirdLoginObserver;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.ActivityMigrationCodeLogin;
import com.wellevia.global.core.ui.ActivityPhone;
import com.wellevia.global.core.ui.FragmentEmailLoginMain;
import com.wellevia.global.core.ui.FragmentGuestPasswordReset;
import com.wellevia.global.core.ui.FragmentLoginGuestPassword;
import com.wellevia.global.core.ui.FragmentLoginShareCode;
import com.wellevia.global.core.ui.FragmentMigrationCodeLogin;
import com.wellevia.global.core.ui.FragmentPhoneLoginMain;
import com.wellevia.global.core.ui.apj.FragmentAPJLoginMain;
import com.wellevia.global.core.ui.base.NativeLoginResultListener;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.core.utils.LanguageUtil;
import com.wellevia.global.login.LoginCallback;
import com.wellevia.global.login.ThirdLoginManager;
import com.wellevia.global.login.ThirdLoginResult;

public class ThirdAssistPlatform {

    public static final String TAG = "---ThirdAssistPlatform---";
    /**
     * Set only by startGuestPasswordReset and startGuestPasswordLogin, and overwritten by each
     * call; it stays null until one of them runs. The other launchers store their listener in
     * SdkSessionManager instead.
     */
    private static NativeLoginResultListener<LoginBean> loginListener;

    public static void launchLogin(final Context context, final int loginType) {
        // The integer loginType is converted through ConvertUtil into the string type
        // ThirdLoginManager expects; the same conversion names the cached ThirdInfo type.
        ThirdLoginManager.getInstance().login(context, ConvertUtil.toLoginTypeName(loginType), new LoginCallback() {
            @Override
            public void onLoginSuccess(ThirdLoginResult info) {
                // Caching must come first, because the next line reads ThirdInfo from the session
                // to build the login request.
                cacheThirdLoginInfo(ConvertUtil.toLoginTypeName(loginType), info);
                ApiServiceManager2.loginByThirdInfo(context, loginType, SdkSessionManager.getInstance().getThirdInfo(), new GameThirdLoginObserver(context, loginType));
            }

            @Override
            public void onLoginCancel() {
                // A cancel goes to the session's login callback and is recorded as an event with
                // the text "code:message" of LOGIN_THIRD_AUTH_CANCEL.
                SdkSessionManager.getInstance().getLoginCallback().onLoginCancel();
                RecordRegistry.getSdkTracker().recordLoginFail(
                        ConvertUtil.toLoginTypeName(loginType), "user",
                        ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.code + ":" + ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.message
                );
            }

            @Override
            public void onLoginFail(@NonNull Throwable throwable) {
                // A toast is shown only when the provider app is missing and ConvertUtil returns a
                // non-empty tip. The failure is reported in every case.
                if (throwable instanceof AppUninstallException) {
                    // 三方app未安装
                    if (!TextUtils.isEmpty(ConvertUtil.getAppNotInstalledTip(context, loginType))) {
                        ToastUtil.showShort(ConvertUtil.getAppNotInstalledTip(context, loginType));
                    }
                }
                // The failure passes along the session's current login method as well as the fixed
                // auth-fail code and message.
                SdkSessionManager.getInstance().getLoginCallback().onLoginFail(
                        ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code, ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message,
                        SdkSessionManager.getInstance().getLoginMethod());
                // The recorded text is "code:message : " followed by the throwable's message,
                // which may read "null".
                RecordRegistry.getSdkTracker().recordLoginFail(
                        ConvertUtil.toLoginTypeName(loginType), "user",
                        ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code + ":" + ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message
                                + " : " + throwable.getMessage()
                );
            }
        });
    }

    public static void bindThirdAccount(final Context context, final int loginType, final String userName, final String password, final IGlobalSdkAPICallback.IThirdBindCallback callback) {
        // Uses bind rather than login on the manager. The server call then links the third-party
        // identity to the guest account named by userName and password.
        ThirdLoginManager.getInstance().bind(context, ConvertUtil.toLoginTypeName(loginType), new LoginCallback() {
            @Override
            public void onLoginSuccess(ThirdLoginResult info) {
                cacheThirdLoginInfo(ConvertUtil.toLoginTypeName(loginType), info);
                ApiServiceManager2.bindGuestThird(
                        context, userName, password, loginType, SdkSessionManager.getInstance().getThirdInfo(),
                        new GameThirdBindObserver(context, callback));
            }

            @Override
            public void onLoginCancel() {
                // Cancellation goes only to the bind callback; unlike launchLogin, nothing is
                // recorded as an event and the session login callback is not touched.
                callback.onBindFail(ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.code, ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.message);
            }

            @Override
            public void onLoginFail(@NonNull Throwable throwable) {
                LogUtil.logDebug(TAG + "三方认证失败");
                if (throwable instanceof AppUninstallException) {
                    // 三方app未安装
                    if (!TextUtils.isEmpty(ConvertUtil.getAppNotInstalledTip(context, loginType))) {
                        ToastUtil.showShort(ConvertUtil.getAppNotInstalledTip(context, loginType));
                    }
                }
                // 三方的认证失败
                String msg = ResourceHelper.getString(LanguageUtil.applyCurrentLocale(context), "global_lib_authority_fail");
                // The bind failure message is the localized global_lib_authority_fail string, not
                // the ErrorCode message; the code is still LOGIN_THIRD_AUTH_FAIL.
                callback.onBindFail(ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code, msg);
            }
        });
    }

    /**
     * Copies every field of the result into a new ThirdInfo and replaces the session's ThirdInfo
     * wholesale. Values from an earlier provider never carry over, and fields one provider doesn't
     * fill hold whatever its getters return.
     */
    public static void cacheThirdLoginInfo(String loginType, ThirdLoginResult info) {
        ThirdInfo thirdInfo = new ThirdInfo();
        thirdInfo.setThirdType(loginType);
        thirdInfo.setThirdId(info.getThirdId());
        thirdInfo.setThirdAuthToken(info.getThirdToken());
        thirdInfo.setThirdUsername(info.getThirdName());
        thirdInfo.setThirdEmail(info.getThirdEmail());
        thirdInfo.setThirdAvatar(info.getThirdAvatar());
        thirdInfo.setGoogleId(info.getGoogleId());
        thirdInfo.setAppleIdToken(info.getAppleIdToken());
        thirdInfo.setTwitterSecret(info.getTwitterSecret());
        thirdInfo.setLineIdToken(info.getLineIdToken());
        thirdInfo.setThirdCode(info.getThirdCode());
        thirdInfo.setExtra(info.getExtra());
        SdkSessionManager.getInstance().setThirdInfo(thirdInfo);
    }

    /**
     * Authenticates first, then asks the server whether the third-party identity belongs to a
     * user. The check requires an already logged-in user with a token.
     */
    public static void thirdAuthAndCheck(final Context context, final int loginType, final IGlobalSdkAPICallback.ICheckThirdUserCallback callback) {
        ThirdLoginManager.getInstance().login(context, ConvertUtil.toLoginTypeName(loginType), new LoginCallback() {
            @Override
            public void onLoginSuccess(ThirdLoginResult info) {
                cacheThirdLoginInfo(ConvertUtil.toLoginTypeName(loginType), info);
                // 查询用户是否存在
                UserInfo user = SdkSessionManager.getInstance().getUserInfo();
                // The new ThirdInfo is already cached before this check, so the session holds the
                // fresh third-party data even when the check fails as not logged in.
                if (user == null || TextUtils.isEmpty(user.getToken())) {
                    LogUtil.logError(TAG + "thirdAuthAndCheck userInfo is null or token is empty");
                    callback.onCheckFail(ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN.code, ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN.message);
                    return;
                }
                // The request sends the logged-in user's token along with the cached ThirdInfo,
                // whatever loginType was passed.
                ApiServiceManager2.getThirdUserInfo(context, loginType, user.getToken(),
                        SdkSessionManager.getInstance().getThirdInfo(), new GameThirdGetInfoObserver(context, callback));
            }

            @Override
            public void onLoginCancel() {
                callback.onCheckFail(ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.code, ErrorCode.SdkError.LOGIN_THIRD_AUTH_CANCEL.message);
            }

            @Override
            public void onLoginFail(@NonNull Throwable throwable) {
                if (throwable instanceof AppUninstallException) {
                    // 三方app未安装
                    if (!TextUtils.isEmpty(ConvertUtil.getAppNotInstalledTip(context, loginType))) {
                        ToastUtil.showShort(ConvertUtil.getAppNotInstalledTip(context, loginType));
                    }
                }
                callback.onCheckFail(ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.code, ErrorCode.SdkError.LOGIN_THIRD_AUTH_FAIL.message);
            }
        });
    }
    /**
     * Stores the listener in the session before starting the activity, so the fragment can deliver
     * its result. loginType 8 opens FragmentEmailLoginMain and any other value opens
     * FragmentPhoneLoginMain; for example, startPhoneLogin passes 7 and gets the phone fragment.
     */
    private static void launchPhoneActivity(Context context, boolean isLogin, int loginType, boolean isTransparent, boolean isOnlyLogin, NativeLoginResultListener<LoginBean> listener) {
        SdkSessionManager.getInstance().setLoginResultListener(listener);
        Bundle bundle = new Bundle();
        // These three keys carry the transparency, login-versus-register and only-login flags into
        // ActivityPhone and its fragment.
        bundle.putBoolean("activity_phone_transparent_key", isTransparent);
        bundle.putBoolean("fragment_phone_is_login", isLogin);
        bundle.putBoolean("is_only_login_type", isOnlyLogin);
        // 8 为邮箱，其余为手机号
        context.startActivity(ActivityPhone.getIntent(context,
                loginType == ILoginType.EMAIL ? FragmentEmailLoginMain.class : FragmentPhoneLoginMain.class, bundle));
    }
    /**
     * Reuses ActivityPhone and its transparency and login keys, with the APJ fragment. It never
     * sets is_only_login_type.
     */
    private static void launchApjActivity(Context context, boolean isLogin, boolean isTransparent, NativeLoginResultListener<ApjRegisterResultBean> listener) {
        SdkSessionManager.getInstance().setLoginResultListener(listener);
        Bundle bundle = new Bundle();
        bundle.putBoolean("activity_phone_transparent_key", isTransparent);
        bundle.putBoolean("fragment_phone_is_login", isLogin);
        context.startActivity(ActivityPhone.getIntent(context, FragmentAPJLoginMain.class, bundle));
    }

    public static NativeLoginResultListener<LoginBean> getLoginListener() {
        // Returns null until a guest password screen has been launched.
        return loginListener;
    }

    /**
     * 邮箱登陆/注册
     */
    public static void startEmailLogin(Context context, NativeLoginResultListener<LoginBean> nativeListener) {
        // The only email entry that opens a non-transparent activity.
        launchPhoneActivity(context, true, 8, false, false, nativeListener);
    }
    /**
     * 邮箱登陆/注册
     */
    public static void startEmailRegister(Context context, NativeLoginResultListener<LoginBean> nativeListener) {
        // Passes isLogin false, so the email screen starts in registration mode, shown
        // transparently.
        launchPhoneActivity(context, false, 8, true, false, nativeListener);
    }

    /**
     * 邮箱登陆/注册
     */
    public static void startEmailLoginByType(Context context, boolean isOnlyLogin, NativeLoginResultListener<LoginBean> nativeListener) {
        // The only email launcher that passes a caller-chosen isOnlyLogin; the others pass false.
        launchPhoneActivity(context, true, 8, true, isOnlyLogin, nativeListener);
    }

    /**
     * APJ注册
     */
    public static void startApjRegister(Context context, NativeLoginResultListener<ApjRegisterResultBean> nativeListener) {
        // Register and login for APJ differ only in isLogin; both are transparent.
        launchApjActivity(context, false, true, nativeListener);
    }
    /**
     * APJ登陆/注册
     */
    public static void startApjLogin(Context context, NativeLoginResultListener<ApjRegisterResultBean> nativeListener) {
        // Same as startApjRegister except isLogin is true.
        launchApjActivity(context, true, true, nativeListener);
    }
    /**
     * 手机号登陆/注册
     */
    public static void startPhoneLogin(Context context, NativeLoginResultListener<LoginBean> nativeListener) {
        // Code 7 selects the phone fragment; this variant is non-transparent.
        launchPhoneActivity(context, true, 7, false, false, nativeListener);
    }
    /**
     * 手机号登陆/注册
     */
    public static void startPhoneRegisterTransparent(Context context, NativeLoginResultListener<LoginBean> nativeListener) {
        // Phone registration, shown transparently.
        launchPhoneActivity(context, false, 7, true, false, nativeListener);
    }
    /**
     * 手机号登陆/注册
     */
    public static void startTransparentPhoneLogin(Context context, NativeLoginResultListener<LoginBean> nativeListener) {
        // Same as startPhoneLogin but transparent.
        launchPhoneActivity(context, true, 7, true, false, nativeListener);
    }
    /**
     * 邮箱登陆/注册
     */
    public static void startTransparentEmailLogin(Context context, NativeLoginResultListener<LoginBean> nativeListener) {
        // Same flags as startEmailLoginByType with isOnlyLogin false.
        launchPhoneActivity(context, true, 8, true, false, nativeListener);
    }
    /**
     * 启动游客密码重置（访客）
     */
    public static void startGuestPasswordReset(Context context, NativeLoginResultListener<LoginBean> nativeListener) {
        // Uses the static field rather than the session, so the guest fragments must read it
        // through getLoginListener.
        loginListener = nativeListener;
        Bundle bundle = new Bundle();
        // ActivityLogin reads is_transparent, which differs from the key ActivityPhone uses. Here
        // it is always true.
        bundle.putBoolean("is_transparent", true);
        context.startActivity(ActivityLogin.getIntent(context, FragmentGuestPasswordReset.class, bundle));
    }

    /**
     * 选择渠道登陆（游客密码登陆）
     */
    public static void startGuestPasswordLogin(Context context, NativeLoginResultListener<LoginBean> nativeListener) {
        // Same listener slot and flags as the reset screen, with the guest password login fragment
        // instead.
        loginListener = nativeListener;
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_transparent", true);
        context.startActivity(ActivityLogin.getIntent(context, FragmentLoginGuestPassword.class, bundle));
    }

    /**
     * 通过迁移码登陆游戏
     */
    public static void startMigrationCodeLogin(Context context, boolean isTransparent, NativeLoginResultListener<LoginBean> nativeListener) {
        // A third listener slot, the session's login bean listener, serves the migration-code and
        // share-code screens.
        SdkSessionManager.getInstance().setLoginBeanListener(nativeListener);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_transparent", isTransparent);
        context.startActivity(ActivityMigrationCodeLogin.getIntent(context, FragmentMigrationCodeLogin.class, bundle));
    }
    /**
     * 通过分享码登陆
     */
    public static void startShareCodeLogin(Context context, boolean isTransparent, NativeLoginResultListener<LoginBean> nativeListener) {
        SdkSessionManager.getInstance().setLoginBeanListener(nativeListener);
        Bundle bundle = new Bundle();
        bundle.putBoolean("is_transparent", isTransparent);
        // Share-code login reuses ActivityMigrationCodeLogin and differs from
        // startMigrationCodeLogin only in the fragment class.
        context.startActivity(ActivityMigrationCodeLogin.getIntent(context, FragmentLoginShareCode.class, bundle));
    }
}
