/*
 * Receives the store's payment result and splits it three ways. A success goes to the gateway
 * server for confirmation, code 1 goes to the cancel callback, and any other code becomes a pay
 * failure.
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import android.app.Activity;

import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.global.core.net.ApiServiceManager2;

class PaymentListener implements OnPaymentListener {
    final SamsungPayProvider provider;
    final Activity activity;

    PaymentListener(SamsungPayProvider provider, Activity activity) {
        this.provider = provider;
        this.activity = activity;
    }

    @Override
    public void onPayment(ErrorVo errorVo, PurchaseVo purchaseVo) {
        if (errorVo.getErrorCode() == 0) {
            PurchaseInfo info = new PurchaseInfo();
            // The purchase id fills both the receipt and the signature fields, and the same id is
            // also sent to the server call below.
            info.setReceipt(purchaseVo.getPurchaseId());
            info.setReceiptSignature(purchaseVo.getPurchaseId());
            // Confirmation uses the gateway order id held by the provider now, so it must still be
            // the order that started this payment.
            ApiServiceManager2.confirmInAppPurchase(activity, provider.orderInfo.gatewayOrderId, purchaseVo.getPurchaseId(), purchaseVo.getPurchaseId(), false, new PaymentReceiptObserver(this, activity, purchaseVo, info));
        } else if (errorVo.getErrorCode() == 1) {
            provider.onPayCancel(activity);
        } else {
            // Fixed SDK code, stage and message fields, followed by the store's own code and
            // message.
            provider.onPayFailure(activity, 40121, "PURCHASE_UPDATE", "Purchase result failed.",
                    errorVo.getErrorCode(), provider.formatErrorMessage(errorVo));
        }
    }
}
