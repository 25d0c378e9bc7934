/*
 * Holds one static store helper and wraps each store call used by the provider. Each call is a
 * no-op until initialize has run.
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import android.app.Activity;

import com.samsung.android.sdk.iap.lib.helper.HelperDefine;
import com.samsung.android.sdk.iap.lib.helper.IapHelper;
import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;

import java.util.List;

public class IapBridge {
    /**
     * Stays null until initialize runs; all other methods check for this, so a call made before
     * initialize drops its listener and it is never invoked.
     */
    private static IapHelper iapHelper;

    static void initialize(Activity activity) {
        if (iapHelper == null) {
            // Uses the application context, so the helper does not keep the first activity alive;
            // later calls with other activities do not replace it.
            iapHelper = IapHelper.getInstance(activity.getApplicationContext());
        }
    }

    /**
     * Assumes productIds is non-null; ids are joined with commas, so ["a","b"] becomes "a,b", and
     * an empty list sends an empty string.
     */
    static void queryProductDetails(List<String> productIds, OnGetProductsDetailsListener listener) {
        if (iapHelper != null) {
            String itemIds = "";
            if (!productIds.isEmpty()) {
                itemIds = String.join(",", productIds);
            }
            iapHelper.getProductsDetails(itemIds, listener);
        }
    }

    static void queryOwnedList(OnGetOwnedListListener listener) {
        if (iapHelper != null) {
            // Both the login-recovery and the consume flows use this same query.
            iapHelper.getOwnedList("item", listener);
        }
    }

    /**
     * Consumes a single purchase by id; every caller does this only after the gateway server has
     * accepted that purchase.
     */
    static void consumeItems(String purchaseId, OnConsumePurchasedItemsListener listener) {
        if (iapHelper != null) {
            iapHelper.consumePurchasedItems(purchaseId, listener);
        }
    }

    /**
     * The payload built by the provider carries the gateway order id, so each purchase can be
     * matched back to its order.
     */
    static void startPaymentFlow(String productId, String developerPayload, OnPaymentListener listener) {
        if (iapHelper != null) {
            iapHelper.startPayment(productId, developerPayload,listener);
        }
    }

    /**
     * Maps true to the helper's test mode and false to production mode, and has no effect if the
     * helper does not exist yet.
     */
    static void setSandboxMode(boolean isSandBox) {
        if (iapHelper != null) {
            iapHelper.setOperationMode(isSandBox ? HelperDefine.OperationMode.OPERATION_MODE_TEST : HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION);
        }
    }

}
