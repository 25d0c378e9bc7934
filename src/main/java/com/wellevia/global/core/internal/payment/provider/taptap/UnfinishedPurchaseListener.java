/*
 * Handles the unfinished-purchase query made at login. On success it takes the first unfinished
 * purchase and sends its order id to the server through ApiServiceManager2.confirmTapTapOrder, with
 * an OrderSubmitObserver that continues the chain. A failed query is recorded on the provider as
 * the response code and the debug message joined by a colon.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import android.app.Activity;

import com.taptap.payment.iap.api.PurchasesResponseListener;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.wellevia.global.core.net.ApiServiceManager2;

import java.util.List;

/**
 * 查询未发货订单
 */
class UnfinishedPurchaseListener implements PurchasesResponseListener {

    final TapTapPayProvider provider;
    final Activity activity;
    /**
     * The TapTap user id from login; OrderSubmitObserver and PurchaseFinishListener later record
     * results under it.
     */
    final String uid;

    UnfinishedPurchaseListener(TapTapPayProvider provider, final Activity activity, final String uid) {
        this.provider = provider;
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onQueryPurchasesResponse(TapPaymentResult tapPaymentResult, List<Purchase> purchases) {
        if (tapPaymentResult.getResponseCode() == TapPaymentResponseCode.OK) {
            // With no unfinished purchases there is nothing to submit, and nothing is recorded.
            if (purchases == null || purchases.isEmpty()) {
                return;
            }

            // Only the first purchase is handled per query; the others are not submitted by this
            // call.
            Purchase purchase = purchases.get(0);
            // This path passes false as the flag, while the consume and pay paths pass true.
            ApiServiceManager2.confirmTapTapOrder(activity, false, purchase.getOrderId(), new OrderSubmitObserver(this, activity, purchase));
        } else {
            provider.recordOrderFailure(tapPaymentResult.getResponseCode().getValue() + ": " + tapPaymentResult.getDebugMessage());
        }
    }

}
