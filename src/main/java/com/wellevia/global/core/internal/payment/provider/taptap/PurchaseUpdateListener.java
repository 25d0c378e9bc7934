/*
 * Receives the outcome of the billing flow. A successful purchase is sent to the server by order
 * id, and PurchaseOrderObserver continues the chain. A user cancellation ends the pay as
 * cancelled. Everything else, including an OK code with a null purchase, ends the pay with failure
 * code 40121 and TapTap's code and message.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import com.taptap.payment.iap.api.PurchaseUpdatedListener;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.wellevia.global.core.net.ApiServiceManager2;

class PurchaseUpdateListener implements PurchaseUpdatedListener {

    final ProductQueryPayListener payListener;

    PurchaseUpdateListener(final ProductQueryPayListener payListener) {
        this.payListener = payListener;
    }

    @Override
    public void onPurchaseUpdated(TapPaymentResult tapPaymentResult, Purchase purchase) {
        // Both conditions are needed: an OK result without a purchase cannot match USER_CANCELED,
        // so it falls through to the failure branch.
        if (tapPaymentResult.getResponseCode() == TapPaymentResponseCode.OK && purchase != null) {
            ApiServiceManager2.confirmTapTapOrder(payListener.activity, true, purchase.getOrderId(), new PurchaseOrderObserver(this, payListener.activity, purchase));
        } else if (tapPaymentResult.getResponseCode() == TapPaymentResponseCode.USER_CANCELED) {
            payListener.provider.onPayCancel(payListener.activity);
        } else {
            payListener.provider.onPayFailure(payListener.activity, 40121, "PURCHASE_UPDATE", "Purchase result failed.",
                    tapPaymentResult.getResponseCode().getValue(), tapPaymentResult.getDebugMessage());
        }
    }

}
