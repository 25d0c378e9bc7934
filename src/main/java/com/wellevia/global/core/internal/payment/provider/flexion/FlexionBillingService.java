/*
 * Thin wrappers that send each Flexion billing call to ThreadPoolUtil.execute, so every method
 * returns nothing and its result arrives only through the Flexion callback passed in. Every call
 * builds a new billing service with Flexion.createBillingService(activity), and no service is kept
 * between calls. All queries and purchases use ItemType.IN_APP, so subscriptions are never
 * requested here. The callbacks are passed straight through, so a caller that needs the UI thread
 * must switch to it itself, as FlexionPaymentProvider.querySkuDetails does.
 */
package com.wellevia.global.core.internal.payment.provider.flexion;

import android.app.Activity;

import com.solsalor.sdk.Flexion;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnPurchaseFinishedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.wellevia.global.base.utils.ThreadPoolUtil;

import java.util.List;

public class FlexionBillingService {

    /**
     * productIds go to the SDK unchanged. The callback gets a map keyed by the ids the store
     * recognised.
     */
    public static void queryItemDetails(final Activity activity, final List<String> productIds,
                                        final OnQueryItemDetailsFinishedCallback callback) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Flexion.createBillingService(activity)
                        .getItemDetails(ItemType.IN_APP, productIds, callback);
            }
        });
    }

    /**
     * The activity is passed twice: once to create the service and once to host the purchase flow.
     * payload is forwarded as the developer payload. ProductQueryCallback gives it as a Base64
     * string.
     */
    public static void launchPurchase(final Activity activity, final String productId,
                                      final String payload,
                                      final OnPurchaseFinishedCallback callback) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Flexion.createBillingService(activity)
                        .launchPurchaseFlow(activity, productId, ItemType.IN_APP, payload, callback);
            }
        });
    }

    /**
     * The item ids limit which owned purchases are returned. FlexionPaymentProvider always passes
     * a single id.
     */
    public static void queryPurchases(final Activity activity, final List<String> itemIds,
                                      final OnQueryGetPurchasesFinishedCallback callback) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Flexion.createBillingService(activity)
                        .getPurchases(ItemType.IN_APP, itemIds, callback);
            }
        });
    }

    /**
     * The purchase token comes from Purchase.getToken() of the purchase that the server has
     * already accepted.
     */
    public static void consumePurchase(final Activity activity, final String purchaseToken,
                                        final OnConsumeFinishedCallback callback) {

        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Flexion.createBillingService(activity)
                        .consumePurchase(purchaseToken, callback);
            }
        });
    }

    /**
     * Disposes the service created inside this call. FlexionPaymentProvider.attachActivity calls
     * it.
     */
    static void dispose(final Activity activity) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Flexion.createBillingService(activity).dispose();
            }
        });
    }
}
