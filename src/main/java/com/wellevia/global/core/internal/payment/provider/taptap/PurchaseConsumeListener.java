/*
 * Final step of pay, which maps TapTap's finish-purchase response to the pay result. On OK it
 * records a successful gateway result and calls onPaySuccess with the pay request held in the
 * provider's orderInfo and an empty PurchaseInfo. Any other code records the failure and ends the
 * pay with code 40130 plus TapTap's numeric code and message.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import com.taptap.payment.iap.api.FinishPurchaseResponseListener;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.wellevia.gateway.core.bean.PurchaseInfo;

class PurchaseConsumeListener implements FinishPurchaseResponseListener {

    final PurchaseOrderObserver orderObserver;

    PurchaseConsumeListener(final PurchaseOrderObserver orderObserver) {
        this.orderObserver = orderObserver;
    }

    @Override
    public void onFinishPurchaseResponse(TapPaymentResult tapPaymentResult, Purchase purchase) {
        // callback result
        if (tapPaymentResult.getResponseCode() == TapPaymentResponseCode.OK) {
            orderObserver.purchaseUpdateListener.payListener.provider.recordGatewayPayResult(true, "");
            TapTapPayProvider provider = orderObserver.purchaseUpdateListener.payListener.provider;
            // The order id passed here comes from provider.orderInfo, not from the payRequest kept
            // in this chain's ProductQueryPayListener.
            provider.onPaySuccess(orderObserver.purchaseUpdateListener.payListener.activity, provider.orderInfo.gatewayOrderId, new PurchaseInfo());
        } else {
            // The recorded failure text is the code's String.valueOf form, while onPayFailure
            // below gets its numeric value.
            orderObserver.purchaseUpdateListener.payListener.provider.recordGatewayPayResult(false, String.valueOf(tapPaymentResult.getResponseCode()));
            orderObserver.purchaseUpdateListener.payListener.provider.onPayFailure(orderObserver.purchaseUpdateListener.payListener.activity, 40130, "CONSUME", "Consume failed.",
                    tapPaymentResult.getResponseCode().getValue(), tapPaymentResult.getDebugMessage());
        }
    }

}
