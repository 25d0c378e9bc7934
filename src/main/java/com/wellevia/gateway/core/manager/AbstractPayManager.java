/*
 * Runs the shared purchase, restore and product-query flows on top of a billing store, leaving the
 * store calls and the reading of store objects to subclasses through abstract hooks. doSdkPay
 * saves the pay callback and the current order, queries the product and launches billing. The
 * subclass then reports the store's answer through onPurchaseResult, which either consumes the
 * purchase and submits its receipt or sends cancel, pending or failure. consume runs a separate
 * restore flow that reports through its own consume callback. The order field and the
 * callbackPending flag are shared across these asynchronous callbacks, so only one payment can be
 * in flight at a time.
 */
package com.wellevia.gateway.core.manager;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.MemoryCachePlatform;
import com.wellevia.gateway.core.bean.GwSdkError;
import com.wellevia.gateway.core.bean.Order;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.gateway.core.record.RecordReporter;
import com.wellevia.gateway.core.utils.LoadingDialogUtils;
import com.wellevia.gateway.core.utils.LogUtils;
import com.wellevia.gateway.core.view.LoadDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * P is the store's product-detail type and R is its purchase type; every store-specific read of
 * them goes through the abstract hooks below.
 */
public abstract class AbstractPayManager<P, R> implements PayManager {

    /**
     * Never null, so order getters can be called before doSdkPay replaces it with the real order.
     */
    protected Order order = new Order("", "", "");

    /**
     * True after a pending result has been reported, so that a later empty OK update does not turn
     * into a failure. Final outcomes, release and a new doSdkPay clear it.
     */
    private boolean callbackPending;

    /**
     * Restores one unfinished purchase for productId: it looks the purchase up among the store's
     * purchases and consumes and submits it only when the purchase is completed.
     */
    protected void beforeBillingConsume(final Context context, final String productId,
            final String appUserId, boolean isShowLoading,
            final IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        LogUtils.logDebug(getLogTag() + "beforeBillingConsume: productId: "
                + productId + " appUserId: " + appUserId);
        // The dialog is closed in both query branches; submitAndConsume opens a separate dialog of
        // its own.
        final LoadDialog loadingDialog = LoadingDialogUtils.showLoadingDialogIf(context,
                isShowLoading);
        queryPurchases(new ResultCallback<List<R>>() {
            @Override
            public void onSuccess(List<R> result) {
                LoadingDialogUtils.dismissLoadingDialog(loadingDialog);
                // If no purchase matches productId, or the match is not completed, the caller gets
                // onNoConsume rather than a failure.
                R targetPurchase = findPurchase(result, productId);
                if (targetPurchase == null) {
                    dispatchNoConsume(consumeCallback);
                    return;
                }
                // Reported only once a matching purchase exists, whatever its state.
                RecordReporter.reportSupplementOrder(context, productId, appUserId);
                if (isPurchased(targetPurchase)) {
                    submitAndConsume(context, targetPurchase, appUserId, isShowLoading, consumeCallback);
                } else {
                    dispatchNoConsume(consumeCallback);
                }
            }

            @Override
            public void onError(GwSdkError error) {
                LoadingDialogUtils.dismissLoadingDialog(loadingDialog);
                LogUtils.logError(getLogTag() + "beforeBillingConsume queryPurchases error: " + error.toString());
                dispatchConsumeFailure(consumeCallback, error);
            }
        });
    }

    /**
     * A terminal outcome: it takes the callback out of MemoryCachePlatform and clears
     * callbackPending.
     */
    protected void dispatchPayCancel() {
        callbackPending = false;
        IGWSdkAPICallback.ISdkPayCallback callback = MemoryCachePlatform.getInstance().takePayCallback();
        if (callback != null) {
            callback.onPayCancel();
            LogUtils.logDebug(getLogTag() + "payCallbackCancel: callback dispatched");
        } else {
            LogUtils.logDebug(getLogTag() + "payCallbackCancel: callback is null, not dispatched");
        }
    }

