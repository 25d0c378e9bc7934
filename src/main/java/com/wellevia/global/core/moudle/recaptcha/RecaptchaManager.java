/*
 * Gates phone captcha sending, email binding and guest logins behind Google reCAPTCHA. Each
 * verifyX method calls verify with a listener. On success that listener forwards the captcha key
 * and code to the matching ApiServiceManager2 request. On failure it reports an Exception to the
 * caller's observer. verify checks the enabled types and the Google config, then starts a chain:
 * RecaptchaClientListener gets a v3 token, RecaptchaTokenListener sends it to the server, and
 * RecaptchaBeanObserver handles the reply, with an optional SafetyNet v2 challenge and
 * RecaptchaValidateObserver. Every branch ends in notifySuccess or notifyFailure. The static
 * loadingDialog is shared by all verifications with loading, and the notify methods dismiss it
 * once the last of them has finished.
 */
package com.wellevia.global.core.moudle.recaptcha;

import android.app.Activity;
import android.text.TextUtils;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.recaptcha.Recaptcha;
import com.wellevia.global.base.net.observer.DataObserver;
import com.wellevia.global.base.ui.view.LoadingDialog;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LoadingDialogUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.LoginBean;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseUIObserver;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class RecaptchaManager {
    public static final String TAG = "---RecaptchaManager---";
    /**
     * Type values that have reCAPTCHA enabled. It starts empty, so until setRecaptchaTypes is
     * called every verify succeeds at once with an empty key and code.
     */
    private static List<Integer> recaptchaTypes = new ArrayList<>(); // top config related information
    private static LoadingDialog loadingDialog; // loading view
    private static int loadingCount; // verifications still using loadingDialog

    public interface RecaptchaListener {
        void onVerified(String key, String code);
        void onVerifyFailed(String errorCode, String errorMsg);
    }

    /**
     * Source-retention constants for verify's type argument. The chosen value is later sent to the
     * server as a decimal string, e.g. PHONE as "1".
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface Type {
        int PHONE = 1;
        int EMAIL = 2;
        int GUEST = 3;
        int NEWGUEST = 4;
    }

    /**
     * 获取Recaptcha配置相关信息
     */
    public static List<Integer> getRecaptchaTypes() {
        // Returns the stored list itself, so changes made through it affect later verify checks.
        return recaptchaTypes;
    }

    /**
     * 存储Recaptcha配置信息
     */
    public static void setRecaptchaTypes(List<Integer> kgRecaptchaTypes) {
        // A null argument keeps the previous list. A non-null one is stored as given, without
        // copying.
        if (kgRecaptchaTypes != null) {
            recaptchaTypes = kgRecaptchaTypes;
        }
    }

    // 验证成功返回key和code
    private static void verify(final Activity activity, int type, final boolean isShowLoading, final RecaptchaListener listener) {
        // For types that are not enabled, verification is skipped and the listener's success path
        // runs with empty key and code.
        if (!recaptchaTypes.contains(type)) {
            LogUtil.logDebug(TAG + "current api not open Recaptcha");
            notifySuccess("", "", listener, false);
            return;
        }
        ThirdAccountConfigBean.GoogleConfig googleConfig = ThirdLoginManager.getInstance().getAccountConfig().getGoogleConfig();
        // Both encrypted client keys must be present. This failure goes straight to the listener,
        // without the warning log in notifyFailure; no dialog has been shown yet at this point.
        if (googleConfig == null || TextUtils.isEmpty(googleConfig.getCaptchaClientKeyV2()) || TextUtils.isEmpty(googleConfig.getCaptchaClientKeyV3())) {
            LogUtil.logWarn(TAG + "GoogleConfig server not config");
            listener.onVerifyFailed("-1", "server not config");
            return;
        }
        LogUtil.logDebug(TAG + "start verifyWithRecaptcha");
        // The dialog is shown only after both early-return checks, so those paths never open one.
        if (isShowLoading && loadingCount++ == 0) {
            loadingDialog = LoadingDialogUtil.showLoadingDialog(activity);
        }
        // get recaptcha token
        final String googleClientKeyV2 = CryptoUtils.decryptWithDefaultKey(googleConfig.getCaptchaClientKeyV2());
        final String googleClientKeyV3 = CryptoUtils.decryptWithDefaultKey(googleConfig.getCaptchaClientKeyV3());
        // Both listeners stay registered until the task completes, even if the activity stops.
        Recaptcha
                .getTasksClient(activity.getApplication(), googleClientKeyV3)
                .addOnSuccessListener(new RecaptchaClientListener(activity, type, listener, isShowLoading, googleClientKeyV2))
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        // An ApiException reports its status code as the error code; any other
                        // exception uses "-1".
                        if (e instanceof ApiException) {
                            ApiException apiException = (ApiException) e;
                            notifyFailure(String.valueOf(apiException.getStatusCode()), apiException.getMessage(), listener, isShowLoading);
                        } else {
                            notifyFailure("-1", e.getMessage(), listener, isShowLoading);
                        }
                    }
                });
    }

    // 失败回调
    public static void notifyFailure(String errorCode, String errorMsg, RecaptchaListener listener, boolean isShowLoading) {
        // Public so the chain classes can reach it through static import. The dialog is dismissed
        // only when this call asked for one.
        LogUtil.logWarn(TAG + "callBackOnFailure: code:" + errorCode + " message:" + errorMsg);
        if (isShowLoading && loadingCount > 0 && --loadingCount == 0 && loadingDialog != null) {
            LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
        }
        listener.onVerifyFailed(errorCode, errorMsg);
    }

    // Phone验证
    public static void verifyPhone(final Activity activity, final String countryCode, final String phone, final boolean isShowLoading, final BaseUIObserver<Object> observer) {
        // On success the phone captcha request is sent with the reCAPTCHA key and code. Failures
        // reach the observer as one Exception whose message carries only errorMsg, not the code.
        RecaptchaManager.verify(activity, Type.PHONE, isShowLoading, new RecaptchaListener() {
            @Override
            public void onVerified(String key, String code) {
                ApiServiceManager2.sendPhoneCaptcha(activity, phone, countryCode, key, code, observer);
            }

            @Override
            public void onVerifyFailed(String errorCode, String errorMsg) {
                observer.onError(new Exception("verifyWithRecaptcha error:" + errorMsg));
            }
        });
    }

    // Email验证
    public static void verifyEmail(final Activity activity, final String gameId, final String uid, final String email, final boolean isShowLoading, final BaseUIObserver observer) {
        // Same shape as verifyPhone, but binds the email with the key and code.
        RecaptchaManager.verify(activity, Type.EMAIL, isShowLoading, new RecaptchaListener() {
            @Override
            public void onVerified(String key, String code) {
                ApiServiceManager2.sendEmailCaptcha(activity, gameId, uid, email, key, code, observer);
            }

            @Override
            public void onVerifyFailed(String errorCode, String errorMsg) {
                observer.onError(new Exception("verifyWithRecaptcha error:" + errorMsg));
            }
        });
    }

    // Guest验证
    public static void verifyGuest(final Activity activity, final boolean isShowLoading, final DataObserver<LoginBean> observer) {
        // The guest login also receives isShowLoading, so that request can handle its own loading
        // state.
        RecaptchaManager.verify(activity, Type.GUEST, isShowLoading, new RecaptchaListener() {
            @Override
            public void onVerified(String key, String code) {
                ApiServiceManager2.loginByCaptchaKey(activity, key, code, observer, isShowLoading);
            }

            @Override
            public void onVerifyFailed(String errorCode, String errorMsg) {
                observer.onError(new Exception("verifyWithRecaptcha error:" + errorMsg));
            }
        });
    }

    // NewGuest验证
    public static void verifyNewGuest(final Activity activity, final String gameId, final String guestId, final boolean isShowLoading, final DataObserver<LoginBean> observer) {
        // Logs in the given guest id using the key and code.
        RecaptchaManager.verify(activity, Type.NEWGUEST, isShowLoading, new RecaptchaListener() {
            @Override
            public void onVerified(String key, String code) {
                ApiServiceManager2.loginByCaptcha(activity, gameId, guestId, key, code, observer);
            }

            @Override
            public void onVerifyFailed(String errorCode, String errorMsg) {
                observer.onError(new Exception("verifyWithRecaptcha error:" + errorMsg));
            }
        });
    }

    // 成功回调
    public static void notifySuccess(String key, String code, RecaptchaListener listener, boolean isShowLoading) {
        // When no other verification still needs it, the dialog is dismissed before the listener
        // runs, so any request the listener starts does so with the dialog already gone.
        if (isShowLoading && loadingCount > 0 && --loadingCount == 0 && loadingDialog != null) {
            LoadingDialogUtil.dismissLoadingDialog(loadingDialog);
        }
        listener.onVerified(key, code);
    }

}
