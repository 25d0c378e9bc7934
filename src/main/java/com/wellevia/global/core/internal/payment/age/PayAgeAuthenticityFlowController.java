/*
 * Drives the pay-time age check through a WebView and reports the outcome through a
 * VerificationCallback. There are two ways in. checkKidUpdateAge uses a URL already held in a
 * KidUpdateAge, while verifyByWebView first asks the server for the URL for the session user. Both
 * then reach openAuthenticityWebView, which opens the page with two interceptors. Only a redirect
 * to a close URL starts fetchAuthenticityResult, which asks the server for the result and maps
 * PASS, FAIL or anything else to onVerified, onVerifyFailed or onError; closing the page before
 * that redirect cancels the pay. User info is read from
 * SdkSessionManager at the time of each request and is not cached between steps.
 */
package com.wellevia.global.core.internal.payment.age;

import android.app.Activity;
import android.text.TextUtils;

import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityResult;
import com.wellevia.global.core.bean.user_privacy.AgeAuthenticityUrlResult;
import com.wellevia.global.core.bean.user_privacy.KidUpdateAge;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.moudle.record.RecordRegistry;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.core.ui.WebViewProxyActivity;
import com.wellevia.global.core.ui.webview.CloseWebViewInterceptor;
import com.wellevia.global.core.ui.webview.RedirectCloseInterceptor;
import com.wellevia.global.core.ui.webview.RunOnceRunnable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Pay section age-authenticity WebView flow controller.
 */
public class PayAgeAuthenticityFlowController {

    private static final String TAG = "---PayAgeAuthenticityFlowController---";

    /**
     * Sent as the type argument of both server calls and of every tracking event, so the URL
     * request, the result request and the analytics all refer to the same check.
     */
    public static final String AUTHENTICITY_TYPE = "2";

    /**
     * Every success or failure branch below ends in one of these, but a null activity or callback
     * makes the entry methods return without calling any of them.
     */
    public interface VerificationCallback {
        void onVerified();
        void onVerifyFailed(AgeAuthenticityResult result);
        void onCancelPay();
        void onError();
    }

    // ==========================================================
    // 1) Kid update age entry
    // ==========================================================
    public void checkKidUpdateAge(Activity activity,
                                   KidUpdateAge kidUpdateAge,
                                   final VerificationCallback callback) {
        // A missing activity or callback ends the call silently, because there is no page to open
        // the WebView on and nothing to report to.
        if (activity == null || callback == null) {
            return;
        }
        if (kidUpdateAge == null) {
            callback.onError();
            return;
        }

        // Any status that is neither PASS nor AUTHENTICITY falls through to the warning below and
        // cancels the pay instead of reporting an error.
        KidUpdateAge.Status status = KidUpdateAge.Status.fromString(kidUpdateAge.getStatus());

        if (status == KidUpdateAge.Status.PASS) {
            callback.onVerified();
            return;
        }

        // Uses the URL and close URL carried in the KidUpdateAge itself, so this path makes no
        // extra server request.
        if (status == KidUpdateAge.Status.AUTHENTICITY) {
            openAuthenticityWebView(activity,
                    kidUpdateAge.getUrl(),
                    kidUpdateAge.getCloseUrl(),
                    callback);
            return;
        }

        LogUtil.logWarn(TAG + "unsupported update age status: " + kidUpdateAge.getStatus());
        callback.onCancelPay();
    }

    // ==========================================================
    // 2) Age authenticity URL entry
    // ==========================================================
    public void verifyByWebView(Activity activity, final VerificationCallback callback) {
        if (activity == null || callback == null) {
            return;
        }

        // Without a session there is no uid or token for the request, so the pay is cancelled
        // rather than reported as an error.
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logWarn(TAG + "userInfo is null, cancel pay");
            callback.onCancelPay();
            return;
        }

