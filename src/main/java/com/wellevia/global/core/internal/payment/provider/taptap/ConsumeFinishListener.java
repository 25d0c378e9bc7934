/*
 * Final step of the consume chain, which turns TapTap's finish-purchase response into the
 * provider's consume result. OK records a successful gateway result and calls onConsumeSuccess.
 * Any other code records a failure and calls onConsumeFailure with the numeric code and the debug
 * message.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import com.taptap.payment.iap.api.FinishPurchaseResponseListener;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;

class ConsumeFinishListener implements FinishPurchaseResponseListener {

    final ConsumeOrderObserver consumeOrderObserver;

    ConsumeFinishListener(final ConsumeOrderObserver consumeOrderObserver) {
        this.consumeOrderObserver = consumeOrderObserver;
    }

    @Override
    public void onFinishPurchaseResponse(TapPaymentResult tapPaymentResult, Purchase purchase) {
        // callback result
        if (tapPaymentResult.getResponseCode() == TapPaymentResponseCode.OK) {
            consumeOrderObserver.consumeListener.provider.recordGatewayPayResult(true, "");
            consumeOrderObserver.consumeListener.provider.onConsumeSuccess(consumeOrderObserver.consumeListener.activity);
        } else {
            // The recorded failure text is the response code's string form, while onConsumeFailure
            // gets its numeric value and the debug message.
            consumeOrderObserver.consumeListener.provider.recordGatewayPayResult(false, tapPaymentResult.getResponseCode() + "");
            consumeOrderObserver.consumeListener.provider.onConsumeFailure(consumeOrderObserver.consumeListener.activity,
                    tapPaymentResult.getResponseCode().getValue(), tapPaymentResult.getDebugMessage());
        }
    }

}
