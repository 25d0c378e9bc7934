/*
 * Routes a logged-in user through the kid age-agreement flow and reports the next step to a
 * caller-supplied KidAgreementCallback. Entry starts at start, which diverts to the
 * migration agreement screen when an important update is pending; otherwise dispatchVerifyStatus
 * maps the guardian verify status to an action. An action either calls the callback at once, or
 * shows a GlobalAlertDialog whose buttons call the callback, fetch a URL or open a WebView.
 * WebView interceptors then turn page close or a matched redirect into either a return to login or
 * a server query for the age-authenticity result. A PASS from that query feeds the returned login
 * data back into start, so the flow can run again with fresh state.
 */
package com.wellevia.global.core.internal.login.kid;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.wellevia.global.base.commom.ResourceHelper;
import com.wellevia.global.base.ui.BaseFragment;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.base.utils.ToastUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.bean.user_privacy.AgeAgreement;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityResult;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityUrlResult;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.ActivityLogin;
import com.wellevia.global.core.ui.FragmentAgreementMigration;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.global.core.ui.view.GlobalAlertDialog;
import com.wellevia.global.core.ui.webview.CloseWebViewInterceptor;
import com.wellevia.global.core.ui.webview.PageCommitVisibleInterceptor;
import com.wellevia.global.core.ui.webview.RedirectCloseInterceptor;
import com.wellevia.global.core.ui.webview.RunOnceRunnable;
import com.wellevia.global.core.utils.LanguageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Drives the kid agreement flow after login, based on the kid guardian verify status of the age agreement.
 *
 * <p>Callers pass in the logged-in {@link LoginBean} and decide how to advance the flow via callbacks:</p>
 * <ul>
 *   <li>{@link KidAgreementCallback#onOpenKidAgreement(LoginBean)}: open the kid agreement page</li>
 *   <li>{@link KidAgreementCallback#onContinue(LoginBean)}: continue without opening the kid agreement</li>
 *   <li>{@link KidAgreementCallback#onBackToLogin()}: return to login</li>
 * </ul>
 */
public final class KidAgreementFlowController {

    private static final String TAG = "---KidAgreementFlowController---";

    /**
     * Sent as the detailType value in the map from buildReadParams.
     */
    public static final String VALUE_8 = "8";

    /**
     * Every branch of the flow ends in at most one of these calls per user action, and the caller
     * chooses how to continue. Dialogs and WebViews stay open until the user acts, so a call can
     * come long after the entry method returns.
     */
    public interface KidAgreementCallback {
        void onOpenKidAgreement(LoginBean bean);

        void onContinue(LoginBean bean);

        void onBackToLogin();

        /**
         * Implementers that don't override this treat every error, including network failures from
         * the URL and result requests, as a plain return to login, and the code and reason are
         * dropped.
         */
        default void onFailure(int code, String reason) {
            onBackToLogin();
        }
    }

    /**
     * Main entry after login. A missing bean, privacy map, age agreement or guardian info is a
     * failure here, unlike in continueAfterImportantUpdate, where the same gap means continue. When
     * an important update is pending, no callback is made at all; control passes to the migration
     * screen instead.
     */
    public void start(Activity activity, BaseFragment fragment, LoginBean bean,
                                KidAgreementCallback callback, boolean fromGame) {
        // Each level is null-checked, so a bean whose user privacy map is null yields a null
        // agreement rather than throwing.
        AgeAgreement ageAgreement = bean == null ? null :
                (bean.getUserPrivacyMap() == null ? null : bean.getUserPrivacyMap().getAgeAgreement());
        if (ageAgreement == null || ageAgreement.getKidGuardianInfo() == null) {
            LogUtil.logWarn(TAG + "kid agreement or guardian info is null");
            callback.onFailure(ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.code,
                    ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.message);
            return;
        }
        // Checked before the verify status, so a pending important update always wins, even over a
        // FAIL status.
        if (ageAgreement.hasImportantUpdate()) {
            showMigrationAgreement(activity, fragment, bean, fromGame);
            return;
        }
        dispatchVerifyStatus(activity, fragment, bean, ageAgreement, callback, fromGame);
    }

    /**
     * Continues the kid agreement flow after the migration agreement completes.
     *
     * <p>Unlike {@link #start(Activity, BaseFragment, LoginBean, KidAgreementCallback, boolean)},
     * this entry point skips {@code hasImportantUpdate()} and directly dispatches
     * {@code kidGuardianInfo.verifyStatus}. A missing agreement is treated
     * as an acceptable terminal state here and {@link KidAgreementCallback#onContinue(LoginBean)}
     * is invoked directly.</p>
     *
     * @param activity   current activity used for dialogs and WebView hosting
     * @param fragment   host fragment; may be {@code null} if only the activity is available
     * @param bean       login payload carrying the kid agreement and guardian information
     * @param callback   flow callback
     * @param fromGame   whether the login was started from the game
     */
    public void continueAfterImportantUpdate(Activity activity, BaseFragment fragment, LoginBean bean,
                                           KidAgreementCallback callback, boolean fromGame) {
        AgeAgreement ageAgreement = bean == null ? null :
                (bean.getUserPrivacyMap() == null ? null : bean.getUserPrivacyMap().getAgeAgreement());
        if (ageAgreement == null || ageAgreement.getKidGuardianInfo() == null) {
            LogUtil.logDebug(TAG + "kid agreement or guardian info is null after important update");
            callback.onContinue(bean);
            return;
        }
        dispatchVerifyStatus(activity, fragment, bean, ageAgreement, callback, fromGame);
    }

    /**
     * Both entry points end here once the agreement and guardian info are known to be non-null.
     * Each status branch returns right after its handler, so exactly one handler runs per call.
     */
    private void dispatchVerifyStatus(Activity activity, BaseFragment fragment, LoginBean bean,
                                      AgeAgreement ageAgreement, KidAgreementCallback callback,
                                      boolean fromGame) {
        String verifyStatusRaw = ageAgreement.getKidGuardianInfo().getVerifyStatus();
        // An unrecognized raw status, as judged by VerifyStatus.fromString, gives null and ends
        // the flow as an invalid-result failure, not as a crash in the switch.
        AgeAgreement.KidGuardianInfo.VerifyStatus verifyStatus =
                AgeAgreement.KidGuardianInfo.VerifyStatus.fromString(verifyStatusRaw);
        if (verifyStatus == null) {
            LogUtil.logWarn(TAG + "unknown kid verifyStatus : " + verifyStatusRaw);
            callback.onFailure(ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.code,
                    ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.message);
            return;
        }

        switch (verifyStatus) {
            case UNVERIFIED:
                handleUnverified(bean, ageAgreement, callback);
                return;
            case PASS:
                handlePass(bean, ageAgreement, callback);
                return;
            case PENDING:
                handlePending(activity, fragment, bean, ageAgreement, callback, fromGame);
                return;
            case FAIL:
                showGuardianFailDialog(activity, bean, callback);
                return;
            case MINOR_UNVERIFIED:
                showGuardianDialog(activity, fragment, bean, callback, fromGame);
                return;
            case AUTHENTICITY_UNVERIFIED:
                showAuthenticityDialog(activity, fragment, bean, callback, fromGame);
                return;
            // For this status the dialog text and the retry flag come from the login bean.
            // handleAuthenticityResult reaches the same dialog with values from an
            // AgeAuthenticityResult instead.
            case AUTHENTICITY_FAIL:
                showAuthenticityFailDialog(activity, fragment, bean,
                        bean.getAgeAuthenticityFailTitle(), bean.getAgeAuthenticityFailContent(),
                        bean.canRetryAgeAuthenticity(), callback);
                return;
            // Reached only by enum constants without a case above. Any constant added to
            // VerifyStatus lands here until it gets its own branch.
            default:
                LogUtil.logWarn(TAG + "unhandled kid verifyStatus : " + verifyStatusRaw);
                callback.onFailure(ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.code,
                        ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.message);
        }
    }

    /**
     * An unverified user skips the kid agreement only when the country needs no age gate and there
     * is nothing to agree to. In every other case the agreement page opens.
     */
    private void handleUnverified(LoginBean bean, AgeAgreement ageAgreement, KidAgreementCallback callback) {
        if (isAgeGateSkippable(ageAgreement)) {
            callback.onContinue(bean);
            return;
        }

        callback.onOpenKidAgreement(bean);
    }

    private boolean isAgeGateSkippable(AgeAgreement ageAgreement) {
        AgeAgreement.CurrentCountry country = ageAgreement.getCurrentCountry();
        // Both flags must be present and exactly 0; a null flag counts as not exempt. For example,
        // showSelectCountry = 0 and shouldDisplayAgeGate = null gives false, so the user is sent
        // to the kid agreement.
        boolean countryExemptFromAgeGate = country != null
                && country.getShowSelectCountry() != null
                && country.getShowSelectCountry() == 0
                && country.getShouldDisplayAgeGate() != null
                && country.getShouldDisplayAgeGate() == 0;
        // Even an exempt country still opens the agreement when it has read-then-agree or checkbox
        // items. For example, flags 0/0 with one checkbox item gives false, and then
        // onOpenKidAgreement.
        return countryExemptFromAgeGate && !hasAgreementItems(ageAgreement);
    }

    /**
     * A passed guardian check still opens the agreement page when there are items to accept. Only
     * an empty or null pair of lists lets the flow continue straight away.
     */
    private void handlePass(LoginBean bean, AgeAgreement ageAgreement, KidAgreementCallback callback) {
        if (hasAgreementItems(ageAgreement)) {
            callback.onOpenKidAgreement(bean);
            return;
        }
        callback.onContinue(bean);
    }

    private void handlePending(Activity activity, BaseFragment fragment, LoginBean bean,
                               AgeAgreement ageAgreement, KidAgreementCallback callback,
                               boolean fromGame) {
        // The appeal state is read as a raw string and passed on unparsed, because
        // showAppealDialog parses it again to pick its layout.
        String appealStatus = ageAgreement.getKidGuardianInfo().getAppealState();
        AgeAgreement.KidGuardianInfo.AppealStatus status =
                AgeAgreement.KidGuardianInfo.AppealStatus.fromString(appealStatus);
        // Only an appeal PASS skips the dialog. A null, unknown, FAIL or any other parsed state
        // shows the appeal dialog.
        if (status == AgeAgreement.KidGuardianInfo.AppealStatus.PASS) {
            callback.onContinue(bean);
            return;
        }
        showAppealDialog(activity, fragment, bean, appealStatus, callback, fromGame);
    }

    private void showAppealDialog(Activity activity, BaseFragment fragment, LoginBean bean,
                                  String appealStatus, KidAgreementCallback callback,
                                  boolean fromGame) {
        AgeAgreement.KidGuardianInfo.AppealStatus status =
                AgeAgreement.KidGuardianInfo.AppealStatus.fromString(appealStatus);
        // After a failed appeal, only guardian verification (retry) and close are offered. The
        // appeal button is left out, so the user can't appeal again from here.
        if (status == AgeAgreement.KidGuardianInfo.AppealStatus.FAIL) {
            new GlobalAlertDialog.Builder(activity)
                    .setTitle(bean.getGuardianPendingTitle())
                    .setMessage(bean.getGuardianPendingContent())
                    .setPositiveButton(ResourceHelper.getString(
                            LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                            "global_lib_kid_guardian_verification"), (view) -> {
                        onRetryChallengeClick(activity, fragment, bean, callback, fromGame, view);
                    })
                    .setCloseButton(0, (view) -> closeAppealDialog(callback, view))
                    .build().show();
            return;
        }
        // Any non-FAIL state, including null from an unrecognized string, gets both guardian
        // verification and appeal. Both paths use the pending title and content from the login
        // bean.
        new GlobalAlertDialog.Builder(activity)
                .setTitle(bean.getGuardianPendingTitle())
                .setMessage(bean.getGuardianPendingContent())
                .setNegativeButton(ResourceHelper.getString(
                        LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                        "global_lib_kid_guardian_verification"), (view) -> {
                    onGuardianClick(activity, fragment, bean, callback, fromGame, view);
                })
                .setCloseButton(0, (view) -> closeGuardianDialog(callback, view))
                .setPositiveButton(ResourceHelper.getString(
                        LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                        "global_lib_kid_appeal"), (view) -> {
                    onAppealClick(activity, bean, fromGame, callback, view);
                })
                .build().show();
    }

    /**
     * The view argument only satisfies the click listener shape. The result of the appeal request
     * is handled by KidAgeAppealObserver, which gets this controller, the activity as context, the
     * fromGame flag and the callback.
     */
    private void onAppealClick(Activity activity, LoginBean bean, boolean fromGame, KidAgreementCallback callback,
                               View view) {
        RecordRegistry.getSdkTracker().recordAppealKid();
        ApiServiceManager2.appealKidAge(activity, bean.getUid(), bean.getToken(), bean.getTicket(),
                new KidAgeAppealObserver(this, activity, fromGame, callback, activity));
    }

    //region dialogs
    private void showGuardianDialog(Activity activity, BaseFragment fragment, LoginBean bean,
                                    KidAgreementCallback callback, boolean fromGame) {
        // Shown for MINOR_UNVERIFIED. Proceed requests the guardian challenge URL and cancel
        // returns to login; the click handlers record tracker events for both.
        new GlobalAlertDialog.Builder(activity)
                .setTitle(bean.getActivateGuardianTitle())
                .setMessage(bean.getActivateGuardianContent())
                .setPositiveButton(ResourceHelper.getString(
                        LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                        "global_lib_alert_proceed"), (view) -> {
                    onChallengeClick(activity, fragment, bean, callback, fromGame, view);
                })
                .setNegativeButton(ResourceHelper.getString(
                        LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                        "global_lib_cancel"), (view) -> {
                    cancelGuardianDialog(callback, view);
                })
                .build().show();
        // The show event is recorded after show() returns, so it is logged even if the dialog is
        // dismissed at once.
        RecordRegistry.getSdkTracker().recordNoticeParentGuardianKid();
    }

    /**
     * Dead end for a failed guardian check: the only button returns to login, and no close button
     * is set.
     */
    private void showGuardianFailDialog(Activity activity, LoginBean bean, KidAgreementCallback callback) {
        new GlobalAlertDialog.Builder(activity)
                .setTitle(bean.getGuardianFailTitle())
                .setMessage(bean.getGuardianFailContent())
                .setPositiveButton(ResourceHelper.getString(
                        LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                        "global_lib_alert_ok"), (view) -> returnToLogin(callback, view))
                .build().show();
    }

    /**
     * Cancel is always present. The proceed button is added only when the bean allows an
     * age-authenticity retry, so otherwise the user can only cancel back to login.
     */
    private void showAuthenticityDialog(Activity activity, BaseFragment fragment, LoginBean bean,
                                        KidAgreementCallback callback, boolean fromGame) {
        GlobalAlertDialog.Builder builder = new GlobalAlertDialog.Builder(activity)
                .setTitle(bean.getActivateAgeAuthenticityTitle())
                .setMessage(bean.getActivateAgeAuthenticityContent())
                .setNegativeButton(ResourceHelper.getString(
                        LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                        "global_lib_cancel"), (view) -> cancelAuthenticity(callback, view));
        if (bean.canRetryAgeAuthenticity()) {
            builder.setPositiveButton(ResourceHelper.getString(
                    LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                    "global_lib_alert_proceed"), (view) -> {
                onAuthenticityClick(activity, fragment, bean, callback, fromGame, view);
            });
        }
        builder.build().show();
        RecordRegistry.getSdkTracker().recordNoticeAgeVerifyKid();
    }

    /**
     * Shared by the AUTHENTICITY_FAIL status and by a FAIL from the result API, so title, content
     * and the retry flag are passed in rather than read from the bean.
     */
    private void showAuthenticityFailDialog(Activity activity, BaseFragment fragment, LoginBean bean,
                                            String title, String content, boolean canRetry,
                                            KidAgreementCallback callback) {
        GlobalAlertDialog.Builder builder = new GlobalAlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(content)
                .setNegativeButton(ResourceHelper.getString(
                        LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                        "global_lib_cancel"), (view) -> cancelRetry(callback, view));
        if (canRetry) {
            builder.setPositiveButton(ResourceHelper.getString(
                    LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                    "global_lib_retry"), (view) -> onAgreeClick(callback, bean, view));
        }
        builder.build().show();
        RecordRegistry.getSdkTracker().recordNoticeAgeVerifyFail();
    }
    //endregion

    //region click handlers
    private void onChallengeClick(Activity activity, BaseFragment fragment, LoginBean bean,
                                  KidAgreementCallback callback, boolean fromGame, View v) {
        // Only this guardian entry records a proceed click. The retry and guardian-button paths
        // below reach the same URL request without a tracker event.
        RecordRegistry.getSdkTracker().recordConfirmNoticeParentGuardianKid();
        requestChallengeUrl(activity, fragment, bean, callback, fromGame);
    }

    private void onRetryChallengeClick(Activity activity, BaseFragment fragment, LoginBean bean,
                                       KidAgreementCallback callback, boolean fromGame, View v) {
        requestChallengeUrl(activity, fragment, bean, callback, fromGame);
    }

    private void onGuardianClick(Activity activity, BaseFragment fragment, LoginBean bean,
                                 KidAgreementCallback callback, boolean fromGame, View v) {
        requestChallengeUrl(activity, fragment, bean, callback, fromGame);
    }

    /**
     * The record call comes before the network request, so a click is counted even when the URL
     * request fails.
     */
    private void onAuthenticityClick(Activity activity, BaseFragment fragment, LoginBean bean,
                                     KidAgreementCallback callback, boolean fromGame, View v) {
        RecordRegistry.getSdkTracker().recordConfirmNoticeAgeVerifyKid(VALUE_1);
        requestAgeAuthenticityUrl(activity, fragment, bean, callback, fromGame);
    }

    /**
     * The static handlers below ignore their View argument. Each ends the flow with onBackToLogin,
     * some after recording a tracker event.
     */
    private static void cancelRetry(KidAgreementCallback callback, View v) {
        callback.onBackToLogin();
    }

    private static void returnToLogin(KidAgreementCallback callback, View v) {
        callback.onBackToLogin();
    }

    /**
     * Records the retry with VALUE_1 and hands the same bean back to the caller to open the kid
     * agreement.
     */
    private static void onAgreeClick(KidAgreementCallback callback, LoginBean bean, View v) {
        RecordRegistry.getSdkTracker().recordRetryVerifyKid(VALUE_1);
        callback.onOpenKidAgreement(bean);
    }

    private static void cancelGuardianDialog(KidAgreementCallback callback, View v) {
        RecordRegistry.getSdkTracker().recordCancelNoticeParentGuardianKid();
        callback.onBackToLogin();
    }

    private static void cancelAuthenticity(KidAgreementCallback callback, View v) {
        RecordRegistry.getSdkTracker().recordCancelNoticeAgeVerifyKid();
        callback.onBackToLogin();
    }

    private static void closeGuardianDialog(KidAgreementCallback callback, View v) {
        callback.onBackToLogin();
    }

    private static void closeAppealDialog(KidAgreementCallback callback, View v) {
        callback.onBackToLogin();
    }
    //endregion

    //region api calls
    private void requestChallengeUrl(Activity activity, BaseFragment fragment, LoginBean bean,
                                     KidAgreementCallback callback, boolean fromGame) {
        // Uses the no-token variant, passing only uid and ticket. The guardian challenge URL
        // therefore comes from the same endpoint family as the age-authenticity URL, called with
        // VALUE_1.
        ApiServiceManager2.getAgeAuthenticityUrlNoToken(activity, bean.getUid(), bean.getTicket(), VALUE_1,
                new BaseUIObserver<AgeAuthenticityUrlResult>(activity) {
                    @Override
                    protected void onSuccess(AgeAuthenticityUrlResult result) {
                        // A null result is not treated as an error here; its null URL is passed
                        // on, and showGuardianWebView reports it as an invalid-result failure.
                        showGuardianWebView(activity, fragment, result == null ? null : result.getUrl(),
                                result == null ? null : result.getCloseUrl(), callback, fromGame);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        LogUtil.logError("---UIObserver---   getChallengeUrl fail: code:" + errorCode
                                + " errorMsg:" + errorMsg);
                        ToastUtil.showShort(ResourceHelper.getString(
                                LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                                "global_lib_net_error_hint"));
                        // A toast is shown before the failure callback, so with the default
                        // onFailure the user sees the network hint and then returns to login.
                        callback.onFailure(errorCode, errorMsg);
                    }

                    @Override
                    protected String setTag() {
                        // Tags the request with the string form of the observer's context, the
                        // activity passed to the constructor.
                        return mContext.toString();
                    }
                });
    }

    private void requestAgeAuthenticityUrl(Activity activity, BaseFragment fragment, LoginBean bean,
                                           KidAgreementCallback callback, boolean fromGame) {
        // Unlike the challenge request, this one also sends the login token.
        ApiServiceManager2.getAgeAuthenticityUrl(activity, bean.getUid(), bean.getToken(), bean.getTicket(),
                VALUE_1, new BaseUIObserver<AgeAuthenticityUrlResult>(activity) {
                    @Override
                    protected void onSuccess(AgeAuthenticityUrlResult result) {
                        showAgeAuthenticityWebView(activity, fragment, bean,
                                result == null ? null : result.getUrl(),
                                result == null ? null : result.getCloseUrl(), callback, fromGame);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        LogUtil.logError("---UIObserver---   getAgeAuthenticityUrl fail: code:" + errorCode
                                + " errorMsg:" + errorMsg);
                        ToastUtil.showShort(ResourceHelper.getString(
                                LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                                "global_lib_net_error_hint"));
                        callback.onFailure(errorCode, errorMsg);
                    }

                    @Override
                    protected String setTag() {
                        return mContext.toString();
                    }
                });
    }

    /**
     * Runs after the authenticity WebView redirects to the close URL, to ask the server whether
     * the check passed.
     */
    private void requestAgeAuthenticityResult(Activity activity, BaseFragment fragment, LoginBean bean,
                                              KidAgreementCallback callback, boolean fromGame) {
        ApiServiceManager2.getAgeAuthenticity(activity, bean.getUid(), bean.getToken(), bean.getTicket(),
                VALUE_1, new BaseUIObserver<AgeAuthenticityResult>(activity) {
                    @Override
                    protected void onSuccess(AgeAuthenticityResult result) {
                        // The tracker gets VALUE_1 when AgeAuthenticityResult.isPass holds, and
                        // "0" for any other result, including a null one.
                        RecordRegistry.getSdkTracker().recordAgeVerifyResultKid(
                                AgeAuthenticityResult.isPass(result) ? VALUE_1 : "0");
                        // The result goes to the public overload, which may restart the whole flow
                        // with the login data in the result.
                        handleAuthenticityResult(activity, fragment, result, callback, fromGame);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMsg) {
                        LogUtil.logError("---UIObserver---   getAgeAuthenticityResult fail: code:" + errorCode
                                + " errorMsg:" + errorMsg);
                        ToastUtil.showShort(ResourceHelper.getString(
                                LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                                "global_lib_net_error_hint"));
                        callback.onFailure(errorCode, errorMsg);
                    }

                    @Override
                    protected String setTag() {
                        return mContext.toString();
                    }
                });
    }
    //endregion

    //region webview callbacks
    private void showGuardianWebView(Activity activity, BaseFragment fragment, String url, String closeUrl,
                                     KidAgreementCallback callback, boolean fromGame) {
        // TextUtils.isEmpty is true for both null and zero-length strings, so a missing result and
        // a blank URL both end as an invalid-result failure.
        if (TextUtils.isEmpty(url)) {
            LogUtil.logWarn(TAG + "guardian url is empty");
            callback.onFailure(ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.code,
                    ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.message);
            return;
        }
        // Raw list, because it holds interceptors of different types and is passed as-is to
        // WebViewProxyActivity.openUrl.
        List interceptors = new ArrayList<>();
        interceptors.add(new PageCommitVisibleInterceptor(KidAgreementFlowController::onCommitVisible));
        // Closing the guardian page without a matched redirect is treated as not finished: a
        // toast, then back to login.
        interceptors.add(new CloseWebViewInterceptor(() -> onCloseGuardianWebView(activity, callback)));
        List<String> matchers = new ArrayList<>();
        // When closeUrl is empty the matcher list is left empty, and the redirect interceptor is
        // still added with no patterns.
        if (!TextUtils.isEmpty(closeUrl)) {
            matchers.add(closeUrl);
        }
        // A matched guardian redirect also returns to login. Unlike the authenticity page, no
        // result is queried here.
        interceptors.add(new RedirectCloseInterceptor(matchers,
                (matchedUrl) -> onGuardianRedirect(callback, matchedUrl)));
        WebViewProxyActivity.openUrl(activity, url, true, interceptors);
    }

    /**
     * The bean is captured in the runnable below so the later result query can reuse its uid,
     * token and ticket.
     */
    private void showAgeAuthenticityWebView(Activity activity, BaseFragment fragment, LoginBean bean, String url,
                                            String closeUrl, KidAgreementCallback callback,
                                            boolean fromGame) {
        if (TextUtils.isEmpty(url)) {
            LogUtil.logWarn(TAG + "age authenticity url is empty");
            callback.onFailure(ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.code,
                    ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.message);
            return;
        }
        // Shared between the close and redirect interceptors; with fromGame set, only the first of
        // the two to flip it from false to true acts. Example: redirect first sets it and runs the
        // result query, so a later close neither returns to login nor queries again.
        final AtomicBoolean ab = new AtomicBoolean();
        // Wraps the result query so the redirect interceptor can start it later.
        RunOnceRunnable runResult = new RunOnceRunnable(() ->
                checkAgeAuthenticityResult(activity, fragment, bean, callback, fromGame));
        List interceptors = new ArrayList<>();
        // The close event is always logged and recorded, whether or not the callback runs.
        interceptors.add(new CloseWebViewInterceptor(() -> onAgeWebViewClose(fromGame, ab, callback)));
        List<String> matchers = new ArrayList<>();
        if (!TextUtils.isEmpty(closeUrl)) {
            matchers.add(closeUrl);
        }
        // When no redirect matches before close, there is no server query; with fromGame set the
        // flow goes back to login instead.
        interceptors.add(new RedirectCloseInterceptor(matchers,
                (matchedUrl) -> onAgeRedirect(fromGame, ab, runResult, matchedUrl)));
        // Recorded just before the WebView opens. An empty URL returns early above, so no open
        // event is recorded for it.
        RecordRegistry.getSdkTracker().recordShowAgeVerifyKid(VALUE_1);
        WebViewProxyActivity.openUrl(activity, url, true, interceptors);
    }

    private void checkAgeAuthenticityResult(Activity activity, BaseFragment fragment, LoginBean bean,
                                            KidAgreementCallback callback, boolean fromGame) {
        requestAgeAuthenticityResult(activity, fragment, bean, callback, fromGame);
    }

    /**
     * Returns to login only for game-started logins that have not already redirected. Without
     * fromGame, closing the page makes no callback at all.
     */
    private static void onAgeWebViewClose(boolean fromGame, AtomicBoolean ab,
                                          KidAgreementCallback callback) {
        if (fromGame && ab.compareAndSet(false, true)) {
            callback.onBackToLogin();
        }
        LogUtil.logDebug(TAG + " close age authenticity webview");
        RecordRegistry.getSdkTracker().recordCloseAgeVerifyKid(VALUE_1);
    }

    private static void onAgeRedirect(boolean fromGame, AtomicBoolean ab,
                                      RunOnceRunnable runResult, String matchedUrl) {
        RecordRegistry.getSdkTracker().recordFinishAgeVerifyKid(VALUE_1);
        // Without fromGame, every matched redirect runs the result query. With fromGame, only a
        // redirect that comes before close does; the tracker records the redirect in both cases.
        if (!fromGame || ab.compareAndSet(false, true)) {
            runResult.run();
        }
    }

    private static void onCommitVisible(String url) {
        LogUtil.logDebug(TAG + " commit visible: " + url);
        RecordRegistry.getSdkTracker().recordOpenParentGuardianPageKid();
    }

    /**
     * Shows the "untreated" hint before returning to login, so the user is told the guardian step
     * did not finish.
     */
    private static void onCloseGuardianWebView(Activity activity, KidAgreementCallback callback) {
        LogUtil.logDebug(TAG + " close guardian webview");
        RecordRegistry.getSdkTracker().recordCloseParentGuardianPageKid();
        ToastUtil.showShort(ResourceHelper.getString(
                LanguageUtil.applyLocale(activity, LanguageUtil.resolveLocale(activity)),
                "global_lib_guardian_untreated"));
        callback.onBackToLogin();
    }

    private static void onGuardianRedirect(KidAgreementCallback callback, String matchedUrl) {
        LogUtil.logDebug(TAG + " guardian redirect matched: " + matchedUrl);
        RecordRegistry.getSdkTracker().recordFinishParentGuardianPageKid();
        callback.onBackToLogin();
    }
    //endregion

    public static boolean needsKidFlow(LoginBean bean) {
        // False for a null bean or privacy map, and below also for a null agreement, so callers
        // can pass any login bean.
        if (bean == null || bean.getUserPrivacyMap() == null) {
            return false;
        }
        AgeAgreement ageAgreement = bean.getUserPrivacyMap().getAgeAgreement();
        // True only when the verify method equals 1; every other value gives false.
        return ageAgreement != null
                && ageAgreement.getGuardianVerifyMethod() == 1;
    }

    /**
     * Builds a new map on every call. type and detailType are always set; textCheckboxIds is added
     * only when the agreement, its important update and its id list are all non-null.
     */
    public static Map<String, String> buildReadParams(AgeAgreement ageAgreement) {
        Map<String, String> params = new HashMap<>();
        params.put("type", "5");
        params.put("detailType", VALUE_8);
        if (ageAgreement != null && ageAgreement.getImportantUpdate() != null
                && ageAgreement.getImportantUpdate().getUpdateIdList() != null) {
            // The id list goes in as its toString() form; for a standard Java list holding 3 and 7
            // that is "[3, 7]".
            params.put("textCheckboxIds", ageAgreement.getImportantUpdate().getUpdateIdList().toString());
        }
        return params;
    }

    /**
     * Hands the bean and fromGame to the migration screen through the bundle; type "5" matches the
     * type entry in buildReadParams.
     */
    private void showMigrationAgreement(Activity activity, BaseFragment fragment, LoginBean bean, boolean fromGame) {
        Bundle bundle = new Bundle();
        bundle.putBoolean("login_from_game", fromGame);
        bundle.putParcelable("migration_agreement_login_data", bean);
        bundle.putString("migration_agreement_type", "5");
        // Stays inside the host fragment stack when one is given; otherwise starts ActivityLogin
        // hosting the migration fragment, so activity must be non-null on that path.
        if (fragment != null) {
            fragment.switchFragment(FragmentAgreementMigration.class, bundle, 1);
        } else {
            activity.startActivity(ActivityLogin.getIntent(activity, FragmentAgreementMigration.class, bundle));
        }
    }

    /**
     * True when either list has at least one element; null and empty lists both count as nothing
     * to agree to.
     */
    private boolean hasAgreementItems(AgeAgreement ageAgreement) {
        return (ageAgreement.getReadThenAgreeList() != null && !ageAgreement.getReadThenAgreeList().isEmpty())
                || (ageAgreement.getTextCheckboxList() != null && !ageAgreement.getTextCheckboxList().isEmpty());
    }

    /**
     * Overload for callers outside the game path; fromGame is always false, so close and redirect
     * in any later authenticity WebView follow the non-game rules.
     */
    public void handleAuthenticityResult(Activity activity, BaseFragment fragment,
                                         AgeAuthenticityResult result, KidAgreementCallback callback) {
        handleAuthenticityResult(activity, fragment, result, callback, false);
    }

    /**
     * Handles the authenticity result returned by the remote age verification result API.
     */
    public void handleAuthenticityResult(Activity activity, BaseFragment fragment, AgeAuthenticityResult result,
                                         KidAgreementCallback callback, boolean fromGame) {
        // A null result or an unrecognized status string gives null, which falls through to the
        // invalid-result failure below.
        AgeAuthenticityResult.Status status = result == null ? null : AgeAuthenticityResult.Status.fromString(result.getStatus());
        if (status == AgeAuthenticityResult.Status.PASS) {
            // On PASS the login data in the result restarts the flow from start, so the
            // updated verify status, or a pending important update, decides the next step.
            start(activity, fragment, result.getLoginResult(), callback, fromGame);
            return;
        }
        // On FAIL the dialog uses the result's own title, content and retry flag, not those of the
        // original bean.
        if (status == AgeAuthenticityResult.Status.FAIL) {
            showAuthenticityFailDialog(activity, fragment, result.getLoginResult(),
                    result.getAgeAuthenticityFailTitle(), result.getAgeAuthenticityFailContent(),
                    result.canRetryAgeAuthenticity(), callback);
            return;
        }
        LogUtil.logWarn(TAG + "unknown age authenticity result status");
        callback.onFailure(ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.code,
                ErrorCode.SdkError.PRIVACY_LOGIN_INVALID_RESULT.message);
    }

    private static final String VALUE_1 = "1";
    public static final String VALUE_4 = "4";

    /**
     * Returns defaultValue when value is null or has zero length; otherwise returns value
     * unchanged.
     */
    private String orDefault(String value, String defaultValue) {
        return TextUtils.isEmpty(value) ? defaultValue : value;
    }
}
