/*
 * Wraps the TapTap SDK and IAP client in static calls that the provider and listener classes of
 * this package use. init must run first, because it initialises the SDK and stores the single IAP
 * client in a static field that every other method reads; a query, purchase or finish call made
 * before init would use a null client. Each method builds the parameter object the IAP API expects
 * and hands it, with the caller's listener, to an asynchronous IAP call. Results therefore arrive
 * later through those listeners, not as return values.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import android.app.Activity;

import com.taptap.payment.iap.api.BillingFlowParams;
import com.taptap.payment.iap.api.FinishPurchaseParams;
import com.taptap.payment.iap.api.FinishPurchaseResponseListener;
import com.taptap.payment.iap.api.ProductDetailsResponseListener;
import com.taptap.payment.iap.api.PurchaseUpdatedListener;
import com.taptap.payment.iap.api.PurchasesResponseListener;
import com.taptap.payment.iap.api.QueryProductDetailsParams;
import com.taptap.payment.iap.api.TapTapIAP;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.sdk.core.TapTapSdk;
import com.taptap.sdk.core.TapTapSdkOptions;

import java.util.ArrayList;
import java.util.List;

public class TapTapIapHelper {
    private static final String LOG_TAG = "---TapTapIAP---";
    /**
     * Shared by all methods; it is set by init and replaced each time init runs again.
     */
    private static TapTapIAP iapClient;

    /**
     * Called from TapTapPayProvider.init after the client id and token have been decrypted;
     * isDebug is passed through as the last SDK option.
     */
    static void init(Activity activity, String clientId, String token, boolean isDebug) {
        // Init the SDK
        TapTapSdk.init(activity, new TapTapSdkOptions(clientId, token, 1,
                "taptap", "", true, false, null, null, isDebug));
        // Init the IAP
        iapClient = TapTapIAP.newBuilder().build();
    }

    /**
     * Queries the purchases that have not been finished yet.
     */
    public static void queryUnfinishedPurchases(PurchasesResponseListener responseListener) {
        // Used at login to submit outstanding orders, and in consume to look for a purchase to
        // supplement.
        iapClient.queryUnfinishedPurchaseAsync(responseListener);
    }

    /**
     * Queries the details of the given in-app product ids.
     */
    static void queryProductDetails(List<String> productIdList, ProductDetailsResponseListener callback) {
        // Every id becomes an "inapp" product entry in the same order as given; an empty id list
        // gives an empty product list.
        List<QueryProductDetailsParams.Product> productList = new ArrayList<>();
        for (int i = 0; i < productIdList.size(); i++) {
            String productId = productIdList.get(i);
            productList.add(QueryProductDetailsParams.Product.newBuilder()
                    .setProductId(productId)
                    .setProductType("inapp")
                    .build());
        }

        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();

        // Query product details
        iapClient.queryProductDetailsAsync(queryProductDetailsParams, callback);
    }

    /**
     * Launch the billing flow by a productDetails & developer payload.
     */
    static void launchPurchaseFlow(Activity activity, ProductDetails productDetails, String developerPayload, PurchaseUpdatedListener listener) {
        BillingFlowParams.ProductDetailsParams productDetailsParams =
                BillingFlowParams.ProductDetailsParams.newBuilder()
                        .setProductDetails(productDetails)
                        .build();
        // The developer payload string goes into the account-id field of the billing params;
        // PurchaseFinishListener reads the same field back from a finished Purchase.
        BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                .setProductDetailsParams(productDetailsParams)
                .setObfuscatedAccountId(developerPayload)
                .build();

        // Launch the purchasing flow to pay
        iapClient.launchBillingFlow(activity, billingFlowParams, listener);
    }

    /**
     * Finishes the given purchase.
     */
    static void finishPurchase(Purchase purchase, FinishPurchaseResponseListener listener) {
        // The order id, order token and purchase token are all copied from the given Purchase; in
        // this package the callers only reach this after the server call for that order has
        // succeeded.
        FinishPurchaseParams params = FinishPurchaseParams.newBuilder()
                .setId(purchase.getOrderId())
                .setOrderToken(purchase.getOrderToken())
                .setPurchaseToken(purchase.getPurchaseToken())
                .build();

        iapClient.finishPurchaseAsync(params, listener);
    }
}