    /**
     * A non-terminal outcome: it reports onPayFailure but reads the callback with getPayCallback
     * instead of takePayCallback, so a later update for the same payment can still report.
     * callbackPending is set only when a callback exists.
     */
    protected void dispatchPayPending(GwSdkError error) {
        IGWSdkAPICallback.ISdkPayCallback callback = MemoryCachePlatform.getInstance().getPayCallback();
        if (callback != null) {
            callbackPending = true;
            callback.onPayFailure(error);
            LogUtils.logDebug(getLogTag() + "payCallbackPending: callback dispatched, " + error);
        } else {
            LogUtils.logDebug(getLogTag() + "payCallbackPending: callback is null, not dispatched, " + error);
        }
    }

    /**
     * An empty or null productId selects the login restore, which takes the first purchase
     * selectPurchase picks. Any other value restores that product only.
     */
    @Override
    public void consume(Context context, String productId, String appUserId,
            boolean isShowLoading, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        if (TextUtils.isEmpty(productId)) {
            loginConsume(context, appUserId, isShowLoading, consumeCallback);
        } else {
            beforeBillingConsume(context, productId, appUserId, isShowLoading, consumeCallback);
        }
    }

    /**
     * Clears callbackPending before releaseResources, so that nothing from the old session
     * suppresses a failure later.
     */
    @Override
    public void release() {
        LogUtils.logDebug(getLogTag() + "release");
        callbackPending = false;
        releaseResources();
    }

    protected void dispatchConsumeSuccess(IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        if (consumeCallback != null) {
            consumeCallback.onConsumeSuccess();
        }
    }

    /**
     * The subclass calls this with the store's purchase-update answer. Exactly one pay outcome
     * path is taken, and then the result is recorded. For example, a code that is neither OK,
     * cancelled nor already-owned produces sdk code 40121 with the raw code and
     * "responseCode=<code>" attached.
     */
    protected void onPurchaseResult(Context context, int responseCode, List<R> purchases) {
        LogUtils.logDebug(getLogTag() + "onPurchaseResult: code=" + responseCode);
        if (isOkResponse(responseCode)) {
            handlePurchases(context, purchases);
        } else if (isUserCancelled(responseCode)) {
            dispatchPayCancel();
        } else if (isItemAlreadyOwned(responseCode)) {
            handleItemHadOwned(context);
        } else {
            dispatchPayFailure(ErrorFactory.newErrorWithRaw(
                    "PURCHASE_UPDATE",
                    40121,
                    responseCode,
                    "Purchase update failed.",
                    "responseCode=" + responseCode));
        }
        // Every code is recorded, cancel included; only an OK code counts as "1". Asynchronous
        // work started above may still be running when this runs.
        recordPurchaseResult(context, isOkResponse(responseCode), Integer.toString(responseCode));
    }

    /**
     * Handles an OK update. An empty list fails with 40003 unless a pending result is already out.
     */
    private void handlePurchases(final Context context, List<R> purchases) {
        if (isPurchaseListEmpty(purchases)) {
            // The store can follow a pending purchase with an empty OK update. Failing here would
            // end a payment that may still complete, so the callback is kept instead.
            if (callbackPending) {
                LogUtils.logDebug(getLogTag() + "handlePurchasesResult: purchases is empty while pending, callback retained and not dispatched");
            } else {
                dispatchPayFailure(ErrorFactory.newSdkError(
                        "PURCHASE_UPDATE",
                        40003,
                        "Purchase result is empty."));
            }
            return;
        }
        // Only one purchase is handled per update; selectPurchase decides which.
        R purchase = selectPurchase(purchases);
        if (isPurchased(purchase)) {
            submitPurchase(context, purchase, false);
        } else if (isPendingPurchase(purchase)) {
            handlePendingPurchase(context, purchase);
        } else {
            dispatchPayFailure(ErrorFactory.newSdkError(
                    "PURCHASE_UPDATE",
                    40000,
                    "Unknown purchase state."));
        }
    }

