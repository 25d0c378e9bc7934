/*
 * Last step of the login recovery chain, which records whether TapTap finished the purchase. Both
 * outcomes go to recordGatewayResult with three values: the product id of the purchase kept in
 * OrderSubmitObserver, the login uid, and the account-id field of the purchase that TapTap
 * returned. A failure also carries the response code and the debug message joined by a colon.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import com.taptap.payment.iap.api.FinishPurchaseResponseListener;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;

class PurchaseFinishListener implements FinishPurchaseResponseListener {

    final OrderSubmitObserver orderSubmitObserver;

    PurchaseFinishListener(final OrderSubmitObserver orderSubmitObserver) {
        this.orderSubmitObserver = orderSubmitObserver;
    }

    @Override
    public void onFinishPurchaseResponse(TapPaymentResult tapPaymentResult, Purchase purchase) {
        // callback result
        if (tapPaymentResult.getResponseCode() == TapPaymentResponseCode.OK) {
            // 完成支付的动作
            orderSubmitObserver.unfinishedListener.provider.recordGatewayResult(orderSubmitObserver.purchase.getProductId(),
                    orderSubmitObserver.unfinishedListener.uid, purchase.getObfuscatedAccountId(), true, "");
        } else {
            // The product id comes from the purchase stored in the observer, while the account id
            // comes from the purchase passed to this callback.
            orderSubmitObserver.unfinishedListener.provider.recordGatewayResult(orderSubmitObserver.purchase.getProductId(),
                    orderSubmitObserver.unfinishedListener.uid, purchase.getObfuscatedAccountId(), false,
                    tapPaymentResult.getResponseCode().getValue() + ": " + tapPaymentResult.getDebugMessage());

        }
    }
}
