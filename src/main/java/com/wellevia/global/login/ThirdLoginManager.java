/*
 * Runs one third-party login or bind at a time through a platform object that LoginPlatformFactory
 * builds from a kind string. The platform reports to a wrapping callback, which forwards each
 * outcome to the caller on the main thread and then calls logout, which clears the stored
 * platform. While a flow is pending, activity results must be passed through onActivityResult,
 * because only the stored platform receives them. The singleton also holds settings passed in
 * through plain setters: the account config, the host, the web callback URL and the supported
 * kinds.
 */
package com.wellevia.global.login;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.login.factory.LoginPlatform;
import com.wellevia.global.login.factory.LoginPlatformFactory;
import com.wellevia.global.login.factory.ThirdLoginPlatform;

import java.util.HashSet;
import java.util.List;

public class ThirdLoginManager {
    /**
     * Platform of the flow in progress; each startLogin replaces it and logout sets it to null, so
     * it is null whenever no flow is pending.
     */
    private ThirdLoginPlatform loginHandler;
    private String proHost;
    private String webLoginCallbackUrl;
    private HashSet<String> supportedKinds;
    /**
     * Bound to the main looper when it is constructed, so every runnable posted to it runs on the
     * main thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Holder idiom: the instance is created when Holder is first loaded, which happens on the
     * first getInstance call, and class initialization makes that creation happen only once.
     */
    public static ThirdLoginManager getInstance() {
        return Holder.INSTANCE;
    }

    private ThirdAccountConfigBean accountConfig;

    public ThirdAccountConfigBean getAccountConfig() {
        return accountConfig;
    }

    public void login(Context context, String loginKind, final LoginCallback thirdLoginCallback) {
        startLogin(context, loginKind, thirdLoginCallback, true);
    }

    public void setAccountConfig(ThirdAccountConfigBean accountConfigBean) {
        accountConfig = accountConfigBean;
    }

    public void setWebLoginCallbackUrl(String webLoginCallbackUrl) {
        this.webLoginCallbackUrl = webLoginCallbackUrl;
    }

    public void bind(Context context, String loginKind, final LoginCallback thirdLoginCallback) {
        startLogin(context, loginKind, thirdLoginCallback, false);
    }

    /**
     * Both public entry points share this path; isLogin only decides whether the platform's login
     * or bind is invoked.
     */
    private void startLogin(Context context, String loginKind, final LoginCallback thirdLoginCallback, boolean isLogin) {
        loginHandler = LoginPlatformFactory.create(loginKind);
        // Unknown kind: the caller receives an UnsupportedOperationException through the main
        // thread, and the field stays null because the factory result was just stored.
        if (loginHandler == null) {
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    thirdLoginCallback.onLoginFail(new UnsupportedOperationException(loginKind + " loginKind is not support"));
                }
            });
            return;
        }
        // Each outcome hands off to the caller's callback first and then calls logout. On the main
        // thread the caller sees the result before logout runs; on any other thread the post is
        // queued, so logout may finish first. Logout is skipped once a newer flow has replaced
        // this flow's platform.
        final ThirdLoginPlatform platform = loginHandler;
        LoginCallback innerCallback = new LoginCallback() {
            @Override
            public void onLoginCancel() {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        thirdLoginCallback.onLoginCancel();
                    }
                });
                logoutIfCurrent(platform);
            }

            @Override
            public void onLoginFail(@NonNull final Throwable e) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        thirdLoginCallback.onLoginFail(e);
                    }
                });
                logoutIfCurrent(platform);
            }

            @Override
            public void onLoginSuccess(final ThirdLoginResult thirdLoginResult) {
                runOnMainThread(new Runnable() {
                    @Override
                    public void run() {
                        thirdLoginCallback.onLoginSuccess(thirdLoginResult);
                    }
                });
                logoutIfCurrent(platform);
            }
        };
        // A platform call can throw LinkageError when a class it needs is missing at runtime; the
        // catch turns that into an ordinary failure callback instead of letting it propagate.
        try {
            if (isLogin) {
                loginHandler.login(context, innerCallback);
            } else {
                loginHandler.bind(context, innerCallback);
            }
        } catch (LinkageError e) {
            LogUtil.logError(loginKind + ": "
                    + (isLogin ? "login" : "bind")
                    + " failed because a platform dependency is unavailable", e);
            // Here logout runs before the failure is delivered, so the platform is already cleared
            // by the time the caller hears of the failure.
            logout();
            runOnMainThread(new Runnable() {
                @Override
                public void run() {
                    thirdLoginCallback.onLoginFail(e);
                }
            });
        }
    }

    /**
     * Runs the task inline when already on the main thread, which keeps it in order with the
     * surrounding code; otherwise it posts the task to the main handler.
     */
    private void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }

    private void logoutIfCurrent(LoginPlatform platform) {
        if (loginHandler == platform) {
            logout();
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The local copy means a logout that clears the field between the null check and the call
        // cannot cause a NullPointerException.
        LoginPlatform platform = loginHandler;
        if (platform != null) {
            platform.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void setSupportedKinds(List<String> thirdKinds) {
        // Replaces any earlier set with a fresh copy of the list; duplicate kinds collapse into
        // one entry, and a null list makes addAll throw a NullPointerException.
        supportedKinds = new HashSet<>();
        supportedKinds.addAll(thirdKinds);
    }

    public void setProHost(String proHostImapi) {
        proHost = proHostImapi;
    }

    public String getProHost() {
        return proHost;
    }

    public String getWebLoginCallbackUrl() {
        return webLoginCallbackUrl;
    }

    public void logout() {
        // The field is cleared before the platform's logout runs, so a nested call to logout
        // during it finds null and returns; a LinkageError from the platform is logged and not
        // rethrown.
        LoginPlatform current = loginHandler;
        loginHandler = null;
        if (current != null) {
            try {
                current.logout();
            } catch (LinkageError e) {
                LogUtil.logError("platform logout failed because a dependency is unavailable", e);
            }
        }
    }

    private static class Holder {
        private static ThirdLoginManager INSTANCE = new ThirdLoginManager();
    }
}
