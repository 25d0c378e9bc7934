/*
 * Ends the explicit consume flow: it records the store's consume result against the gateway pay
 * record, then reports consume success or failure to the game.
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;

import java.util.ArrayList;

class ConsumeListener2 implements OnConsumePurchasedItemsListener {
    final ConsumeObserver observer;

    ConsumeListener2(ConsumeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onConsumePurchasedItems(ErrorVo errorVo, ArrayList<ConsumeVo> arrayList) {
        if (errorVo.getErrorCode() == 0) {
            // Recording comes before the game callback in both branches.
            observer.listener.provider.recordGatewayPayResult(true, "");
            observer.listener.provider.onConsumeSuccess(observer.listener.activity);
        } else {
            observer.listener.provider.recordGatewayPayResult(false, observer.listener.provider.formatErrorDetails(errorVo));
            // The game gets the store's own error code and message without the code prefix.
            observer.listener.provider.onConsumeFailure(observer.listener.activity, errorVo.getErrorCode(), observer.listener.provider.formatErrorMessage(errorVo));
        }
    }
}
