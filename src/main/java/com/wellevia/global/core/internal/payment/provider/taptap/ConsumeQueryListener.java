/*
 * Handles the unfinished-purchase query started by TapTapPayProvider.consume. It looks for the
 * first unfinished purchase whose product id equals the requested one. If it finds one, the
 * provider records a supplement for that product and the order is sent to the server, with
 * ConsumeOrderObserver continuing the chain. Every other outcome (an empty list, no match, a
 * not-logged-in result or any other error) ends in onNoConsume, so each branch ends either in that
 * call or in the server request.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import android.app.Activity;

import com.taptap.payment.iap.api.PurchasesResponseListener;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.net.ApiServiceManager2;

import java.util.List;

/**
 * 查询消耗品
 */
class ConsumeQueryListener implements PurchasesResponseListener {

    final TapTapPayProvider provider;
    final Activity activity;
    final String productId;

    ConsumeQueryListener(final TapTapPayProvider provider, final Activity activity, final String productId) {
        this.provider = provider;
        this.activity = activity;
        this.productId = productId;
    }

    @Override
    public void onQueryPurchasesResponse(TapPaymentResult tapPaymentResult, List<Purchase> purchases) {
        // The response code and message are logged on every call, whatever the outcome.
        LogUtil.logError("onQueryPurchasesResponse: " + tapPaymentResult.getResponseCode().getValue() + ":" + tapPaymentResult.getDebugMessage());
        if (tapPaymentResult.getResponseCode() == TapPaymentResponseCode.OK) {
            LogUtil.logDebug("---TapTapPayImpl---未消耗：" + purchases);
            if (purchases == null || purchases.isEmpty()) {
                provider.onNoConsume(activity);
                return;
            }

            for (Purchase purchase : purchases) {
                // An exact, case-sensitive string match against the requested product id.
                if (purchase.getProductId().equals(productId)) {
                    provider.recordSupplementProduct(productId);
                    ApiServiceManager2.confirmTapTapOrder(activity, true, purchase.getOrderId(), new ConsumeOrderObserver(this, activity, purchase));
                    // Only the first match is handled; returning here skips the onNoConsume
                    // fallback below.
                    return;
                }
            }

            // 未找到需要补单的Sku
            provider.onNoConsume(activity);
        } else if (tapPaymentResult.getResponseCode() == TapPaymentResponseCode.NOT_LOGIN) {
            // A not-logged-in result is handled the same way as any other error.
            provider.onNoConsume(activity);
        } else {
            provider.onNoConsume(activity);
        }
    }

}
