/*
 * Gates the SDK's payment and product-query calls before they reach PayOrchestrator. startPayment
 * runs a fixed chain of checks: the duplicate-tag check, initialization, an Activity context, a
 * logged-in user with uid and token, no pending payment, and a non-empty product id. The first
 * check that fails is reported through the pay callback. Only when every check passes are the
 * arguments packed into a PayBeanParam for PayOrchestrator.startPay. Pending state lives in
 * PayBeanHolder, which isPayIdle reads and which clearPendingPay and onPayAgeVerified act on. The other
 * public methods forward lifecycle events and session data to PayOrchestrator unchanged.
 */
package com.wellevia.global.core.internal.payment.facade;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.wellevia.global.base.utils.AppRunStateUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.ErrorCode;
import com.wellevia.global.core.IGlobalSdkAPICallback;
import com.wellevia.global.core.bean.UserInfo;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.internal.payment.flow.PayBeanHolder;
import com.wellevia.global.core.internal.payment.flow.PayBeanParam;
import com.wellevia.global.core.internal.payment.flow.PayOrchestrator;
import com.wellevia.global.core.manager.SdkSessionManager;
import com.wellevia.global.core.utils.ConfigChecker;

import java.util.ArrayList;

public final class PaymentFacade {

    private static final String TAG = "---PaymentFacade---";

    /**
     * Private so the class is used only through its static methods.
     */
    private PaymentFacade() {
    }

    /**
     * The caller gets no callback at all when isDuplicateTag hits or checkInitialized returns
     * false. Only a non-Activity context produces onQueryFail.
     */
    public static void queryProductList(Context context, ArrayList<String> arrayList, IGlobalSdkAPICallback.IGetProductsCallback iGetProductsCallback) {
        if (AppRunStateUtil.isDuplicateTag("getProductList")) {
            return;
        }
        if (!ConfigChecker.checkInitialized(context, "getProductList", new Object[]{arrayList})) {
            return;
        }
        if (isActivityContext(context)) {
            // The cast is done only after the instanceof check, and false is passed as the flag
            // argument of queryProducts.
            PayOrchestrator.queryProducts((Activity) context, arrayList, false, iGetProductsCallback);
        } else {
            LogUtil.logError(TAG + "getProductList context is not activity");
            if (iGetProductsCallback != null) {
                iGetProductsCallback.onQueryFail();
            }
        }
    }

    /**
     * Resets both the stored request and the pending flag, so the next startPayment passes the
     * isPayIdle check.
     */
    public static void clearPendingPay() {
        PayBeanHolder.clear();
    }

    private static boolean isActivityContext(Context context) {
        return context instanceof Activity;
    }

    public static void startPayment(
            Context context, String productId,
            String gameOrderId, String gameRoleId, String gameServerId, String gamePaySuccessUrl,
            String gameExtraInfo, IGlobalSdkAPICallback.IPayCallback payCallback, boolean showProgress) {
        // Returns without notifying payCallback, unlike every later check.
        if (AppRunStateUtil.isDuplicateTag("gameAddCash")) {
            return;
        }

        // Any false result from checkInitialized is reported as INIT_NOT_INITIALIZED. The pay
        // arguments are handed to it under the "gameAddCash" tag.
        if (!checkApiState(context, productId, gameOrderId, gameRoleId, gameServerId, gamePaySuccessUrl, gameExtraInfo, showProgress)) {
            notifyPayError(payCallback, ErrorCode.SdkError.INIT_NOT_INITIALIZED);
            return;
        }

        if (!isActivityContext(context)) {
            notifyPayError(payCallback, ErrorCode.SdkError.COMMON_CONTEXT_INVALID);
            return;
        }

        UserInfo userInfo = getCurrentUser();
        // Both uid and token must be non-empty. Before failing, session state and the pay
        // arguments are dumped to the debug log.
        if (userInfo == null || TextUtils.isEmpty(userInfo.getUid()) || TextUtils.isEmpty(userInfo.getToken())) {
            logPayInfo(productId, gameOrderId, gameRoleId, gameServerId, gameExtraInfo);
            notifyPayError(payCallback, ErrorCode.SdkError.ACCOUNT_NOT_LOGGED_IN);
            return;
        }

        // Checks run in a fixed order, so the earliest failure decides the code. For example, a
        // logged-out user calling during a pending pay gets ACCOUNT_NOT_LOGGED_IN, not
        // PAY_IN_PROGRESS.
        if (!isPayIdle()) {
            notifyPayError(payCallback, ErrorCode.SdkError.PAY_IN_PROGRESS);
            return;
        }

        // Checked last, so an empty productId is only reported once login and idle state have
        // passed.
        if (!isValidProductId(productId)) {
            notifyPayError(payCallback, ErrorCode.SdkError.PAY_INVALID_PARAM);
            return;
        }

        // The uid and token are read from the session at this moment. A later retryPay re-reads
        // them through this method rather than reusing the stored ones.
        PayBeanParam payBeanParam = new PayBeanParam(
                context, userInfo.getUid(), userInfo.getToken(), productId,
                gameOrderId, gameRoleId, gameServerId, gamePaySuccessUrl, gameExtraInfo,
                payCallback, showProgress);
        PayOrchestrator.startPay(payBeanParam);
    }

