/*
 * Drives the screens shown after a successful login response, passing one LoginBean down a chain
 * of static steps. Each step reads flags from the bean and does one of two things: it opens a
 * fragment or ActivityLogin screen and returns, leaving the next move to that screen, or it calls
 * the next step directly. The chain ends in handleLoginSuccess. That method either opens a bind
 * hint or calls completeLogin, which stores the session and account, fires the login callback and
 * schedules delayed analytics. Cancel, failure and back-to-login routes go through backToLogin
 * and the notify methods, which use the callbacks held by SdkSessionManager.
 */
package com.wellevia.global.core.internal.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.wellevia.global.ad.AdvertiseManager;
import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.BaseFragment;
import com.wellevia.global.base.update.config.GlobalConfigManager;
import com.wellevia.global.base.utils.DateUtil;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.SpUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.GlobalSDKPlatform.ILoginType;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.EventLogGetBean;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.UserPrivacyResultBean;
import com.wellevia.global.core.bean.user_privacy.UserPrivacyMap;
import com.wellevia.global.core.db.AccountInfo;
import com.wellevia.global.core.db.DbManager;
import com.wellevia.global.core.internal.login.kid.KidAgreementFlowController;
import com.wellevia.global.core.internal.payment.facade.PaymentFacade;
import com.wellevia.global.core.manager.JsonFileManager;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.FragmentAccountRecovery;
import com.wellevia.global.core.ui.FragmentAgreementMigration;
import com.wellevia.global.core.ui.FragmentAgreementRegister;
import com.wellevia.global.core.ui.FragmentBindHint;
import com.wellevia.global.core.ui.FragmentLogin;
import com.wellevia.global.core.ui.FragmentLoginToken;
import com.wellevia.global.core.ui.FragmentUpdateInfo;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;
import com.wellevia.global.core.ui.webview.CloseWebViewInterceptor;
import com.wellevia.global.core.utils.AlertDialogUtil;
import com.wellevia.global.core.utils.ConvertUtil;
import com.wellevia.global.core.utils.FileCacheUtil;
import com.wellevia.global.core.utils.LanguageUtil;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Login post-processing flow controller.
 *
 * Handles the ordered sequence of dialog and panel displays after a successful
 * login, each check can be skipped if its prerequisite data is absent.
 *
 * Application order:
 *   account recovery
 *   -> guardian check
 *   -> age agreement
 *   -> owner migration
 *   -> platform migration
 *   -> user migration
 *   -> update activity info
 *   -> bind hint or login completion
 */
public class LoginPostProcessFlow {

    /**
     * Used as the prefix of the debug logs written while loading and saving the logged-event list.
     */
    private static final String TAG = "---LoginPostProcessFlow---";

    /**
     * Bundle key that markFromGame sets in every Bundle this flow hands to a fragment or
     * ActivityLogin intent, carrying the fromGameApi flag on to the next screen.
     */
    public static final String EXTRA_LOGIN_FROM_GAME = "login_from_game";

    /**
     * Execute the post-login flow starting from "check client deleted".
     * Subsequent steps are invoked sequentially based on conditions; if data is missing,
     * the step is skipped until the logic completes with the final steps.
     *
     * @param activity     current Activity context
     * @param fragment     optional parent Fragment for chained UI state transitions
     * @param loginBean    login response containing all flow flags
     * @param serverType   server type passed through the flow steps
     * @param fromGameApi  whether login was triggered by game API
     */
    public static void proceedAfterLogin(Activity activity, BaseFragment fragment,
                                         LoginBean loginBean, int serverType, boolean fromGameApi) {
        // The new-account hook fires as soon as the flow starts, before any dialog, so it runs
        // even if the user later cancels. The register events in recordLoginEvents only run once
        // completeLogin is reached.
        if (loginBean.getIsNewCreate() == 1) {
            RecordRegistry.getSdkTracker().recordNewRegisterKid();
        }
        // Every check after this one is reached only through this call, so the order of the chain
        // is fixed by which method each step calls on its skip path.
        checkAccountRecovery(activity, fragment, loginBean, serverType, fromGameApi);
    }