    /**
     * Consumes the purchase, then submits its receipt, and only then reports pay success. A
     * failure at either step ends the payment with that error. isFromHadOwned marks the restore
     * path, which also reports a supplement order.
     */
    private void submitPurchase(final Context context, final R purchase, final boolean isFromHadOwned) {
        final String purchaseId = getPurchaseId(purchase);
        // The user and order ids come from the shared order field, so they belong to the most
        // recent doSdkPay.
        final String userId = order.getUserId();
        final String orderId = order.getOrderId();
        if (isFromHadOwned) {
            RecordReporter.reportSupplementOrder(context, purchaseId, userId);
        }
        consumePurchase(context, purchase, userId, orderId, new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                // The "1"/"0" flag records whether consumption succeeded.
                RecordReporter.reportConformOrder(context, purchaseId, userId, "1");
                submitReceipt(context, purchase, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        LogUtils.logDebug(getLogTag() + "consume successfully");
                        // The last two arguments are the receipt step's status and error code: "1"
                        // and "0" on success, or "0" and the error's sdk code on failure.
                        RecordReporter.reportDeleteGoogle(context, purchaseId, userId, orderId, "1", "0");
                        dispatchPaySuccess(orderId, purchase);
                    }

                    @Override
                    public void onError(GwSdkError error) {
                        LogUtils.logError(getLogTag() + "consume error: " + error);
                        RecordReporter.reportDeleteGoogle(context, purchaseId, userId, orderId,
                                "0", String.valueOf(error.getSdkCode()));
                        dispatchPayFailure(error);
                    }
                });
            }

            @Override
            public void onError(GwSdkError error) {
                LogUtils.logError(getLogTag() + "submitReceipt error: " + error);
                RecordReporter.reportConformOrder(context, purchaseId, userId, "0");
                dispatchPayFailure(error);
            }
        });
    }

    /**
     * The store says the item is already owned, so the owned purchase for the current order's
     * product is found and finished as if it had just been bought.
     */
    private void handleItemHadOwned(final Context context) {
        LogUtils.logDebug(getLogTag() + "handleItemHadOwned");
        queryPurchases(new ResultCallback<List<R>>() {
            @Override
            public void onSuccess(List<R> result) {
                R targetPurchase = findPurchase(result, order.getProductId());
                // A null match after "already owned" means the store's purchase list and its
                // update disagree. This is reported as 40004.
                if (targetPurchase == null) {
                    dispatchPayFailure(ErrorFactory.newSdkError(
                            "QUERY_PURCHASE",
                            40004,
                            "Purchase cache inconsistent: purchase not found."));
                    return;
                }
                if (isPurchased(targetPurchase)) {
                    submitPurchase(context, targetPurchase, true);
                } else if (isPendingPurchase(targetPurchase)) {
                    handlePendingPurchase(context, targetPurchase);
                } else {
                    dispatchPayFailure(ErrorFactory.newSdkError(
                            "QUERY_PURCHASE",
                            40000,
                            "Unknown purchase state in handleItemHadOwned."));
                }
            }

            @Override
            public void onError(GwSdkError error) {
                RecordReporter.reportPurchaseError(context, "handleItemHadOwned queryPurchases: " + error);
                dispatchPayFailure(error);
            }
        });
    }

    /**
     * Records a slow payment and reports 40005 through the non-terminal pending dispatcher.
     */
    private void handlePendingPurchase(Context context, R purchase) {
        String purchaseId = getPurchaseId(purchase);
        RecordReporter.reportSlowPay(context, purchaseId);
        dispatchPayPending(ErrorFactory.newSdkError(
                "PURCHASE_UPDATE",
                40005,
                "Pending purchase."));
    }

    /**
     * Restores whatever purchase selectPurchase picks when no productId is given. Empty lists and
     * uncompleted purchases both end in onNoConsume.
     */
    protected void loginConsume(final Context context, final String appUserId,
            boolean isShowLoading,
            final IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        LogUtils.logDebug(getLogTag() + "loginConsume: appUserId: " + appUserId);
        final LoadDialog loadingDialog = LoadingDialogUtils.showLoadingDialogIf(context,
                isShowLoading);
        queryPurchases(new ResultCallback<List<R>>() {
            @Override
            public void onSuccess(List<R> result) {
                LoadingDialogUtils.dismissLoadingDialog(loadingDialog);
                if (isPurchaseListEmpty(result)) {
                    dispatchNoConsume(consumeCallback);
                    return;
                }
                R purchase = selectPurchase(result);
                // The purchase id stands in for the product id in the supplement report.
                String productId = getPurchaseId(purchase);
                RecordReporter.reportSupplementOrder(context, productId, appUserId);
                if (isPurchased(purchase)) {
                    submitAndConsume(context, purchase, appUserId, isShowLoading, consumeCallback);
                } else {
                    dispatchNoConsume(consumeCallback);
                }
            }

            @Override
            public void onError(GwSdkError error) {
                LoadingDialogUtils.dismissLoadingDialog(loadingDialog);
                LogUtils.logError(getLogTag() + "loginConsume queryPurchases error: " + error.toString());
                dispatchConsumeFailure(consumeCallback, error);
            }
        });
    }

    /**
     * The restore version of submitPurchase: it consumes and then submits the receipt, but with an
     * empty order id, and it reports only to the consume callback. It never touches the pay
     * callback or callbackPending.
     */
    private void submitAndConsume(final Context context, final R purchase,
            final String appUserId, boolean isShowLoading,
            final IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        final LoadDialog loadingDialog = LoadingDialogUtils.showLoadingDialogIf(context,
                isShowLoading);
        final String purchaseId = getPurchaseId(purchase);
        // An empty order id is passed because a restored purchase has no current order.
        consumePurchase(context, purchase, appUserId, "", new ResultCallback<Void>() {
            @Override
            public void onSuccess(Void result) {
                RecordReporter.reportConformOrder(context, purchaseId, appUserId, "1");
                submitReceipt(context, purchase, new ResultCallback<Void>() {
                    @Override
                    public void onSuccess(Void result) {
                        LogUtils.logDebug(getLogTag() + "consumePurchase success: " + purchaseId);
                        LoadingDialogUtils.dismissLoadingDialog(loadingDialog);
                        dispatchConsumeSuccess(consumeCallback);
                    }

                    @Override
                    public void onError(GwSdkError error) {
                        LoadingDialogUtils.dismissLoadingDialog(loadingDialog);
                        LogUtils.logError(getLogTag() + "consumePurchase error: " + error.toString());
                        dispatchConsumeFailure(consumeCallback, error);
                    }
                });
            }

            @Override
            public void onError(GwSdkError error) {
                LoadingDialogUtils.dismissLoadingDialog(loadingDialog);
                LogUtils.logError(getLogTag() + "submitReceipt error: " + error);
                RecordReporter.reportConformOrder(context, purchaseId, appUserId, "0");
                dispatchConsumeFailure(consumeCallback, error);
            }
        });
    }

    /**
     * Terminal: it clears callbackPending and takes the pay callback, so each payment gets at most
     * one terminal outcome through this path.
     */
    protected void dispatchPayFailure(GwSdkError error) {
        callbackPending = false;
        IGWSdkAPICallback.ISdkPayCallback callback = MemoryCachePlatform.getInstance().takePayCallback();
        if (callback != null) {
            callback.onPayFailure(error);
            LogUtils.logDebug(getLogTag() + "payCallbackFail: callback dispatched, " + error);
        } else {
            LogUtils.logDebug(getLogTag() + "payCallbackFail: callback is null, not dispatched, " + error);
        }
    }

    protected void dispatchPaySuccess(String orderId, R purchase) {
        // The conversion runs before the callback is taken.
        PurchaseInfo purchaseInfo = toPurchaseInfo(purchase);
        callbackPending = false;
        IGWSdkAPICallback.ISdkPayCallback callback = MemoryCachePlatform.getInstance().takePayCallback();
        if (callback != null) {
            callback.onPaySuccess(orderId, purchaseInfo);
            LogUtils.logDebug(getLogTag() + "payCallbackSuccess: callback dispatched, orderId=" + orderId);
        } else {
            LogUtils.logDebug(getLogTag() + "payCallbackSuccess: callback is null, not dispatched, orderId=" + orderId);
        }
    }

    /**
     * Consume callbacks may be null; every consume dispatcher skips a null callback without
     * signalling it.
     */
    protected void dispatchConsumeFailure(IGWSdkAPICallback.ISdkConsumeCallback consumeCallback, GwSdkError error) {
        if (consumeCallback != null) {
            consumeCallback.onConsumeFailure(error);
        }
    }

    protected void dispatchNoConsume(IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        if (consumeCallback != null) {
            consumeCallback.onNoConsume();
        }
    }

    /**
     * Reports the pay result against the shared order, so it has to run before another doSdkPay
     * replaces it.
     */
    protected void recordPurchaseResult(Context context, boolean isSuccess, String code) {
        String resultCode = isSuccess ? "1" : "0";
        RecordReporter.reportPayGoogle(context, order.getProductId(),
                order.getUserId(), order.getOrderId(), resultCode, code);
    }

    /**
     * Returns the requested skus that the result lacks. For example, skus [a,b,c] with products
     * for a and c gives [b]. A null or empty result returns all skus.
     */
    private List<String> computeMissingSkus(List<String> skuList, List<P> productInfoList) {
        List<String> errorProductIds = new ArrayList<>();
        if (productInfoList == null || productInfoList.isEmpty()) {
            errorProductIds.addAll(skuList);
            return errorProductIds;
        }
        List<String> queryProductIds = new ArrayList<>();
        for (P productInfo : productInfoList) {
            queryProductIds.add(getProductId(productInfo));
        }
        for (String sku : skuList) {
            if (!queryProductIds.contains(sku)) {
                errorProductIds.add(sku);
            }
        }
        return errorProductIds;
    }

    /**
     * Reports which ids came back and which were invalid. A null or empty result marks every
     * requested sku invalid.
     */
    protected void recordProductQuery(Context context, List<String> skuList,
            List<P> productInfoList) {
        if (productInfoList == null || productInfoList.isEmpty()) {
            RecordReporter.reportInvalidProductId(context, skuList.toString());
            return;
        }
        List<String> queryProductIds = new ArrayList<>();
        for (P productInfo : productInfoList) {
            queryProductIds.add(getProductId(productInfo));
        }
        RecordReporter.reportFinishGetProducts(context, queryProductIds.toString());
        // Missing ids are searched for only when the counts differ. For example, 3 requested and 2
        // returned reports the one not returned.
        if (productInfoList.size() != skuList.size()) {
            List<String> errorProductIds = new ArrayList<>();
            for (String sku : skuList) {
                if (!queryProductIds.contains(sku)) {
                    errorProductIds.add(sku);
                }
            }
            RecordReporter.reportInvalidProductId(context, errorProductIds.toString());
        }
    }

    protected abstract String getLogTag();

    protected abstract boolean isOkResponse(int code);

    protected abstract boolean isUserCancelled(int code);

    protected abstract boolean isItemAlreadyOwned(int code);

    protected abstract boolean isPurchased(R purchase);

    protected abstract boolean isPendingPurchase(R purchase);

    /**
     * Must accept null, since store lists are passed here unchecked.
     */
    protected abstract boolean isPurchaseListEmpty(List<R> list);

    /**
     * Must return a non-null element for a non-empty list, because the callers read it without a
     * null check.
     */
    protected abstract R selectPurchase(List<R> purchases);

    /**
     * Returns null when nothing matches; callers treat null as "no purchase".
     */
    protected abstract R findPurchase(List<R> purchases, String productId);

    protected abstract P findProduct(List<P> list, String productId);

    protected abstract String getProductId(P productInfo);

    protected abstract String getPurchaseId(R purchase);

    protected abstract Product toProduct(P productInfo);

    protected abstract PurchaseInfo toPurchaseInfo(R purchase);

    protected abstract void queryProductDetails(List<String> skuList,
            ResultCallback<List<P>> callback);

    protected abstract void queryPurchases(ResultCallback<List<R>> callback);

    protected abstract void launchBillingFlow(Activity activity, P productInfo, Order order, ResultCallback<Void> callback);

    /**
     * The orderId is empty when called from the consume flows.
     */
    protected abstract void consumePurchase(Context context, R purchase,
            String appUserId, String orderId, ResultCallback<Void> callback);

    protected abstract void submitReceipt(Context context, R purchase, ResultCallback<Void> callback);

    protected abstract void releaseResources();

    @Override
    public abstract String getPayCountryCode(Context context);

    /**
     * Starts a payment. The callback and order are stored before any asynchronous step, because
     * every later outcome reads them from shared state.
     */
    @Override
    public void doSdkPay(final Activity activity, final String productId,
            final String appUserId, String orderId,
            IGWSdkAPICallback.ISdkPayCallback payCallback) {
        // Clears any pending state left by an earlier payment.
        callbackPending = false;
        MemoryCachePlatform.getInstance().setPayCallback(payCallback);
        this.order = new Order(orderId, productId, appUserId);
        final List<String> productIdList = Collections.singletonList(productId);
        queryProductDetails(productIdList, new ResultCallback<List<P>>() {
            @Override
            public void onSuccess(List<P> productList) {
                LogUtils.logDebug(getLogTag() + "doSdkPay: queryProductDetails success, productList: " + productList);
                // A null or empty product list fails with 40003 without being recorded. A
                // non-empty list is recorded before matching.
                if (productList != null && !productList.isEmpty()) {
                    recordProductQuery(activity, productIdList, productList);
                    P matchedProduct = findProduct(productList, productId);
                    if (matchedProduct == null) {
                        LogUtils.logError(getLogTag() + "doSdkPay: product not found in query result");
                        dispatchPayFailure(ErrorFactory.newSdkError(
                                "QUERY_PRODUCT",
                                40003,
                                "Product not found in query result."));
                        return;
                    }
                    // Success here only means billing started. The purchase itself comes back
                    // later through onPurchaseResult.
                    launchBillingFlow(activity, matchedProduct, order, new ResultCallback<Void>() {
                        @Override
                        public void onSuccess(Void result) {
                            LogUtils.logDebug(getLogTag() + "doSdkPay: launchBillingFlow success");
                        }

                        @Override
                        public void onError(GwSdkError error) {
                            LogUtils.logError(getLogTag() + "doSdkPay: launchBillingFlow error: " + error.toString());
                            dispatchPayFailure(error);
                        }
                    });
                } else {
                    dispatchPayFailure(ErrorFactory.newSdkError(
                            "QUERY_PRODUCT",
                            40003,
                            "Product list is empty."));
                }
            }

            @Override
            public void onError(GwSdkError error) {
                LogUtils.logError(getLogTag() + "doSdkPay: queryProductDetails error: " + error.toString());
                dispatchPayFailure(error);
            }
        });
    }

    /**
     * Reports begin and finish and calls exactly one of onQuerySuccess or onQueryFailure.
     * skuDetailsCallback must be non-null.
     */
    @Override
    public void getPurchaseProducts(Context context, List<String> skuList,
            boolean isShowLoading,
            final IGWSdkAPICallback.ISdkSkuDetailsCallback skuDetailsCallback) {
        RecordReporter.reportBeginGetProducts(context, skuList.toString());
        final LoadDialog loadingDialog = LoadingDialogUtils.showLoadingDialogIf(context,
                isShowLoading);
        queryProductDetails(skuList, new ResultCallback<List<P>>() {
            @Override
            public void onSuccess(List<P> result) {
                LoadingDialogUtils.dismissLoadingDialog(loadingDialog);
                recordProductQuery(context, skuList, result);
                List<Product> productList = new ArrayList<>();
                // Products that toProduct turns into null are dropped, but they still do not count
                // as missing.
                if (result != null) {
                    for (P productInfo : result) {
                        Product product = toProduct(productInfo);
                        if (product != null) {
                            productList.add(product);
                        }
                    }
                }
                List<String> errorProductIds = computeMissingSkus(skuList, result);
                skuDetailsCallback.onQuerySuccess(productList, errorProductIds);
            }

            @Override
            public void onError(GwSdkError error) {
                LogUtils.logError(getLogTag() + "getPurchaseProducts: queryProductDetails error: " + error.toString());
                LoadingDialogUtils.dismissLoadingDialog(loadingDialog);
                RecordReporter.reportSkuDetailsError(context, "queryProductDetails error: " + error.getMessage());
                skuDetailsCallback.onQueryFailure(error);
            }
        });
    }
}
