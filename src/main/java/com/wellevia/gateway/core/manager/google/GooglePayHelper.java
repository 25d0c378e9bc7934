/*
 * Adapts the shared GoogleBillingManager to the AbstractPayManager hooks that these overrides
 * implement. It turns Play ProductDetails and Purchase objects into the SDK's Product and
 * PurchaseInfo, and answers the base class's state and error-code checks. Init registers a
 * purchase listener that feeds onPurchaseResult, and it reports init success or failure through
 * the SDK callback. Connection-dependent work (queries, launching, consuming) goes to the billing
 * manager. Receipt submission goes through OrderRequests, and releaseResources tears the billing
 * manager down.
 */
package com.wellevia.gateway.core.manager.google;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.Order;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.gateway.core.bean.SubmitParams;
import com.wellevia.gateway.core.manager.ErrorFactory;
import com.wellevia.gateway.core.manager.ResultCallback;
import com.wellevia.gateway.core.manager.AbstractPayManager;
import com.wellevia.gateway.core.net.OrderRequests;
import com.wellevia.gateway.core.net.ResultObserver;

import java.util.List;

/**
 * 对SDK暴露的全局唯一的Google Pay服务
 * 只负责SDK业务侧语义（领取商品、拉起、查询、提交）。
 */
public class GooglePayHelper extends AbstractPayManager<ProductDetails, Purchase> {

    private final GoogleBillingManager billingManager;

    private GooglePayHelper() {
        // Every helper call shares the single GoogleBillingManager, so its client and coordinator
        // are common to all callers.
        this.billingManager = GoogleBillingManager.getInstance();
    }

    // ==================== 初始化 ====================

    @Override
    public void init(@NonNull final Context context,
                     @Nullable final IGWSdkAPICallback.ISdkInitCallback callback) {
        billingManager.initialize(context, new GoogleBillingManager.PurchasesUpdatedListener2() {
            @Override
            public void onPurchasesUpdated(@NonNull BillingResult billingResult,
                                           @Nullable List<Purchase> purchases) {
                // The context given to init is captured and reused for every later purchase
                // update.
                GooglePayHelper.this.onPurchaseResult(context, billingResult.getResponseCode(), purchases);
            }
        }, new ResultCallback<Void>() {
            @Override
            public void onSuccess(@Nullable Void data) {
                // A null SDK callback is allowed; results are then only visible through the
                // purchase listener.
                if (callback != null) {
                    callback.onInitSuccess();
                }
            }

            @Override
            public void onError(@NonNull GwSdkError error) {
                if (callback != null) {
                    callback.onInitFailure(error);
                }
            }
        });
    }

    /**
     * 不带回调的初始化。
     */
    public void initialize(Context context) {
        // Init results are dropped; only purchase updates are still forwarded.
        init(context, null);
    }

    // ==================== Pay Strategy Hooks ====================

    @Override
    protected void queryProductDetails(@NonNull List<String> productIds,
                                       @NonNull ResultCallback<List<ProductDetails>> callback) {
        billingManager.queryProductDetails(productIds, callback);
    }

    @Override
    protected String getProductId(@NonNull ProductDetails detail) {
        // findProduct compares against the same detail.e() value, so lookups and ids agree.
        return detail.e();
    }

    @Override
    protected ProductDetails findProduct(@Nullable List<ProductDetails> details, String productId) {
        if (details == null) {
            return null;
        }
        for (ProductDetails detail : details) {
            // productId must not be null, since equals is called on it; the first matching detail
            // wins.
            if (productId.equals(detail.e())) {
                return detail;
            }
        }
        return null;
    }

    @Override
    protected Product toProduct(@NonNull ProductDetails detail) {
        ProductDetails.OneTimePurchaseOfferDetails offer = detail.getOneTimePurchaseOfferDetails();
        // Details without a one-time purchase offer yield null instead of a partial Product.
        if (offer == null) {
            return null;
        }

        Product product = new Product();
        product.setProductId(detail.e());
        product.setCurrency(offer.i());
        // Concatenating with "" turns the offer value into the price string.
        product.setPrice(offer.h() + "");
        product.setTitle(detail.h());
        product.setDesc(detail.a());
        product.setSymbolPrice(offer.b());
        return product;
    }

    @Override
    protected void launchBillingFlow(@NonNull Activity activity,
                                  @NonNull ProductDetails detail,
                                  @NonNull Order order,
                                  @NonNull final ResultCallback<Void> callback) {
        billingManager.launchBillingFlow(activity, order, detail, new ResultCallback<Void>() {
            @Override
            public void onSuccess(@Nullable Void data) {
                // 拉起成功时无需回调。
            }

            @Override
            public void onError(@NonNull GwSdkError error) {
                // Only connection failures from the billing manager arrive here.
                callback.onError(error);
            }
        });
    }

    @Override
    protected void queryPurchases(@NonNull ResultCallback<List<Purchase>> callback) {
        billingManager.queryPurchases(callback);
    }