    /**
     * 用户迁移弹框展示
     * 数据：migration_agreement_login_data, migration_agreement_type=3
     */
    public static void proceedAfterPlatformMigration(final Activity activity, final BaseFragment fragment,
                                         final LoginBean loginBean, final int serverType,
                                         final boolean fromGameApi) {
        // Last of the three migration checks. It is skipped when the map, the entry or its content
        // is null or empty, and then the flow moves on to proceedAfterUserMigration.
        UserPrivacyMap userPrivacyMap = loginBean.getUserPrivacyMap();
        if (userPrivacyMap == null || userPrivacyMap.getUserMigration() == null
                || TextUtils.isEmpty(userPrivacyMap.getUserMigration().getContent())) {
            proceedAfterUserMigration(activity, fragment, loginBean, serverType, fromGameApi);
            return;
        }

        // The whole LoginBean travels as a Parcelable, so the migration screen gets the same uid,
        // token and flags this step saw.
        Bundle bundle = new Bundle();
        bundle.putParcelable("migration_agreement_login_data", loginBean);
        bundle.putString("migration_agreement_type", "3");
        markFromGame(bundle, fromGameApi);
        // With a host fragment the screen is swapped in place (third argument 1). Without one, a
        // new ActivityLogin is started that hosts the same fragment class with the same bundle.
        if (fragment != null) {
            fragment.switchFragment(FragmentAgreementMigration.class, bundle, 1);
        } else {
            activity.startActivity(ActivityLogin.getIntent(activity, FragmentAgreementMigration.class, bundle));
        }
    }

    /**
     * 年龄协议注册协议
     * 数据：agreement_login_data
     */
    public static void showAgeAgreement(final Activity activity, final BaseFragment fragment,
                                        final LoginBean loginBean, final int serverType,
                                        final boolean fromGameApi) {
        // Without age-agreement data both the kid and the normal agreement screens are skipped,
        // and the chain goes straight to owner migration.
        UserPrivacyMap userPrivacyMap = loginBean.getUserPrivacyMap();
        if (userPrivacyMap == null || userPrivacyMap.getAgeAgreement() == null) {
            showOwnerMigration(activity, fragment, loginBean, serverType, fromGameApi);
            return;
        }

        // Check if kid mode
        if (KidAgreementFlowController.needsKidFlow(loginBean)) {
            KidAgreementFlowController kidFlowController = new KidAgreementFlowController();
            kidFlowController.start(activity, fragment, loginBean,
                    new KidAgreementFlowController.KidAgreementCallback() {
                        @Override
                        public void onContinue(LoginBean updatedBean) {
                            // Continues with the bean returned by the kid flow, not the original,
                            // so later steps read its updated privacy map.
                            showOwnerMigration(activity, fragment, updatedBean, serverType, fromGameApi);
                        }

                        @Override
                        public void onBackToLogin() {
                            // For game-API logins this ends in the cancel callback. Otherwise it
                            // reopens the token or password login screen, depending on the stored
                            // accounts.
                            backToLogin(activity, fragment, fromGameApi);
                        }

                        @Override
                        public void onFailure(int errCode, String errMsg) {
                            // A game-API caller gets onLoginFail with the code and message. A
                            // UI-started login just falls back to the login screens through
                            // onBackToLogin.
                            if (fromGameApi) {
                                LoginPostProcessFlow.notifyLoginFailure(activity, errCode, errMsg);
                            } else {
                                onBackToLogin();
                            }
                        }

                        @Override
                        public void onOpenKidAgreement(LoginBean updatedBean) {
                            openKidAgreement(activity, fragment, updatedBean, fromGameApi);
                        }
                    }, fromGameApi);
            // Returning here keeps the normal register agreement from also opening while the kid
            // flow is running.
            return;
        }

        // Normal flow
        Bundle bundle = new Bundle();
        // This normal path ends the method after opening the register agreement. Owner migration
        // and the later steps are not called from here.
        bundle.putParcelable("agreement_login_data", loginBean);
        LoginPostProcessFlow.markFromGame(bundle, fromGameApi);
        showRegisterAgreement(activity, fragment, bundle);
    }

