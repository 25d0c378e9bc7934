/*
 * Ends the purchase flow after the server has accepted the receipt: it records the store's consume
 * result and then reports pay success or failure to the game.
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;

import java.util.ArrayList;

class PaymentConsumeListener implements OnConsumePurchasedItemsListener {
    final PaymentReceiptObserver observer;

    PaymentConsumeListener(PaymentReceiptObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onConsumePurchasedItems(ErrorVo errorVo, ArrayList<ConsumeVo> arrayList) {
        if (errorVo.getErrorCode() == 0) {
            observer.listener.provider.recordGatewayPayResult(true, "");
            // The success callback gets the provider's current gateway order id and the
            // PurchaseInfo built when the payment result arrived.
            observer.listener.provider.onPaySuccess(observer.listener.activity, observer.listener.provider.orderInfo.gatewayOrderId, observer.purchaseInfo);
        } else {
            observer.listener.provider.recordGatewayPayResult(false, observer.listener.provider.formatErrorDetails(errorVo));
            // A consume failure is reported as a pay failure with fixed SDK code, stage and
            // message fields, followed by the store's own code and message.
            observer.listener.provider.onPayFailure(observer.listener.activity, 40130, "CONSUME", "Consume failed.",
                    errorVo.getErrorCode(), observer.listener.provider.formatErrorMessage(errorVo));
        }
    }
}
