/*
 * Entry points that open SDK screens: the user center, the login flow, account binding and
 * switching accounts. openUserCenter and login share a set of guards: a fast-click check, a
 * pending-config retry that calls the method again, and session flags (opening, logging) that stop
 * a second flow from starting while one is running. Login then picks a path from the privacy
 * state. Privacy type 2 shows the legal terms first and starts login only after the user agrees.
 */
package com.wellevia.global.core.platform.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.decorator.OpenUserCenterCallbackDecorator;
import com.wellevia.global.core.internal.account.bind.facade.BindFacade;
import com.wellevia.global.core.internal.login.LoginEntryFlow;
import com.wellevia.global.core.internal.usercenter.UserCenterEntryLoader;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.platform.InitAssistPlatform;
import com.wellevia.global.core.ui.ActivityUserCenter;
import com.wellevia.global.core.ui.FragmentAccountBind;
import com.wellevia.global.core.ui.FragmentLegalTerms;
import com.wellevia.global.core.ui.FragmentUserCenter;
import com.wellevia.global.core.utils.ConfigChecker;

public class UIPlatform {

    private static final String LOG_TAG = "---UIPlatform---";

    /**
     * The user center opens in one of two ways. Without a user, the plain user-center fragment
     * starts and success is reported at once. With a user, the entry is loaded first and the
     * screen starts in that loader's callback.
     */
    public static void openUserCenter(final Context context, IGlobalSdkAPICallback.IOpenUserCenterCallback userCenterCallback) {

        // 防止用户快速点击按钮
        if (AppRunStateUtil.isDuplicateTag("openUserCenterBySdkView")) {
            return;
        }

        // The opening flag is set before the config check. If a retry is scheduled, the flag is
        // reset so the retried call can pass this guard.
        if (SdkSessionManager.getInstance().isOpening()) {
            LogUtil.logWarn("openUserCenterBySdkView is in progress");
            return;
        }
        SdkSessionManager.getInstance().setOpening(true);
        // On a retry, openUserCenterRetry passes this decorator as the callback, so the retried
        // call wraps it in a new decorator.
        OpenUserCenterCallbackDecorator openUserCenterCallbackDecorator = new OpenUserCenterCallbackDecorator(userCenterCallback);

        // 需要重试时直接返回
        if (InitAssistPlatform.openRetryIfNoConfig(context, () -> openUserCenterRetry(context, openUserCenterCallbackDecorator))) {
            LogUtil.logDebug(LOG_TAG + "openUserCenterBySdkView retry");
            SdkSessionManager.getInstance().setOpening(false);
            return;
        }

        RecordRegistry.getSdkTracker().trackOpenUserCenter();

        // The open event is tracked before the user check, so it is recorded for both branches.
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            context.startActivity(ActivityUserCenter.getIntent(context, FragmentUserCenter.class));
            openUserCenterCallbackDecorator.onOpenSuccess();

        } else {
            openUserCenterWithInfo(context, userInfo, openUserCenterCallbackDecorator);
        }
    }

    private static void retryLogin(Context context) {
        login(context);
    }

    private static void openUserCenterRetry(Context context, OpenUserCenterCallbackDecorator callbackDecorator) {
        openUserCenter(context, callbackDecorator);
    }

    /**
     * The guards run in this order: fast click, config retry, init, GDPR popup, close the user
     * center, then the logging flag. The login is marked as logging, tracked, and finally started.
     */
    public static void login(final Context context) {

        // 防止用户快速点击按钮
        if (AppRunStateUtil.isDuplicateTag("loginBySdkView")) {
            return;
        }

        // 需要重试时直接返回
        if (InitAssistPlatform.openRetryIfNoConfig(context, () -> retryLogin(context))) {
            LogUtil.logDebug(LOG_TAG + "loginBySdkView retry");
            return;
        }

        if (!ConfigChecker.checkInitCalled(context, "loginBySdkView")) {
            LogUtil.logWarn(LOG_TAG + "loginBySdkView sdk not init");
            return;
        }

        // While the GDPR popup is showing, login does not start. The call is only recorded in the
        // GDPR status via setLoginMethodCall(true).
        if (SdkSessionManager.getInstance().getDialogManager().isGdprPopUping()) {
            LogUtil.logDebug(LOG_TAG + "gdpr is popup return ");
            SdkSessionManager.getInstance().getDialogManager().setLoginMethodCall(true);
            return;
        }

        // The close broadcast uses the action packageName + ".CLOSE_USER_CENTER". It is sent
        // before the logging check, so even a login call ignored as already running still closes
        // the user center.
        Intent intent = new Intent(context.getPackageName() + ".CLOSE_USER_CENTER");

        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

        // 正在loginByUI的直接返回
        if (SdkSessionManager.getInstance().isLogging()) {
            return;
        }

        // 标记正在登录
        SdkSessionManager.getInstance().setLogging(true);

        /*
         * 上传登录事件
         */
        RecordRegistry.getSdkTracker().trackLoginStart();
        RecordRegistry.getSdkRecorder().onLoginStart();

        RecordRegistry.getSdkTracker().trackLoginViewShow();

        // When privacy state is held in memory, the privacy-type check is skipped and login starts
        // directly.
        if (SdkSessionManager.getInstance().isMemoryPrivacyState()) {
            LoginEntryFlow.startLogin(context);
        } else {
            startLoginFlow(context);
        }
    }

    /**
     * This does nothing but log when no one is signed in. The from_js_call flag is passed to the
     * bind fragment in its arguments.
     */
    public static void showBindAccount(final Context context) {
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (null == userInfo) {
            LogUtil.logError(LOG_TAG + "showBindByGlobalView must call after login");
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putBoolean("from_js_call", true);

        // The bind screen opens only after BindFacade has made sure its config is loaded.
        BindFacade.ensureConfigThen(context, () -> startAccountBind(context, bundle));
    }

    private static void openUserCenterWithInfo(Context context, @NonNull UserInfo userInfo,
                                               IGlobalSdkAPICallback.IOpenUserCenterCallback openUserCenterCallback) {
        UserCenterEntryLoader.loadUserCenterEntry(
                context,
                userInfo,
                bundle -> startUserCenter(context, openUserCenterCallback, bundle)
        );
    }

    private static void startUserCenter(Context context, IGlobalSdkAPICallback.IOpenUserCenterCallback callback, Bundle fragmentBundle) {
        context.startActivity(ActivityUserCenter.getIntent(context, FragmentUserCenter.class, fragmentBundle));
        callback.onOpenSuccess();
    }

    private static void startAccountBind(Context context, Bundle bundle) {
        context.startActivity(ActivityUserCenter.getIntent(context, FragmentAccountBind.class, bundle));
    }

    private static void startLoginFlow(final Context context) {
        // 隐私类型 0、1 直接登录，2 需先同意条款
        if (SdkSessionManager.getInstance().getPrivacyType() == 0
                || SdkSessionManager.getInstance().getPrivacyType() == 1) {
            // Privacy types 0 and 1 start login at once, and type 2 waits for onAgreed. Any other
            // value starts nothing.
            LoginEntryFlow.startLogin(context);

        } else if (SdkSessionManager.getInstance().getPrivacyType() == 2) {
            LoginEntryFlow.showLegalTerms(context, new FragmentLegalTerms.LegalTermsCallback() {
                @Override
                public void onAgreed() {
                    LoginEntryFlow.startLogin(context);
                }
            });
        }
    }

    // UI切换账号
    public static void switchAccount(Context context) {
        // After the init check, the logout is tracked and the session is cleared. The registered
        // logout callback, if any, then receives "ui_switch".
        if (!ConfigChecker.checkInitCalled(context, "uiSwitchAccount")) {
            return;
        }

        /*
         * 上传登出事件
         */
        RecordRegistry.getSdkTracker().trackLogout();

        // switchLogin is set before cleanForLogout, so the flag is already in place while the
        // session is cleared.
        SdkSessionManager.getInstance().setSwitchLogin(true);
        SdkSessionManager.getInstance().cleanForLogout(context);
        if (SdkSessionManager.getInstance().getLogoutCallback() != null) {
            SdkSessionManager.getInstance().getLogoutCallback().onLogoutSuccess("ui_switch");
        }
    }
}