        ApiServiceManager2.getAgeAuthenticityUrl(
                activity,
                userInfo.getUid(),
                userInfo.getToken(),
                "",
                AUTHENTICITY_TYPE,
                new BaseUIObserver<AgeAuthenticityUrlResult>(activity) {
                    @Override
                    protected void onSuccess(AgeAuthenticityUrlResult result) {
                        // A null result leaves url null, and openAuthenticityWebView turns that
                        // into onError instead of opening an empty page.
                        final String url = result == null
                                ? null
                                : result.getUrl();
                        final String closeUrl = result == null
                                ? null
                                : result.getCloseUrl();
                        openAuthenticityWebView(activity, url, closeUrl, callback);
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        LogUtil.logError("---UIObserver---   getAgeAuthenticityUrl fail: code:" +
                                errorCode + " errorMsg:" + errorMessage);
                        callback.onError();
                    }

                    @Override
                    protected String setTag() {
                        // Tags the request with the activity's string form, tying it to the page
                        // that started it.
                        return activity.toString();
                    }
                });
    }

    // ==========================================================
    // 3) Shared WebView age-authenticity chain
    // ==========================================================
    private void openAuthenticityWebView(Activity activity,
                                          String url,
                                          String closeUrl,
                                          VerificationCallback callback) {
        // Both entry paths reach this point. An empty URL is reported through onError before any
        // tracking event or page launch happens.
        if (TextUtils.isEmpty(url)) {
            LogUtil.logWarn(TAG + "age authenticity url is empty");
            callback.onError();
            return;
        }

        // Wraps the result query in a RunOnceRunnable that the redirect interceptor calls. The
        // query therefore starts only after the page redirects to a close URL, not when the page
        // opens.
        final RunOnceRunnable startVerification = new RunOnceRunnable(() ->
                startVerification(activity, callback));

        final List interceptors = new ArrayList<>();
        // Closing the WebView logs and records a close event, and cancels the pay unless the close
        // URL's redirect has already started the result query.
        final AtomicBoolean redirected = new AtomicBoolean(false);
        interceptors.add(new CloseWebViewInterceptor(() -> {
            onWebViewClosed();
            if (!redirected.get()) {
                callback.onCancelPay();
            }
        }));

        // An empty close URL leaves this list empty, and the redirect interceptor is still added
        // with the empty list.
        final List<String> closeUrls = new ArrayList<>();
        if (!TextUtils.isEmpty(closeUrl)) {
            closeUrls.add(closeUrl);
        }
        interceptors.add(new RedirectCloseInterceptor(
                closeUrls,
                redirectUrl -> {
                    redirected.set(true);
                    onRedirectClosed(startVerification, redirectUrl);
                }));

        // The open event is recorded only after the URL check has passed, just before the page is
        // launched.
        RecordRegistry.getSdkTracker().recordShowAgeVerifyKid(AUTHENTICITY_TYPE);

        WebViewProxyActivity.openUrl(activity, url, true, interceptors);
    }

    /**
     * Runs when the close redirect fires and simply forwards to the result query.
     */
    private void startVerification(Activity activity, VerificationCallback callback) {
        fetchAuthenticityResult(activity, callback);
    }

    private void fetchAuthenticityResult(Activity activity, final VerificationCallback callback) {
        // User info is read again here because the page has been open for a while. If the session
        // was lost in the meantime, the pay is cancelled.
        UserInfo userInfo = SdkSessionManager.getInstance().getUserInfo();
        if (userInfo == null) {
            LogUtil.logWarn(TAG + "userInfo is null, cancel pay");
            callback.onCancelPay();
            return;
        }

        ApiServiceManager2.getAgeAuthenticity(
                activity,
                userInfo.getUid(),
                userInfo.getToken(),
                "",
                AUTHENTICITY_TYPE,
                new BaseUIObserver<AgeAuthenticityResult>(activity) {
                    @Override
                    protected void onSuccess(AgeAuthenticityResult result) {
                        AgeAuthenticityResult.Status status = result == null
                                ? null
                                : AgeAuthenticityResult.Status.fromString(result.getStatus());
                        // The hit type is tracked for every successful response, before the status
                        // is dispatched, so the tracker also sees unknown statuses.
                        final String hitType = AgeAuthenticityResult.isPass(result) ? "1" : "0";
                        RecordRegistry.getSdkTracker().recordAgeVerifyResultKid(hitType);

                        // Example: status PASS calls onVerified, and FAIL passes the whole result
                        // to onVerifyFailed. A null result or any other status leaves a null or
                        // unmatched status, which ends in onError.
                        if (status == AgeAuthenticityResult.Status.PASS) {
                            callback.onVerified();
                        } else if (status == AgeAuthenticityResult.Status.FAIL) {
                            callback.onVerifyFailed(result);
                        } else {
                            LogUtil.logWarn("---UIObserver---   unknown age authenticity result status");
                            callback.onError();
                        }
                    }

                    @Override
                    protected void onError(int errorCode, String errorMessage) {
                        LogUtil.logError("---UIObserver---   getAgeAuthenticityResult fail: code:" +
                                errorCode + " errorMsg:" + errorMessage);
                        callback.onError();
                    }

                    @Override
                    protected String setTag() {
                        return activity.toString();
                    }
                });
    }

    private static void onWebViewClosed() {
        LogUtil.logDebug(TAG + "age authenticity webview closed");
        RecordRegistry.getSdkTracker().recordCloseAgeVerifyKid(AUTHENTICITY_TYPE);
    }

    /**
     * Records the redirect event, then runs the shared wrapper that starts the result query.
     */
    private static void onRedirectClosed(final RunOnceRunnable startVerification, String url) {
        RecordRegistry.getSdkTracker().recordFinishAgeVerifyKid(AUTHENTICITY_TYPE);
        startVerification.run();
    }
}