    /**
     * 数据搬迁弹框展示
     * 数据：migration_agreement_login_data, migration_agreement_type=6
     */
    public static void showOwnerMigration(final Activity activity, final BaseFragment fragment,
                                          final LoginBean loginBean, final int serverType,
                                          final boolean fromGameApi) {
        // Owner migration runs in two modes: silent auto-agree through a network call, or a dialog
        // when content text is present.
        UserPrivacyMap userPrivacyMap = loginBean.getUserPrivacyMap();
        if (userPrivacyMap == null || userPrivacyMap.getOwnerMigration() == null) {
            proceedAfterOwnerMigration(activity, fragment, loginBean, serverType, fromGameApi);
            return;
        }

        // The null check is needed because getAutoAgree is compared against null, so it is a
        // reference value. Comparing a null with == 1 would unbox it and throw a
        // NullPointerException.
        if (userPrivacyMap.getOwnerMigration().getAutoAgree() != null
                && userPrivacyMap.getOwnerMigration().getAutoAgree() == 1) {
            // Request type "6" matches the migration_agreement_type this step uses for its dialog.
            Map<String, String> map = new HashMap<>();
            map.put("type", "6");
            ApiServiceManager2.updatePrivacyAgree(activity, loginBean.getUid(), loginBean.getToken(),
                    loginBean.getTicket(), map, new BaseGameObserver<UserPrivacyResultBean>(activity) {
                        @Override
                        protected void onSuccess(UserPrivacyResultBean data) {
                            // Only game-API logins continue from this callback. The server's
                            // refreshed loginResult is used when present, otherwise the original
                            // bean. For example, a response with a null loginResult continues with
                            // loginBean unchanged.
                            if (fromGameApi) {
                                LoginBean updatedBean;
                                if (data != null && data.getLoginResult() != null) {
                                     updatedBean = data.getLoginResult();
                                } else {
                                    updatedBean = loginBean;
                                }

                                proceedAfterOwnerMigration(activity, fragment, updatedBean,
                                        serverType, fromGameApi);
                            }
                        }

                        @Override
                        protected void onError(int errCode, String errMsg) {
                            // On error a game-API login is failed through the callback. A UI login
                            // has already moved on below, so it only logs.
                            LogUtil.logWarn("---GameObserver---userPrivacyRead error : " + errCode + " : " + errMsg);
                            if (fromGameApi) {
                                LoginPostProcessFlow.notifyLoginFailure(activity, errCode, errMsg);
                            }
                        }

                        @Override
                        protected String setTag() {
                            return activity.toString();
                        }
                    });

            // UI logins do not wait for the request and continue at once with the original bean.
            // Game-API logins continue only from onSuccess. So on success the next step runs
            // exactly once in either mode.
            if (!fromGameApi) {
                proceedAfterOwnerMigration(activity, fragment, loginBean, serverType, fromGameApi);
            }

            return;
        }

        // When auto-agree is off, an entry with empty content gives nothing to show and is skipped
        // like a missing entry.
        if (TextUtils.isEmpty(userPrivacyMap.getOwnerMigration().getContent())) {
            proceedAfterOwnerMigration(activity, fragment, loginBean, serverType, fromGameApi);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("migration_agreement_login_data", loginBean);
        bundle.putString("migration_agreement_type", "6");
        markFromGame(bundle, fromGameApi);
        if (fragment != null) {
            fragment.switchFragment(FragmentAgreementMigration.class, bundle, 1);
        } else {
            activity.startActivity(ActivityLogin.getIntent(activity, FragmentAgreementMigration.class, bundle));
        }
    }

    /**
     * 平台搬迁弹框展示
     * 数据：migration_agreement_login_data, migration_agreement_type=4
     */
    public static void proceedAfterOwnerMigration(final Activity activity, final BaseFragment fragment,
                                             final LoginBean loginBean, final int serverType,
                                             final boolean fromGameApi) {
        // Same skip rule as user migration: a null map, a null entry or empty content moves
        // straight on to proceedAfterPlatformMigration.
        UserPrivacyMap userPrivacyMap = loginBean.getUserPrivacyMap();
        if (userPrivacyMap == null || userPrivacyMap.getPlatformMigration() == null
                || TextUtils.isEmpty(userPrivacyMap.getPlatformMigration().getContent())) {
            proceedAfterPlatformMigration(activity, fragment, loginBean, serverType, fromGameApi);
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putParcelable("migration_agreement_login_data", loginBean);
        bundle.putString("migration_agreement_type", "4");
        markFromGame(bundle, fromGameApi);
        if (fragment != null) {
            fragment.switchFragment(FragmentAgreementMigration.class, bundle, 1);
        } else {
            activity.startActivity(ActivityLogin.getIntent(activity, FragmentAgreementMigration.class, bundle));
        }
    }
    /**
     * 更新活动信息
     * 数据：update_login_data
     */
    public static void proceedAfterUserMigration(final Activity activity, final BaseFragment fragment,
                                      final LoginBean loginBean, final int serverType,
                                      final boolean fromGameApi) {
        // Only type 1 opens the update screen, and the chain stops there. Any other value, 0
        // included, goes directly to the final login step.
        if (loginBean.getUpdateActivityInfoType() == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("update_login_data", loginBean);
            markFromGame(bundle, fromGameApi);
            if (fragment != null) {
                fragment.switchFragment(FragmentUpdateInfo.class, bundle, 1);
            } else {
                activity.startActivity(ActivityLogin.getIntent(activity, FragmentUpdateInfo.class, bundle));
            }
            return;
        }
        handleLoginSuccess(activity, loginBean, fromGameApi);
    }

    /**
     * The AppsFlyer customer id is set right away. The analytics calls run one second later on the
     * main thread, and the posted lambda keeps the Activity reference until then.
     */
    private static void scheduleLoginFinish(Activity activity, LoginBean finalLoginBean) {
        AdvertiseManager.getInstance().setAppsFlyerCustomerId(finalLoginBean.getUid());
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(() -> recordLoginEvents(activity, finalLoginBean), 1000L);
    }

    /**
     * Called before every screen switch in this flow, so each bundle carries the flag even when
     * the value is false.
     */
    private static void markFromGame(Bundle bundle, boolean fromGameApi) {
        bundle.putBoolean(EXTRA_LOGIN_FROM_GAME, fromGameApi);
    }


    /**
     * 检查账号注销、账号自助注销、账号恢复提示
     * 条件：clientDeleted
     */
    public static void checkAccountRecovery(final Activity activity, final BaseFragment fragment,
                                            final LoginBean loginBean, final int serverType,
                                            final boolean fromGameApi) {

        // clientDeleted == 1 interrupts the chain with the recovery screen and no later step runs
        // from here. recovery_account_from_ui is the inverse of fromGameApi, and this switch
        // passes 3 where the other steps pass 1.
        if (loginBean.getClientDeleted() == 1) {
            Bundle bundle = new Bundle();
            bundle.putParcelable("recovery_account_login_data", loginBean);
            bundle.putBoolean("recovery_account_from_ui", !fromGameApi);
            markFromGame(bundle, fromGameApi);
            if (fragment != null) {
                fragment.switchFragment(FragmentAccountRecovery.class, bundle, 3);
            } else {
                activity.startActivity(ActivityLogin.getIntent(activity, FragmentAccountRecovery.class, bundle));
            }

        } else {
            showGuardianCheck(activity, fragment, loginBean, serverType, fromGameApi);
        }
    }

    /**
     * Fallback password-login screen, used when there are no stored accounts, when the account
     * query fails, or when the token UI is disabled.
     */
    private static void showLoginFragment(Context context, BaseFragment fragment) {
        if (fragment != null) {
            fragment.switchFragment(FragmentLogin.class, null, 1);
        } else {
            context.startActivity(ActivityLogin.getIntent(context, FragmentLogin.class, null));
        }
    }

    /**
     * Only an ActivityLogin is finished. If the flow was started from another Activity, that
     * Activity is left open.
     */
    private static void finishLoginActivity(Context context) {
        if (context instanceof ActivityLogin) {
            ((ActivityLogin) context).finish();
        }
    }

    /**
     * Package-visible wrapper so other classes in this package can close the login screen without
     * reaching the private helper.
     */
    static void closeLoginScreen(Context context) {
        finishLoginActivity(context);
    }

    /**
     * 检查监护人相关协议
     * 条件：guardianBlockMsg, guardianUrl
     * 如果 guardianBlockMsg 不为空，弹出弹框
     * 如果 guardianBlockMsg 为空但 guardianUrl 不为空，打开 WebView
     */
    public static void showGuardianCheck(final Activity activity, final BaseFragment fragment,
                                         final LoginBean loginBean, final int serverType,
                                         final boolean fromGameApi) {
        // guardianVerifyMethod == 1 takes priority over both the block message and the guardian
        // URL, sending the flow straight to the age agreement.
        if (loginBean.getUserPrivacyMap() != null && loginBean.getUserPrivacyMap().getAgeAgreement() != null
                && loginBean.getUserPrivacyMap().getAgeAgreement().getGuardianVerifyMethod() == 1) {
            showAgeAgreement(activity, fragment, loginBean, serverType, fromGameApi);
            return;
        }

        // A block message stops the chain. Pressing OK shows a toast and routes back to login (or
        // cancel for the game API) instead of moving on to the age agreement.
        if (!TextUtils.isEmpty(loginBean.getGuardianBlockMsg())) {
            // 有弹框消息，弹出弹框
            new GlobalAlertDialog.Builder(activity)
                    .setMessage(loginBean.getGuardianBlockMsg())
                    .setPositiveButton(ResourceHelper.getString(
                                LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                                "global_lib_alert_ok"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ToastUtil.showShort(
                                            ResourceHelper.getString(
                                                    LanguageUtil.applyLocale(activity,
                                                            LanguageUtil.resolveLocale(activity)),
                                                    "global_lib_guardian_untreated"));
                                    backToLogin(activity, fragment, fromGameApi);
                                }
                            })
                    .build()
                    .show();
        } else if (!TextUtils.isEmpty(loginBean.getGuardianUrl())) {
            // 无弹框消息，有 URL，打开 WebView
            List interceptors = new ArrayList<>();
            interceptors.add(new CloseWebViewInterceptor(
                    () -> routeLoginFromActivity(activity, fragment, fromGameApi)
            ));
            WebViewProxyActivity.openUrl(activity, loginBean.getGuardianUrl(), true, interceptors);
        } else {
            // 无弹框消息，无 URL，继续下一步
            showAgeAgreement(activity, fragment, loginBean, serverType, fromGameApi);
        }
    }

    /**
     * The order matters here. The session is filled first, then stored accounts are cleared
     * (loginType 13 only), then this account is saved, so the clear never removes the account just
     * logged in. The callbacks and payment init follow after that.
     */
    public static void completeLogin(Activity activity, LoginBean loginBean) {
        saveLoginData(loginBean);

        clearAccountsOnLoginType(loginBean);
        DbManager.getInstance().saveAccount(loginBean);

        // Analytics are only scheduled here, so they run about one second after the success
        // callback below.
        scheduleLoginFinish(activity, loginBean);
        notifyLoginSuccess(activity, loginBean);
        PaymentFacade.onUserLogin(activity, loginBean.getUid(), loginBean.getToken());
    }

    /**
     * Replaces every stored account with the new guest and resets the session through
     * cleanForLogout. It reports register events right away rather than on the delay, and tells
     * the game through the logout callback with the reason "new_guest".
     */
    public static void switchToGuestLogin(Activity activity, LoginBean loginBean) {
        // 清空本地缓存的账号
        DbManager.getInstance().clearAccounts();

        // 保存新的游客信息
        DbManager.getInstance().saveAccount(loginBean);
        // The switch-login flag is cleared before cleanForLogout runs.
        SdkSessionManager.getInstance().setSwitchLogin(false);
        SdkSessionManager.getInstance().cleanForLogout(activity);

        RecordRegistry.getSdkRecorder().trackNewLogin(loginBean.getUid(),
                ConvertUtil.toLoginTypeName(loginBean.getLoginType()));

        RecordRegistry.getSdkTracker().recordNewLogin(loginBean.getUid());

        RecordRegistry.getSdkRecorder().trackRegistration(loginBean.getUid(),
                ConvertUtil.toLoginTypeName(loginBean.getLoginType()));

        // The logout callback is optional, and nothing is reported when the game did not register
        // one.
        if (SdkSessionManager.getInstance().getLogoutCallback() != null) {
            SdkSessionManager.getInstance().getLogoutCallback().onLogoutSuccess("new_guest");
        }

    }

    /**
     * Adapter used by the WebView close interceptor lambda. It routes the same way as the guardian
     * dialog's OK button.
     */
    public static void routeLoginFromActivity(Activity activity, BaseFragment fragment, boolean fromGameApi) {
        backToLogin(activity, fragment, fromGameApi);
    }

    /**
     * 完成登录流程，弹出绑定提示或直接完成登录
     * 条件：loginType, needSetPassword, 游客绑定提示配置
     */
    public static void handleLoginSuccess(final Activity activity, final LoginBean loginBean,
                                          final boolean fromGameApi) {

        // For loginType 7 or 8 with needSetPassword == 1, the login completes only when the dialog
        // button is clicked, and the guest bind-hint check below is never reached.
        int loginType = loginBean.getLoginType();
        if (loginType == ILoginType.PHONE || loginType == ILoginType.EMAIL) {
            if (loginBean.getNeedSetPassword() == 1) {
                AlertDialogUtil.showPasswordHintDialog(activity, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        completeLogin(activity, loginBean);
                        closeLoginScreen(activity);
                    }
                });
                return;
            }
        }