    @Override
    protected boolean isPendingPurchase(@NonNull Purchase purchase) {
        // Both state checks compare purchase.h() with the Play PurchaseState constants.
        return purchase.h() == Purchase.PurchaseState.PENDING;
    }

    @Override
    protected boolean isPurchased(@NonNull Purchase purchase) {
        return purchase.h() == Purchase.PurchaseState.PURCHASED;
    }

    @Override
    protected boolean isItemAlreadyOwned(int errorCode) {
        // The error-code checks compare raw Play response codes, such as those passed to
        // onPurchaseResult.
        return errorCode == BillingResponseCode.ITEM_ALREADY_OWNED;
    }

    @Override
    protected boolean isUserCancelled(int errorCode) {
        return errorCode == BillingResponseCode.USER_CANCELED;
    }

    @Override
    protected boolean isOkResponse(int errorCode) {
        return errorCode == BillingResponseCode.OK;
    }

    /**
     * The server step: submits the receipt to the gateway, which confirms it before the store
     * consume (submitReceipt below) runs. The orderId is empty on the restore paths.
     */
    @Override
    protected void consumePurchase(@NonNull Context context,
                                   @NonNull Purchase purchase,
                                   @NonNull String appUserId,
                                   @NonNull String orderId,
                                   @NonNull final ResultCallback<Void> callback) {
        SubmitParams submitParams = new SubmitParams(getPurchaseId(purchase));
        // The purchase's own account id wins; the caller's app user id stands in when it has none.
        submitParams.setAppUserId(appUserId);
        if (purchase.a() != null && !TextUtils.isEmpty(purchase.a().a())) {
            submitParams.setAppUserId(purchase.a().a());
        }

        OrderRequests.submitGooglePayReceipt(context,
                submitParams,
                orderId,
                purchase,
                false,
                new ResultObserver<Object>() {
            @Override
            public void onSuccess(@Nullable Object data) {
                // The server response body is discarded; callers only learn that submission
                // succeeded.
                callback.onSuccess(null);
            }

            @Override
            public void onFailure(@Nullable String errorMsg) {
                // A null or empty server message is still wrapped as a SUBMIT_RECEIPT stage error.
                callback.onError(ErrorFactory.newFailedStageError(
                        "SUBMIT_RECEIPT",
                        errorMsg));
            }
        });
    }

    @Override
    protected Purchase selectPurchase(@Nullable List<Purchase> purchases) {
        // The first purchase is chosen; null or an empty list gives null.
        if (purchases == null || purchases.isEmpty()) {
            return null;
        }
        return purchases.get(0);
    }

    @Override
    protected Purchase findPurchase(@NonNull List<Purchase> purchases, String productId) {
        for (Purchase purchase : purchases) {
            // A purchase covering several products matches if any of them equals productId; the
            // first such purchase is returned.
            if (purchase.getProducts().contains(productId)) {
                return purchase;
            }
        }
        return null;
    }

    @Override
    protected boolean isPurchaseListEmpty(@Nullable List<Purchase> purchases) {
        return purchases == null || purchases.isEmpty();
    }

    /**
     * The store step: consumes the purchase in Play once the gateway has confirmed it.
     */
    @Override
    protected void submitReceipt(@NonNull Context context,
                                 @NonNull Purchase purchase,
                                 @NonNull final ResultCallback<Void> callback) {
        billingManager.consumePurchase(purchase, new ResultCallback<String>() {
            @Override
            public void onSuccess(@NonNull String data) {
                // The consumed purchase token is dropped, and callers only receive completion.
                callback.onSuccess(null);
            }

            @Override
            public void onError(@NonNull GwSdkError error) {
                callback.onError(error);
            }
        });
    }

    @Override
    protected PurchaseInfo toPurchaseInfo(@NonNull Purchase purchase) {
        PurchaseInfo info = new PurchaseInfo();
        // 原始 receipt 与签名。
        info.setReceipt(purchase.d());
        info.setReceiptSignature(purchase.l());
        return info;
    }

    @Override
    protected String getPurchaseId(@NonNull Purchase purchase) {
        List<String> productIds = purchase.getProducts();
        // Returns "" rather than null when the purchase lists no products.
        if (productIds != null && !productIds.isEmpty()) {
            return productIds.get(0);
        }
        return "";
    }

    @Override
    protected String getLogTag() {
        return "--GooglePayHelper--";
    }

    @Override
    public String getPayCountryCode(@NonNull Context context) {
        // context is unused; the value is whatever the last billing config fetch stored, and ""
        // before one succeeds.
        return billingManager.getCountryCode();
    }

    @Override
    protected void releaseResources() {
        // Ends the client connection and fails requests still waiting for it; a later init builds
        // a new client.
        billingManager.destroy();
    }

    public static GooglePayHelper getInstance() {
        return GooglePayHelperHolder.INSTANCE;
    }

    private static class GooglePayHelperHolder {
        /**
         * Created on first getInstance, which also creates the GoogleBillingManager singleton.
         */
        private static final GooglePayHelper INSTANCE = new GooglePayHelper();
    }
}
