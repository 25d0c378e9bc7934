/*
 * Handles the gateway server's reply to a new purchase receipt and records the submit outcome. On
 * acceptance it asks the store to consume the purchase, and PaymentConsumeListener finishes the
 * flow.
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

class PaymentReceiptObserver extends BaseGameObserver<Object> {
    final PaymentListener listener;
    final PurchaseVo purchaseVo;
    final PurchaseInfo purchaseInfo;

    PaymentReceiptObserver(PaymentListener listener, Context context, PurchaseVo purchaseVo, PurchaseInfo purchaseInfo) {
        super(context);
        this.listener = listener;
        this.purchaseVo = purchaseVo;
        this.purchaseInfo = purchaseInfo;
    }

    @Override
    protected void onError(int code, String errorMsg) {
        listener.provider.recordPayResult(false, errorMsg);
        // On rejection the purchase is never consumed, and the server's code and message are
        // passed on after the fixed SDK fields.
        listener.provider.onPayFailure(listener.activity, 40001, "SUBMIT_RECEIPT", "Server confirm order failed.", code, errorMsg);
    }

    @Override
    protected void onSuccess(Object data) {
        // The submit result is recorded separately from the later consume result, which
        // PaymentConsumeListener records.
        listener.provider.recordPayResult(true, "");
        IapBridge.consumeItems(purchaseVo.getPurchaseId(), new PaymentConsumeListener(this));
    }

    @Override
    protected String setTag() {
        return listener.activity.toString();
    }
}
