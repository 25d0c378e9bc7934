/*
 * Supplies the OneStore-specific steps of the shared AbstractPayManager purchase flow: product
 * lookup, launching the purchase screen, classifying response codes and purchase states, and
 * finishing a purchase. Every OneStore call goes through the OneStoreBillingApi singleton, so init
 * must run before the other steps to create its connection, and releaseResources ends it. Purchase
 * outcomes do not come back through launchBillingFlow. They arrive through the update listener
 * registered in init, which passes the response code and purchases to onPurchaseResult in the base
 * class.
 */
package com.wellevia.gateway.core.manager.onestore;

import android.app.Activity;
import android.content.Context;

import com.gaa.sdk.iap.IapResult;
import com.gaa.sdk.iap.ProductDetail;
import com.gaa.sdk.iap.PurchaseData;
import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.Order;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.gateway.core.manager.AbstractPayManager;
import com.wellevia.gateway.core.manager.ErrorFactory;
import com.wellevia.gateway.core.manager.ResultCallback;
import com.wellevia.gateway.core.net.OrderRequests;
import com.wellevia.gateway.core.net.ResultObserver;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class OneStorePayHelper extends AbstractPayManager<ProductDetail, PurchaseData> {

    private OneStorePayHelper() {
    }

    public static OneStorePayHelper getInstance() {
        return PayHelperHolder.INSTANCE;
    }

    public void init(Context context) {
        init(context, null);
    }

    @Override
    public void init(final Context context,
                     final IGWSdkAPICallback.ISdkInitCallback initCallback) {
        // The update listener captures the init context, so every later purchase result is handled
        // with that context.
        OneStoreBillingApi.getInstance().initializeWithCallback(context, new OneStoreBillingApi.PurchaseUpdateListener() {
            @Override
            public void onPurchasesUpdated(IapResult iapResult, List<PurchaseData> list) {
                // Only the numeric response code and the purchase list are forwarded; the message
                // in IapResult is not passed on.
                OneStorePayHelper.this.onPurchaseResult(
                        context, iapResult.getResponseCode(), list);
            }
        }, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                if (initCallback != null) {
                    initCallback.onInitSuccess();
                }
            }

            @Override
            public void onError(GwSdkError error) {
                if (initCallback != null) {
                    initCallback.onInitFailure(error);
                }
            }
        });
    }

    @Override
    protected String getLogTag() {
        return "--OneStorePayHelper--";
    }

    @Override
    protected void releaseResources() {
        OneStoreBillingApi.getInstance().disconnect();
    }

    @Override
    protected void queryProductDetails(List<String> productIds,
                                       ResultCallback<List<ProductDetail>> callback) {
        OneStoreBillingApi.getInstance().queryProductDetails(productIds, callback);
    }

    @Override
    protected String getProductId(ProductDetail detail) {
        return detail.getProductId();
    }

    @Override
    protected Product toProduct(ProductDetail detail) {
        Product product = new Product();
        product.setProductId(detail.getProductId());
        product.setPrice(detail.getPrice());
        product.setCurrency(detail.getPriceCurrencyCode());
        // The currency code and price are joined with no separator, e.g. "KRW" and "1100" give
        // "KRW1100".
        product.setSymbolPrice(detail.getPriceCurrencyCode() + detail.getPrice());
        product.setTitle(detail.getTitle());
        // The description is filled from the title as well.
        product.setDesc(detail.getTitle());
        return product;
    }

    @Override
    protected void launchBillingFlow(Activity activity, ProductDetail productDetail,
                                     Order order, ResultCallback<Void> callback) {
        // The order id travels to OneStore inside the developer payload, so it can be matched with
        // the purchase when the result comes back.
        OneStoreBillingApi.getInstance().launchPurchaseFlow(
                activity, productDetail.getProductId(), buildSubmitPayload(order.getOrderId()),
                new ResultCallback<Void>() {
                    // Left empty because success is only known once onPurchasesUpdated delivers
                    // the purchase result.
                    @Override
                    public void onSuccess(Void result) {
                    }

                    @Override
                    public void onError(GwSdkError error) {
                        callback.onError(error);
                    }
                });
    }

    @Override
    protected boolean isOkResponse(int responseCode) {
        // Raw OneStore response codes are compared as plain numbers; only 0 is a success.
        return responseCode == 0;
    }

    @Override
    protected boolean isUserCancelled(int responseCode) {
        // Response code 1 is the one this flow treats as a user cancel.
        return responseCode == 1;
    }

    @Override
    protected boolean isItemAlreadyOwned(int responseCode) {
        // Response code 7 is the one this flow treats as an already-owned item.
        return responseCode == 7;
    }

    @Override
    protected boolean isPurchased(PurchaseData purchaseData) {
        // Only purchase state 0 counts as purchased; every other state is not.
        return purchaseData.getPurchaseState() == 0;
    }

    @Override
    protected boolean isPendingPurchase(PurchaseData purchaseData) {
        // Always false, so no OneStore purchase is ever treated as pending by the base flow.
        return false;
    }

    @Override
    protected boolean isPurchaseListEmpty(List<PurchaseData> list) {
        return list == null || list.isEmpty();
    }

    /**
     * For order id "A1" this gives {"psSubmitOrderId":"A1","version":"v6"}. With a null order id,
     * the key is left out, because JSONObject.put with a null value removes the key.
     */
    private String buildSubmitPayload(String orderId) {
        JSONObject payload = new JSONObject();
        try {
            payload.put("psSubmitOrderId", orderId);
            payload.put("version", "v6");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return payload.toString();
    }

    @Override
    protected void queryPurchases(ResultCallback<List<PurchaseData>> callback) {
        OneStoreBillingApi.getInstance().queryPurchases(callback);
    }

    @Override
    protected String getPurchaseId(PurchaseData purchaseData) {
        // Returns the product id, so purchases are identified by product rather than by a
        // per-purchase id.
        return purchaseData.getProductId();
    }

    @Override
    protected PurchaseData selectPurchase(List<PurchaseData> purchases) {
        if (purchases != null && !purchases.isEmpty()) {
            // Takes the first purchase in the list; any others are left for later queries.
            return purchases.get(0);
        }
        return null;
    }

    @Override
    protected PurchaseData findPurchase(List<PurchaseData> purchases, String productId) {
        // Unlike findProduct, a null list is not checked here and must not be passed.
        for (PurchaseData purchaseData : purchases) {
            if (productId.equals(purchaseData.getProductId())) {
                return purchaseData;
            }
        }
        return null;
    }

    @Override
    protected ProductDetail findProduct(List<ProductDetail> products, String productId) {
        if (products == null) {
            return null;
        }
        for (ProductDetail detail : products) {
            if (productId.equals(detail.getProductId())) {
                return detail;
            }
        }
        return null;
    }

    /**
     * Finishes the purchase on the OneStore side by consuming it. The purchase data returned by
     * OneStore is dropped, and success is reported as null.
     */
    @Override
    protected void submitReceipt(Context context, PurchaseData purchaseData,
                                 ResultCallback<Void> callback) {
        OneStoreBillingApi.getInstance().consumePurchase(purchaseData,
                new ResultCallback<PurchaseData>() {
                    @Override
                    public void onSuccess(PurchaseData result) {
                        callback.onSuccess(null);
                    }

                    @Override
                    public void onError(GwSdkError error) {
                        callback.onError(error);
                    }
                });
    }

    /**
     * Sends the receipt to the server through OrderRequests rather than calling OneStore. A
     * failure message is turned into a SUBMIT_RECEIPT stage error.
     */
    @Override
    protected void consumePurchase(Context context, PurchaseData purchase,
                                   String count, String goodsId,
                                   ResultCallback<Void> callback) {
        OrderRequests.submitOneStoreReceipt(context, purchase, false, new ResultObserver<Object>() {
            @Override
            public void onSuccess(Object result) {
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(String error) {
                callback.onError(ErrorFactory.newFailedStageError("SUBMIT_RECEIPT", error));
            }
        });
    }

    @Override
    protected PurchaseInfo toPurchaseInfo(PurchaseData purchaseData) {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        // The receipt is the purchase's original JSON and its signature, taken unchanged from
        // OneStore.
        purchaseInfo.setReceipt(purchaseData.getOriginalJson());
        purchaseInfo.setReceiptSignature(purchaseData.getSignature());
        return purchaseInfo;
    }

    @Override
    public String getPayCountryCode(Context context) { return ""; }

    /**
     * Holder class giving one lazily created instance per process.
     */
    private static class PayHelperHolder {
        private static final OneStorePayHelper INSTANCE = new OneStorePayHelper();
    }
}
