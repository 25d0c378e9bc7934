/*
 * Starts the four payment calls to the gateway. Each method builds a signed form map through
 * RequestParams, posts it through the shared OrderApi from ApiClient, and routes the reply through
 * a new RequestTransformers for threading and an optional loading dialog before it reaches the
 * caller's ResultObserver. Order creation always shows the dialog, while receipt submission lets
 * the caller choose. Every method returns at once, and the result arrives later on the main
 * thread.
 */
package com.wellevia.gateway.core.net;

import android.content.Context;

import com.android.billingclient.api.Purchase;
import com.gaa.sdk.iap.PurchaseData;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.SubmitParams;

import java.util.HashMap;

public class OrderRequests {

    /**
     * Creates a Google Play order; the observer receives the server's string payload or a failure
     * message.
     */
    public static void createGooglePayOrder(Context context, String appOrderId, String appUserId,
                                            String googlePayPublicKey, String asyncNotifyUrl,
                                            String asyncRefundNotifyUrl, Product product,
                                            ResultObserver<String> resultObserver) {
        HashMap<String, String> params = RequestParams.buildGooglePayParams(context, appOrderId, appUserId, googlePayPublicKey, asyncNotifyUrl,
                asyncRefundNotifyUrl, product);
        // Nothing is sent until subscribe runs, and a new transformer per call keeps each call's
        // dialog reference separate.
        ApiClient.getApiService().createGooglePayOrder(params)
                .compose(new RequestTransformers(context).withLoading(true))
                .subscribe(resultObserver);
    }

    /**
     * Same flow as the Google Play order but with the OneStore parameter set, which carries no
     * refund notify URL.
     */
    public static void createOneStoreOrder(Context context, String appOrderId, String appUserId,
                                           String googlePayPublicKey, String asyncNotifyUrl,
                                           Product product,
                                           ResultObserver<String> resultObserver) {
        HashMap<String, String> params = RequestParams.buildOneStoreParams(context, appOrderId, appUserId, googlePayPublicKey, asyncNotifyUrl,
                product);
        ApiClient.getApiService().createOneStoreOrder(params)
                .compose(new RequestTransformers(context).withLoading(true))
                .subscribe(resultObserver);
    }

    /**
     * Posts a Google Play receipt; an empty orderId is left out of the form rather than sent
     * blank.
     */
    public static void submitGooglePayReceipt(Context context, SubmitParams submitParams,
                                              String orderId, Purchase purchase,
                                              boolean showLoading, ResultObserver<Object> resultObserver) {
        HashMap<String, String> params = RequestParams.buildSubmitParams(context, submitParams, orderId, purchase);
        ApiClient.getApiService().submitGooglePayReceipt(params)
                .compose(new RequestTransformers(context).withLoading(showLoading))
                .subscribe(resultObserver);
    }

    /**
     * The order id for a OneStore receipt comes from the purchase's developer payload, not from a
     * parameter.
     */
    public static void submitOneStoreReceipt(Context context, PurchaseData purchaseData, boolean showLoading, ResultObserver<Object> resultObserver) {
        HashMap<String, String> params = RequestParams.buildPurchaseParams(context, purchaseData);
        ApiClient.getApiService().submitOneStoreReceipt(params)
                .compose(new RequestTransformers(context).withLoading(showLoading))
                .subscribe(resultObserver);
    }

}
