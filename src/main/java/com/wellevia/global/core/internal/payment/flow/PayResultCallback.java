/*
 * Receives the channel's pay result for one launched order and turns it into the end of the pay
 * session. It holds the session values copied at launch, so the server confirmation uses the uid,
 * order ids, role, server and token of that order. A cancel ends the pay at once, a failure first
 * shows an error dialog, and a success sends the purchase to the server, where
 * ConfirmOrderObserver reports the final outcome.
 */
package com.wellevia.global.core.internal.payment.flow;

import android.app.Activity;

import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.common.Constant;
import com.wellevia.global.core.internal.payment.error.PayErrorFactory;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.utils.AlertDialogUtil;

class PayResultCallback implements IGWSdkAPICallback.ISdkPayCallback {

    /**
     * These fields are package-visible because ConfirmOrderObserver reads them after confirmation.
     */
    final String productId;
    final Activity activity;
    final String uid;
    final String gameOrderId;
    final String gatewayOrderId;
    final String gameRoleId;
    final String gameServerId;
    final String token;

    PayResultCallback(String productId, Activity activity, String uid, String gameOrderId, String gatewayOrderId,
                             String gameRoleId, String gameServerId, String token) {
        this.productId = productId;
        this.activity = activity;
        this.uid = uid;
        this.gameOrderId = gameOrderId;
        this.gatewayOrderId = gatewayOrderId;
        this.gameRoleId = gameRoleId;
        this.gameServerId = gameServerId;
        this.token = token;
    }

    @Override
    public void onPayCancel() {
        PayOrchestrator.handleCancelPay(productId);
        LogUtil.logDebug(PayOrchestrator.TAG + "支付取消");
    }

    @Override
    public void onPayFailure(GwSdkError error) {
        // A null error maps to code 0 for the dialog, while fromGatewayError still receives the
        // original error.
        int code = error != null ? error.getSdkCode() : 0;

        PayErrorFactory.ErrorDetail errorDetail = PayErrorFactory.fromCode(activity, code);
        LogUtil.logError(PayOrchestrator.TAG + "支付失败 code = " + errorDetail.code + " errorMsg = " + errorDetail.message);

        AlertDialogUtil.showErrorWithCallback(activity, errorDetail.code, errorDetail.message, new AlertDialogUtil.ConfirmCallback() {

            @Override
            public void onConfirmed() {
                PayOrchestrator.notifyPayFail(PayErrorFactory.fromGatewayError(error));
            }

        });
    }

    @Override
    public void onPaySuccess(String purchaseCode, PurchaseInfo purchaseInfo) {
        LogUtil.logDebug(PayOrchestrator.TAG + "支付成功" + purchaseCode);
        ConfirmOrderObserver confirmOrderObserver = new ConfirmOrderObserver(PayResultCallback.this, activity);
        // Pay type seven confirms with its order id and the purchase code only; the others send
        // the receipt and its signature plus the gateway pay type.
        if (Constant.isPayTypeSeven(activity)) {
            ApiServiceManager2.confirmXsollaOrder(activity, gatewayOrderId, purchaseCode, confirmOrderObserver);
        } else {
            ApiServiceManager2.confirmOrder(activity, Constant.getGatewayPayType(activity), uid, gameOrderId, gameRoleId, gameServerId, purchaseCode, token, purchaseInfo.getReceiptSignature(), purchaseInfo.getReceipt(), confirmOrderObserver);
        }
    }

}