        // Prompt mode 2 always shows the bind hint once the age condition holds. Mode 1 also needs
        // the stored preference, and any other value never shows it.
        int guestBindPrompt = SdkSessionManager.getInstance().getGuestBindPromptType();

        boolean isNeedBind = false;
        // Worked example: with now = 5000, createTime = 1000 and a threshold of 3600, the account
        // age 4000 > 3600 makes loginType 0 eligible. With createTime = 2000 the age is 3000 and
        // the hint is skipped.
        if (loginType == ILoginType.GUEST && DateUtil.currentTimeSeconds() - loginBean.getCreateTime()
                > SdkSessionManager.getInstance().getGuestBindPromptSeconds()) {
            // 游客登录
            if (guestBindPrompt == 2) {
                isNeedBind = true;
            } else if (guestBindPrompt == 1
                    && SpUtil.getBoolean(activity, "preference_param_show_bind_hint", true)) {
                isNeedBind = true;
            }
        }

        // On the bind-hint path the session is filled and the account saved through
        // saveAccount. completeLogin, the success callback and the analytics are not run here.
        if (isNeedBind) {
            SdkSessionManager.getInstance().setLoginInfo(loginBean);
            DbManager.getInstance().saveAccount(loginBean);
            SdkSessionManager.getInstance().setSwitchLogin(false);

            Bundle bundle = new Bundle();
            bundle.putParcelable("bind_hint_loginbean", loginBean);
            bundle.putInt("bind_hint_type", guestBindPrompt);
            markFromGame(bundle, fromGameApi);
            // The bind hint always opens in a new ActivityLogin, even when a host fragment exists,
            // and the current ActivityLogin is then finished.
            activity.startActivity(ActivityLogin.getIntent(activity, FragmentBindHint.class, bundle));
            finishLoginActivity(activity);
        } else {
            completeLogin(activity, loginBean);
            finishLoginActivity(activity);
        }
    }

    /**
     * Passes the session's current login method as the third argument along with the uid and
     * token. Nothing is sent when no login callback is registered.
     */
    private static void notifyLoginSuccess(Activity activity, LoginBean finalLoginBean) {
        if (SdkSessionManager.getInstance().getLoginCallback() != null) {
            SdkSessionManager.getInstance().getLoginCallback().onLoginSuccess(
                    finalLoginBean.getUid(),
                    finalLoginBean.getToken(),
                    SdkSessionManager.getInstance().getLoginMethod());
        }
    }

    /**
     * Token login is shown only when the session allows it. Otherwise the password login screen is
     * used, with the same in-place or new-Activity choice.
     */
    private static void showTokenLogin(Context activity, BaseFragment fragment) {
        if (!SdkSessionManager.getInstance().isAllowTokenLoginUi()) {
            showLoginFragment(activity, fragment);
            return;
        }
        if (fragment != null) {
            fragment.switchFragment(FragmentLoginToken.class, null, 1);
        } else {
            activity.startActivity(ActivityLogin.getIntent(activity, FragmentLoginToken.class, null));
        }
    }

    /**
     * Fills the session from the bean and clears the switch-login flag. completeLogin calls this
     * before touching the account database.
     */
    private static void saveLoginData(LoginBean finalLoginBean) {
        SdkSessionManager.getInstance().setLoginInfo(finalLoginBean);
        SdkSessionManager.getInstance().setSwitchLogin(false);
    }

    /**
     * Sends the names already logged as a JSON array, or "[]" when the list is null. The server
     * answers with events still unlogged; each is tracked, recorded and added to the saved list.
     */
    private static void fetchUnloggedEvents(Context context, String uid, String token, List<String> loggedEvents) {
        ApiServiceManager2.uploadEventLog(context, uid, token,
                loggedEvents == null ? "[]" : JsonUtil.toJson(loggedEvents),
                new BaseGameObserver<EventLogGetBean>(context) {
                    @Override
                    protected void onSuccess(EventLogGetBean data) {
                        if (data != null) {
                            LogUtil.logDebug("---GameObserver---onSuccess : " + data);
                            List<EventLogGetBean.UnLoggedEvent> eventsUnLogged = data.getEventsUnLogged();
                            // The saved list is written only when the server returned at least one
                            // unlogged event. An empty or missing answer leaves the stored file as
                            // it was.
                            if (eventsUnLogged != null && eventsUnLogged.size() > 0) {
                                List<String> loggedEventList = new ArrayList<>();
                                // The new list starts from the names loaded earlier, so the saved
                                // file keeps them next to the new ones. It is a fresh list, so the
                                // caller's list is not changed.
                                if (loggedEvents != null && !loggedEvents.isEmpty()) {
                                    loggedEventList.addAll(loggedEvents);
                                }
                                for (EventLogGetBean.UnLoggedEvent unLoggedEvent : eventsUnLogged) {
                                    // Entries that are null or have an empty name are neither
                                    // reported nor added, so they will show up again as unlogged
                                    // on the next sync.
                                    if (unLoggedEvent != null && !TextUtils.isEmpty(unLoggedEvent.getEventName())) {
                                        RecordRegistry.getSdkTracker().recordEvent(
                                                unLoggedEvent.getEventName(),
                                                unLoggedEvent.getEventValue());

                                        // The tracker and the recorder get different value forms
                                        // of the same event: getEventValue and
                                        // getEventValueForRecord.
                                        RecordRegistry.getSdkRecorder().trackEvent(
                                                unLoggedEvent.getEventName(),
                                                unLoggedEvent.getEventValueForRecord());
                                        loggedEventList.add(unLoggedEvent.getEventName());
                                    }
                                }
                                updateLoggedEvents(context, loggedEventList);
                            }
                        }
                    }

                    @Override
                    protected void onError(int errCode, String errMsg) {
                        LogUtil.logError("---GameObserver---onError " + errCode + " : " + errMsg);
                    }

                    @Override
                    protected String setTag() {
                        return null;
                    }
                });
    }

    /**
     * Saves the merged list of names that the next login's fetchUnloggedEvents will send to the
     * server.
     */
    private static void updateLoggedEvents(Context context, List<String> loggedEvents) {
        LogUtil.logDebug(TAG + "updateLoggedEvents loggedEvents " + loggedEvents);
        JsonFileManager.getInstance().saveLoggedEvents(context, loggedEvents);
    }

    /**
     * The login Activity is finished before onLoginCancel is called, so the callback runs after
     * the screen has been asked to close.
     */
    public static void notifyLoginCancel(Context context) {
        IGlobalSdkAPICallback.ILoginCallback loginCallback = SdkSessionManager.getInstance().getLoginCallback();
        finishLoginActivity(context);
        if (loginCallback != null) {
            loginCallback.onLoginCancel();
        }
    }

    /**
     * Normal register agreement screen. The kid variant is showKidRegisterAgreement, which is
     * otherwise the same.
     */
    private static void showRegisterAgreement(Activity activity, BaseFragment fragment, Bundle bundle) {
        if (fragment != null) {
            fragment.switchFragment(FragmentAgreementRegister.class, bundle, 1);
        } else {
            activity.startActivity(ActivityLogin.getIntent(activity, FragmentAgreementRegister.class, bundle));
        }
    }

    /**
     * Runs on the delay set in scheduleLoginFinish. The adult flag is set first, register events
     * are sent only for a new account, login events are always sent, and then the logged-event
     * sync begins.
     */
    private static void recordLoginEvents(Activity activity, LoginBean finalLoginBean) {
        RecordRegistry.getSdkRecorder().setAnalyticsEnabled(activity, finalLoginBean.getIsAdult() == 1);

        if (finalLoginBean.getIsNewCreate() == 1) {
            RecordRegistry.getSdkRecorder().trackNewLogin(finalLoginBean.getUid(),
                    ConvertUtil.toLoginTypeName(finalLoginBean.getLoginType()));

            RecordRegistry.getSdkTracker().recordNewLogin(finalLoginBean.getUid());

            RecordRegistry.getSdkRecorder().trackRegistration(finalLoginBean.getUid(),
                    ConvertUtil.toLoginTypeName(finalLoginBean.getLoginType()));
        }
        RecordRegistry.getSdkRecorder().trackLogin(finalLoginBean.getUid(),
                ConvertUtil.toLoginTypeName(finalLoginBean.getLoginType()));
        RecordRegistry.getSdkTracker().recordLoginSdk(finalLoginBean.getUid());

        // 事件检查
        loadLoggedEvents(activity, finalLoginBean.getUid(), finalLoginBean.getToken());
    }

    /**
     * Only loginType 13 empties the account table. For every other type, earlier accounts stay
     * alongside the one saved next.
     */
    private static void clearAccountsOnLoginType(LoginBean finalLoginBean) {
        // loginType 为 13 时重置数据库
        if (finalLoginBean.getLoginType() == ILoginType.INHERIT_CODE) {
            DbManager.getInstance().clearAccounts();
        }
    }

    /**
     * Loads the saved event list before fetchUnloggedEvents runs. An empty list and a failed load
     * both continue with null, which is sent as "[]".
     */
    private static void loadLoggedEvents(Context context, String uid, String token) {
        JsonFileManager.getInstance().getLoggedEventsAsync(context,
                new FileCacheUtil.LoadCallback<List<String>>() {
                    @Override
                    public void onSuccess(List<String> loggedEvents) {
                        LogUtil.logDebug(TAG + "loggedJson = " + loggedEvents);
                        if (loggedEvents != null && !loggedEvents.isEmpty()) {
                            fetchUnloggedEvents(context, uid, token, loggedEvents);
                        } else {
                            fetchUnloggedEvents(context, uid, token, null);
                        }
                    }

                    @Override
                    public void onFail(Throwable throwable) {
                        LogUtil.logDebug(TAG + throwable);
                        fetchUnloggedEvents(context, uid, token, null);
                    }
                });
    }

    /**
     * The login method is read before the Activity is finished, then passed to onLoginFail as the
     * channel with the code and message.
     */
    public static void notifyLoginFailure(Context context, int errCode, String errMsg) {
        IGlobalSdkAPICallback.ILoginCallback loginCallback = SdkSessionManager.getInstance().getLoginCallback();
        String loginChannel = SdkSessionManager.getInstance().getLoginMethod();
        finishLoginActivity(context);
        if (loginCallback != null) {
            loginCallback.onLoginFail(errCode, errMsg, loginChannel);
        }
    }

    /**
     * Game-API logins are cancelled instead of showing UI. Otherwise the stored accounts for the
     * configured game id decide the screen: none, or a query error, opens password login; any
     * stored account opens token login.
     */
    public static void backToLogin(Context activity, BaseFragment fragment, boolean fromGameApi) {
        if (fromGameApi) {
            notifyLoginCancel(activity);
            return;
        }
        String gameId = GlobalConfigManager.getInstance().getAppId();
        DbManager.getInstance().queryAccounts(gameId, new Observer<List<AccountInfo>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(List<AccountInfo> accountInfos) {
                // accountInfos is used without a null check, so the query is expected to emit a
                // list, which may be empty.
                if (accountInfos.isEmpty()) {
                    showLoginFragment(activity, fragment);
                } else {
                    showTokenLogin(activity, fragment);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                showLoginFragment(activity, fragment);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Same in-place or new-Activity choice as the normal agreement, but the kid register fragment
     * is opened instead.
     */
    private static void showKidRegisterAgreement(Activity activity, BaseFragment fragment, Bundle bundle) {
        if (fragment != null) {
            fragment.switchFragment(com.wellevia.global.core.ui.FragmentAgreementRegisterKid.class, bundle,
                    1);
        } else {
            activity.startActivity(com.wellevia.global.core.ui.ActivityLogin.getIntent(activity,
                    com.wellevia.global.core.ui.FragmentAgreementRegisterKid.class, bundle));
        }
    }

    /**
     * Called from the kid flow's onOpenKidAgreement. It uses the same agreement_login_data key as
     * the normal agreement, so both screens read the bean from one key.
     */
    public static void openKidAgreement(final Activity activity, final BaseFragment fragment,
                                              final LoginBean loginBean, final boolean fromGameApi) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("agreement_login_data", loginBean);
        markFromGame(bundle, fromGameApi);
        showKidRegisterAgreement(activity, fragment, bundle);
    }
}
