/*
 * Serves an explicit consume request for one product id: it finds an owned consumable with that id
 * and confirms it with the gateway server under the provider's current gateway order id.
 * ConsumeObserver then consumes it.
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import android.app.Activity;

import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.wellevia.global.core.net.ApiServiceManager2;

import java.util.ArrayList;

class ConsumeOwnedListener implements OnGetOwnedListListener {
    final SamsungPayProvider provider;
    final Activity activity;
    final String productId;

    ConsumeOwnedListener(SamsungPayProvider provider, Activity activity, String productId) {
        this.provider = provider;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onGetOwnedProducts(ErrorVo errorVo, ArrayList<OwnedProductVo> arrayList) {
        if (errorVo.getErrorCode() == 0) {
            // An empty owned list means there is nothing to consume, which is reported as
            // no-consume rather than as an error.
            if (arrayList.isEmpty()) {
                provider.onNoConsume(activity);
                return;
            }
            for (OwnedProductVo product : arrayList) {
                // Only the first owned item that is both consumable and has an id equal to
                // productId is used, and the return stops the scan there.
                if (product.getIsConsumable() && product.getItemId().equals(productId)) {
                    provider.recordSupplementProduct(productId);
                    ApiServiceManager2.confirmInAppPurchase(activity, provider.orderInfo.gatewayOrderId, product.getPurchaseId(), product.getPurchaseId(), false, new ConsumeObserver(this, activity, product));
                    return;
                }
            }
            // Reached when owned items exist but none match, which gets the same result as an
            // empty list.
            provider.onNoConsume(activity);
        } else {
            provider.recordOrderFailure(provider.formatErrorDetails(errorVo));
            provider.onConsumeFailure(activity, errorVo.getErrorCode(), provider.formatErrorMessage(errorVo));
        }
    }
}