    public static int getSdkConfig(Context context) {
        // Returns the gateway pay type from Constant for this context.
        return Constant.getGatewayPayType(context);
    }

    public static void onUserLogin(Activity activity, String userId, String token) {
        PayOrchestrator.syncProviderSession(activity, userId, token);
    }

    public static void dispatchActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        PayOrchestrator.onProviderActivityResult(activity, requestCode, resultCode, data);
    }

    public static void onNewIntent(Intent intent) {
        PayOrchestrator.onProviderNewIntent(intent);
    }

    public static void onPayCanceled() {
        // Forwards straight to PayOrchestrator.cancelPay.
        PayOrchestrator.cancelPay();
    }

    public static void onPaySelected(boolean enableLocalPay) {
        PayOrchestrator.continuePendingPay(enableLocalPay);
    }

    /**
     * Replays the stored request through startPayment, so every check runs again. While
     * PayBeanHolder is still pending, isPayIdle fails and PAY_IN_PROGRESS is reported. The replay
     * therefore proceeds only after markNotPending has cleared the flag while keeping the
     * parameters.
     */
    public static void onPayAgeVerified() {
        PayBeanParam payBeanParam = PayBeanHolder.getPayBeanParam();
        if (payBeanParam == null) {
            LogUtil.logWarn(TAG + "retryPayAfterAgeUpdate payBeanParam is null");
            return;
        }
        startPayment(payBeanParam.context, payBeanParam.productId, payBeanParam.gameOrderId,
                payBeanParam.gameRoleId, payBeanParam.gameServerId, payBeanParam.gamePaySuccessUrl,
                payBeanParam.gameExtraInfo, payBeanParam.payCallback, payBeanParam.isUI);
    }

    private static UserInfo getCurrentUser() {
        return SdkSessionManager.getInstance().getUserInfo();
    }

    private static boolean isPayIdle() {
        return !PayBeanHolder.isPending();
    }

    private static boolean checkApiState(Context context, Object... args) {
        return ConfigChecker.checkInitialized(context, "gameAddCash", args);
    }

    private static boolean isValidProductId(String productId) {
        return !TextUtils.isEmpty(productId);
    }

    /**
     * Builds one debug-level report of the session init flag, role info and third info (each only
     * when non-null), followed by the pay arguments.
     */
    private static void logPayInfo(
            String productId, String gameOrderId, String gameRoleId,
            String gameServerId, String gameExtraInfo) {
        StringBuilder logStr = new StringBuilder();
        String error = "---CrsObLog---";
        logStr.append(error);
        logStr.append("=================collect pay info========start==========");
        logStr.append("\n");
        logStr.append("MemoryCacheManager isInit=");
        logStr.append(SdkSessionManager.getInstance().isInit());
        logStr.append("\n");
        if (SdkSessionManager.getInstance().getRoleInfo() != null) {
            logStr.append("role info=");
            logStr.append(SdkSessionManager.getInstance().getRoleInfo().toString());
            logStr.append("\n");
        }
        if (SdkSessionManager.getInstance().getThirdInfo() != null) {
            logStr.append("ThirdInfo=");
            logStr.append(SdkSessionManager.getInstance().getThirdInfo().toString());
            logStr.append("\n");
        }
        logStr.append("method params = ");
        logStr.append("productId:").append(productId);
        logStr.append(" gameOrderId:").append(gameOrderId);
        logStr.append(" gameRoleId:").append(gameRoleId);
        logStr.append(" gameServerId:").append(gameServerId);
        logStr.append(" gameExtraInfo:").append(gameExtraInfo);
        logStr.append("\n");
        logStr.append(error);
        logStr.append("=================collect pay info========end==========");
        LogUtil.logDebug(logStr.toString());
    }

    /**
     * With a null callback the error is neither logged nor delivered.
     */
    private static void notifyPayError(IGlobalSdkAPICallback.IPayCallback payCallback, ErrorCode.SdkError sdkError) {
        if (payCallback != null) {
            LogUtil.logError(TAG + "pre gameAddCash code=" + sdkError.code + " message=" + sdkError.message);
            payCallback.onPayFail(sdkError.code, sdkError.message);
        }
    }
}
