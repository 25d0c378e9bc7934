/*
 * Drives purchase recovery after login: it reads the store's owned list, pulls the gateway order
 * id from the first item's pass-through param, and asks the gateway server to confirm it.
 * LoginConsumeObserver then consumes the item.
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import android.app.Activity;
import android.text.TextUtils;

import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.net.ApiServiceManager2;

import java.util.ArrayList;

class LoginOwnedListListener implements OnGetOwnedListListener {
    final SamsungPayProvider provider;
    final Activity activity;
    final String uid;

    LoginOwnedListListener(SamsungPayProvider provider, Activity activity, String uid) {
        this.provider = provider;
        this.activity = activity;
        this.uid = uid;
    }

    @Override
    public void onGetOwnedProducts(ErrorVo errorVo, ArrayList<OwnedProductVo> arrayList) {
        if (errorVo.getErrorCode() == 0) {
            if (arrayList != null && !arrayList.isEmpty()) {
                // Only the first owned item is handled per login, and any others stay owned until
                // a later run.
                OwnedProductVo ownedProductVo = arrayList.get(0);
                String gatewayOrderId = provider.parseGatewayOrderId(ownedProductVo.getPassThroughParam());
                // Without an order id the server cannot be told which order to confirm, so the
                // item is left as it is.
                if (TextUtils.isEmpty(gatewayOrderId)) {
                    LogUtil.logWarn("---SamsungImpl---loginSuccessConsume missing gatewayOrderId, purchaseId=" + ownedProductVo.getPurchaseId());
                    return;
                }
                provider.recordSupplementProduct(ownedProductVo.getPurchaseId());
                // The purchase id is passed for both the receipt and the signature arguments, the
                // same as in the other confirmation paths.
                ApiServiceManager2.confirmInAppPurchase(activity, gatewayOrderId, ownedProductVo.getPurchaseId(), ownedProductVo.getPurchaseId(), false, new LoginConsumeObserver(this, activity, ownedProductVo, gatewayOrderId));
            }
        } else {
            // An owned-list failure has no item yet, so an empty product id is recorded along with
            // the code-prefixed details.
            provider.recordProductFailure("", provider.formatErrorDetails(errorVo));
        }
    }
}
