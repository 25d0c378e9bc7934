/*
 * Decides how a game login starts and then drives it. autoLogin reads the stored accounts for the
 * current app id, and resolveLoginEntryAction picks the login page, a token login with the first
 * stored account, or a guest login. Each network path hands a successful LoginBean to
 * LoginPostProcessFlow, and failed token or guest logins fall back to a login screen.
 * getDeviceTokens reads the same accounts, asks the server which tokens have expired, deletes
 * those locally and returns the rest as DeviceToken objects. Activity casts in the login paths
 * require the context to be an Activity.
 */
package com.wellevia.global.core.internal.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.wellevia.global.base.update.config.GlobalConfigManager;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.DeviceToken;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.TokenResults;
import com.wellevia.global.core.db.AccountInfo;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.moudle.recaptcha.RecaptchaManager;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.PrivacyStateObserver;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.FragmentLegalTerms;
import com.wellevia.global.core.ui.FragmentLogin;
import com.wellevia.global.core.ui.FragmentLoginToken;
import com.wellevia.global.core.ui.FragmentTokenErrorUI;
import com.wellevia.global.core.utils.ConvertUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 登录入口与本地账号策略编排：自动登录、
 * 根据 switchLogin / quickLogin / 本地 token 决定 {@link LoginEntryAction}，
 * 以及 {@link #getDeviceTokens(Context, IGlobalSdkAPICallback.IGetDeviceTokenCallback)} 查询并校验设备 token。
 */
public class LoginEntryFlow {

    public static final String TAG = "---LoginEntryFlow---";

    /**
     * openLoginPage, autoGuestLogin and fallbackLogin are package-level wrappers around private
     * routines, so other classes in this package can start each path.
     */
    static void openLoginPage(Context context) {
        startLoginActivity(context);
    }

    static void autoGuestLogin(Context context) {
        loginAsGuest(context);
    }

    /**
     * Precondition: at least one account; the token, uid and stored type of that entry feed
     * tokenLogin.
     */
    private static void tokenLoginFromAccounts(Context context, List<AccountInfo> accountInfos) {
        //取第一条数据进行自动登录
        AccountInfo account = accountInfos.get(0);
        tokenLogin(context, account.getToken(), account.getUid(), account.getType());
    }

    /**
     * Passes the failed login type to FragmentTokenErrorUI in the extras under the key
     * "login_type".
     */
    private static void showTokenError(Context context, int loginType) {
        Bundle extras = new Bundle();
        extras.putInt("login_type", loginType);
        context.startActivity(ActivityLogin.getIntent(context, FragmentTokenErrorUI.class, extras));
    }

    /**
     * 自动登录顺序：
     * 1. 切号登录 → 登录页 Login Fragment
     * 2. 本地非空 accounts 且非切号 → 最近一条 token 自动登录
     * 3. 本地无账号 & quickLogin=true → 游客自动登录
     * 4. 本地无账号 & quickLogin=false → 登录页 Login Fragment
     * <p>
     * 入参均由 {@code autoLogin} 从 sdkSession / DB 拉取后传入。
     *
     * @param hasLocalAccount 本地 DB 是否存在至少一条登录账号
     * @param isSwitchLogin   是否切号场景（sdkSession {@code isSwitchLogin()}）
     * @param kgQuickLogin    sdkSession {@code isKgQuickLogin()}
     */
    public static LoginEntryAction resolveLoginEntryAction(boolean hasLocalAccount,
                                                           boolean isSwitchLogin,
                                                           boolean kgQuickLogin) {
        LogUtil.logDebug(TAG + "resolveLoginEntryAction：" + hasLocalAccount + " " + isSwitchLogin + " " + kgQuickLogin);
        // Switch login wins over everything, e.g. (true, true, true) still opens the login page;
        // with no switch and no local account, (false, false, true) gives a guest login and
        // (false, false, false) the login page.
        if (isSwitchLogin) {
            return LoginEntryAction.GO_LOGIN_PAGE;
        }
        if (hasLocalAccount) {
            return LoginEntryAction.AUTO_TOKEN_LOGIN;
        }
        return kgQuickLogin
                ? LoginEntryAction.AUTO_GUEST_LOGIN
                : LoginEntryAction.GO_LOGIN_PAGE;
    }

    /**
     * Builds the DeviceToken list for getDeviceTokens. With no accounts, or when the check returns
     * nothing or fails, the callback still gets success with the empty list, and nothing is
     * deleted.
     */
    private static void fillDeviceTokens(List<AccountInfo> accounts, final IGlobalSdkAPICallback.IGetDeviceTokenCallback
            callback, final Context context) {
        final List<DeviceToken> tokens = new ArrayList<>();
        if (accounts == null || accounts.size() <= 0) {
            callback.onGetSuccess(tokens);
            return;
        }
        // The accounts are converted into check parameters; the response carries one status per
        // user id.
        ApiServiceManager2.getTokenResults(context, ConvertUtil.toTokenCheckParams(accounts), new BaseGameObserver<TokenResults>(context) {
            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onError(int code, String msg) {
                LogUtil.logError("game checkTokenList error code=" + code + " errorMsg=" + msg);

                //接口失败仍返回数据
                callback.onGetSuccess(tokens);

                //过期不会删除
            }

            @Override
            protected void onSuccess(TokenResults data) {
                if (data == null || data.getUserTokenList() == null || data.getUserTokenList().isEmpty()) {
                    LogUtil.logWarn("---GameObserver---game should not happen checkTokenList data is empty");
                    callback.onGetSuccess(tokens);
                    return;
                }

                //token过期删除本地token
                for (TokenResults.TokenStatus tokenBean : data.getUserTokenList()) {
                    if (tokenBean.isExpire()) {
                        LogUtil.logDebug("---GameObserver---game token expire delete it:" + tokenBean.getUserId());
                        // The database row is deleted asynchronously, while the in-memory list is
                        // pruned at once so expired accounts are left out of the result below.
                        DbManager.getInstance().deleteAccountByUidAsync(tokenBean.getUserId());
                        removeAccountByUid(accounts, tokenBean.getUserId());
                    }
                }

                // Every remaining account becomes one DeviceToken; accounts the server did not
                // mention are kept unchanged.
                for (AccountInfo accountInfo : accounts) {
                    DeviceToken token = new DeviceToken();
                    token.setUid(accountInfo.getUid());
                    token.setToken(accountInfo.getToken());
                    token.setLastLoginTime(accountInfo.getLastLoginTime());
                    token.setLoginCount(accountInfo.getLoginCount());
                    // Null name and avatar become empty strings.
                    token.setUsername(accountInfo.getName() == null ? "" : accountInfo.getName());
                    token.setAvatar(accountInfo.getAvatar() == null ? "" : accountInfo.getAvatar());
                    // Type 0 is reported as "ge" with an empty third type; any other type is
                    // reported as "third" with the type name from ConvertUtil.
                    if (accountInfo.getType() == 0) {
                        token.setType("ge");
                        token.setThirdType("");
                    } else {
                        token.setType("third");
                        token.setThirdType(ConvertUtil.toLoginTypeName(accountInfo.getType()));
                    }
                    tokens.add(token);

                }

                callback.onGetSuccess(tokens);
            }
        });
    }

    /**
     * Picks FragmentLoginToken when the session allows the token login UI, otherwise
     * FragmentLogin; both the entry page and the fallback use this choice.
     */
    public static Class<? extends Fragment> createEntryFragment() {
        return SdkSessionManager.getInstance().isAllowTokenLoginUi() ? FragmentLoginToken.class : FragmentLogin.class;
    }

    /**
     * Logs in with a stored token. On success the post-login flow runs and the method is tracked
     * with source "token"; on failure the user is routed first and the error is tracked
     * afterwards.
     */
    private static void tokenLogin(Context context, String token, String uid, final int loginType) {
        ApiServiceManager2.loginByType(context, token, uid, loginType, new BaseUIObserver<LoginBean>(context) {
            @Override
            protected String setTag() {
                return mContext.toString();
            }

            // mContext is cast to Activity, so the context passed in must be one.
            @Override
            protected void onSuccess(LoginBean data) {
                //登录后续处理
                LoginPostProcessFlow.proceedAfterLogin((Activity) mContext, null, data, loginType, false);
                RecordRegistry.getSdkTracker().recordLoginSuccess(ConvertUtil.toLoginTypeName(loginType),
                  data.getUid(), "token");
            }

            @Override
            protected void onError(int code, String msg) {
                LogUtil.logError("---UIObserver---   auth tokenLogin fail: code:" + code + "  errorMsg" + msg);
                // Error code 20001 opens the token error screen for this login type; every other
                // code reopens the normal login page.
                if (code == 20001) {
                    showTokenError(context, loginType);
                } else {
                    openLoginPage(context);
                }
                RecordRegistry.getSdkTracker().recordLoginFail(ConvertUtil.toLoginTypeName(loginType),
                  "token", code + ":" + msg);
            }
        }, false);

    }

    /**
     * Reads every stored account for the current app id and passes them on for checking. A
     * database error calls onGetFail, the only failure path, since network errors still report
     * success.
     */
    public static void getDeviceTokens(final Context context, final IGlobalSdkAPICallback.IGetDeviceTokenCallback
            callback) {
        String appId = GlobalConfigManager.getInstance().getAppId();

        DbManager.getInstance().queryAccounts(appId, new Observer<List<AccountInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<AccountInfo> accounts) {
                LogUtil.logDebug("数据库数据：" + accounts.toString());

                fillDeviceTokens(accounts, callback, context);
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logDebug(TAG + "getDeviceTokens:" + e.getMessage());
                callback.onGetFail();
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Removes every entry with the given uid, not just the first, and uses the iterator so removal
     * during the scan is allowed.
     */
    private static void removeAccountByUid(List<AccountInfo> accountInfos, String uid) {
        Iterator<AccountInfo> iterator = accountInfos.iterator();
        while (iterator.hasNext()) {
            AccountInfo info = iterator.next();
            if (info.getUid().equals(uid)) {
                iterator.remove();
            }
        }
    }

    /**
     * The callback is stored on the session manager before the privacy-state request starts;
     * PrivacyStateObserver handles the response.
     */
    public static void initLegalTerms(Context context, FragmentLegalTerms.LegalTermsCallback callback) {
        SdkSessionManager.getInstance().setLegalTermsCallback(callback);
        ApiServiceManager2.getPrivacyState(context, new PrivacyStateObserver(context));
    }

    static void fallbackLogin(Context context) {
        routeFallbackLogin(context);
    }

    /**
     * Runs guest verification through RecaptchaManager; the context is cast to Activity. On
     * success the login is tracked as "Guest" before the post-login flow runs with login type 0.
     * On failure the error is tracked and the login page opens.
     */
    private static void loginAsGuest(final Context context) {
        RecaptchaManager.verifyGuest((Activity) context, false, new BaseUIObserver<LoginBean>(context) {
            @Override
            protected String setTag() {
                return context.toString();
            }

            @Override
            protected void onSuccess(LoginBean data) {
                //记录游客登录
                RecordRegistry.getSdkTracker().recordLoginSuccess("Guest",
                  data.getUid(), "user");

                //登录后续处理
                LoginPostProcessFlow.proceedAfterLogin((Activity) mContext, null, data, 0, false);
            }

            @Override
            protected void onError(int code, String msg) {
                LogUtil.logError("---UIObserver---   guestLogin fail: code:" + code + "  errorMsg:" + msg);
                //记录登录失败
                RecordRegistry.getSdkTracker().recordLoginFail("Guest",
                  "user", code + ":" + msg);
                //游客登录失败，触发到主登录界面进行登录
                openLoginPage(context);
            }
        });
    }

    /**
     * Used when the account query fails: the choice rests on isKgQuickLogin alone, without regard
     * to switch login or stored accounts.
     */
    private static void routeFallbackLogin(Context context) {
        if (SdkSessionManager.getInstance().isKgQuickLogin()) {
            loginAsGuest(context);
        } else {
            startLoginActivity(context);
        }
    }

    /**
     * 游戏自动登录
     */
    public static void autoLogin(final Context context) {
        // The query result drives resolveLoginEntryAction: hasLocalAccount is whether the list is
        // non-empty, and the other two flags come from the session manager.
        final String appId = GlobalConfigManager.getInstance().getAppId();
        //获取数据库数据并按照时间排序, 并在消费者里面获取需要的数据
        DbManager.getInstance().queryAccounts(appId, new Observer<List<AccountInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(List<AccountInfo> accountInfos) {
                LogUtil.logDebug(LoginEntryFlow.TAG + "DB account：" + accountInfos.toString());

                LoginEntryAction action = resolveLoginEntryAction(
                        !accountInfos.isEmpty(),
                        SdkSessionManager.getInstance().isSwitchLogin(),
                        SdkSessionManager.getInstance().isKgQuickLogin()
                );
                switch (action) {
                    case GO_LOGIN_PAGE:
                        openLoginPage(context);
                        break;
                    case AUTO_TOKEN_LOGIN:
                        // This action is chosen only for a non-empty list, so the first element
                        // exists.
                        tokenLoginFromAccounts(context, accountInfos);
                        break;
                    case AUTO_GUEST_LOGIN:
                        autoGuestLogin(context);
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onError(Throwable e) {
                LogUtil.logError(LoginEntryFlow.TAG + "queryAllOrderByTimeDESC error:" + e);

                fallbackLogin(context);
            }

            @Override
            public void onComplete() {
            }
        });
    }

    /**
     * Opens ActivityLogin hosting the chosen login fragment with no extras.
     */
    private static void startLoginActivity(Context context) {
        Class<? extends Fragment> targetFragment = createEntryFragment();
        LogUtil.logDebug("showLoginEntryView targetFragment=" + targetFragment.getSimpleName());
        context.startActivity(ActivityLogin.getIntent(context, targetFragment, null));
    }

    /**
     * {@link #resolveLoginEntryAction} 的返回值，决定 {@link #autoLogin} 后续行为。
     */
    public enum LoginEntryAction {
        GO_LOGIN_PAGE,
        AUTO_GUEST_LOGIN,
        AUTO_TOKEN_LOGIN
    }
}
