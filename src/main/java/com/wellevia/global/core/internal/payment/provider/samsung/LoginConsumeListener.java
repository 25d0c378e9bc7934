/*
 * Handles the store's consume result in login recovery and records the outcome under the owned
 * item's id, the login uid and the gateway order id.
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;

import java.util.ArrayList;

class LoginConsumeListener implements OnConsumePurchasedItemsListener {
    final LoginConsumeObserver observer;

    LoginConsumeListener(LoginConsumeObserver observer) {
        this.observer = observer;
    }

    @Override
    public void onConsumePurchasedItems(ErrorVo errorVo, ArrayList<ConsumeVo> arrayList) {
        // On success the record gets an empty message; on failure it gets the code-prefixed
        // details.
        if (errorVo.getErrorCode() == 0) {
            observer.listener.provider.recordGatewayResult(observer.ownedProduct.getItemId(), observer.listener.uid, observer.gatewayOrderId, true, "");
        } else {
            observer.listener.provider.recordGatewayResult(observer.ownedProduct.getItemId(), observer.listener.uid, observer.gatewayOrderId, false, observer.listener.provider.formatErrorDetails(errorVo));
        }
    }
}
