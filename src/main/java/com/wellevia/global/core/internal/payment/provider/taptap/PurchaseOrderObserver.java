/*
 * Receives the server's answer for an order placed through the billing flow. On error it records a
 * failed pay result and ends the pay with code 40001 plus the server status and message, without
 * finishing the purchase. On success it records the result and finishes the purchase, handing this
 * observer to PurchaseConsumeListener for the final pay callback.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import android.content.Context;

import com.taptap.payment.iap.api.bean.Purchase;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

class PurchaseOrderObserver extends BaseGameObserver<Object> {

    final PurchaseUpdateListener purchaseUpdateListener;
    final Purchase purchase;

    PurchaseOrderObserver(final PurchaseUpdateListener purchaseUpdateListener, Context context, final Purchase purchase) {
        super(context);

        this.purchaseUpdateListener = purchaseUpdateListener;
        this.purchase = purchase;
    }

    @Override
    protected void onError(int status, String msg) {
        purchaseUpdateListener.payListener.provider.recordPayResult(false, msg);
        purchaseUpdateListener.payListener.provider.onPayFailure(purchaseUpdateListener.payListener.activity, 40001,
                "SUBMIT_RECEIPT", "Server confirm order failed.", status, msg);
    }

    @Override
    protected void onSuccess(Object o) {
        // 完成支付的动作
        purchaseUpdateListener.payListener.provider.recordPayResult(true, "");
        TapTapIapHelper.finishPurchase(purchase, new PurchaseConsumeListener(this));
    }

    @Override
    protected String setTag() {
        // The activity's string form is used as the request tag.
        return purchaseUpdateListener.payListener.activity.toString();
    }
}
