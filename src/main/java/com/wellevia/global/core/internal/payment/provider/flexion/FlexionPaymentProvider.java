/*
 * Runs the Flexion payment channel on top of BasePayProvider. A purchase goes pay → item query
 * (ProductQueryCallback) → launch (PurchaseCallback) → queryOwnedPurchase with isUpdate true →
 * submitReceipt to the game server → consumeOwnedPurchase → onPaySuccess. consume() follows the
 * same steps from queryOwnedPurchase onward with isUpdate false, which recovers an owned but
 * unconsumed purchase and reports through the consume callbacks. The isUpdate/isPayUpdate flag
 * carries through the whole chain and decides which failure and success hooks run. Product id and
 * order id are read from the inherited orderInfo, so setPayRequest or setConsumeRequest must run
 * before the chain starts.
 */
package com.wellevia.global.core.internal.payment.provider.flexion;

import android.app.Activity;
import android.content.Intent;

import com.solsalor.sdk.billing.BillingError;
import com.solsalor.sdk.billing.Item;
import com.solsalor.sdk.billing.ItemType;
import com.solsalor.sdk.billing.OnConsumeFinishedCallback;
import com.solsalor.sdk.billing.OnQueryGetPurchasesFinishedCallback;
import com.solsalor.sdk.billing.OnQueryItemDetailsFinishedCallback;
import com.solsalor.sdk.billing.Purchase;
import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.PayRequestBean;
import com.wellevia.global.core.internal.payment.provider.base.BasePayProvider;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Flexion 渠道支付
 */

public class FlexionPaymentProvider extends BasePayProvider {

    /**
     * Prefix for the debug log in consumeOwnedPurchase. It is separate from the "flexion" tag
     * returned by getLogTag.
     */
    private final String logTag = "---FlexionPayImpl---";

    /**
     * Lazily created through the holder class on the first call. The constructor is public, so
     * this is not the only way to get an instance.
     */
    public static FlexionPaymentProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        private static FlexionPaymentProvider INSTANCE = new FlexionPaymentProvider();
    }

    public FlexionPaymentProvider() {

    }

    /**
     * Left empty because results from the Flexion purchase flow come back through its callbacks,
     * not through activity results.
     */
    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode,
                                 Intent data) {

    }

    @Override
    public String getLogTag() {
        return "flexion";
    }

    @Override
    public void pay(final Activity activity, PayRequestBean payRequestBean,
                    IGWSdkAPICallback.ISdkPayCallback payCallback) {
        // Must run before the query, because the later callbacks read orderInfo.productId and
        // orderInfo.gatewayOrderId.
        setPayRequest(payRequestBean, payCallback);
        List<String> itemIds = new ArrayList<>();
        itemIds.add(payRequestBean.getProductId());
        // Only the one requested product is queried. ProductQueryCallback launches the purchase
        // only if the store returns it.
        FlexionBillingService.queryItemDetails(activity, itemIds,
                new ProductQueryCallback(this, itemIds, activity, payRequestBean));
    }

    @Override
    public void querySkuDetails(final Activity activity, final List<String> productList,
                                boolean showProgressDialog,
                                final IGWSdkAPICallback.ISdkSkuDetailsCallback skuDetailsCallback) {
        // Base-class bookkeeping runs before the Flexion query starts.
        super.querySkuDetails(activity, productList, showProgressDialog, skuDetailsCallback);
        FlexionBillingService.queryItemDetails(activity, productList,
                new OnQueryItemDetailsFinishedCallback() {
                    @Override
                    public void onSuccess(ItemType itemType, Map<String, Item> itemMap) {
                        final List<Product> infoList = new ArrayList<>();
                        for (Map.Entry<String, Item> entry : itemMap.entrySet()) {
                            Product productBean = new Product();
                            productBean.setProductId(entry.getKey());
                            productBean.setDesc(entry.getValue().getDescription());
                            productBean.setCurrency(entry.getValue().getPriceCurrencyCode());
                            // The price is sent as the micros amount converted to a string, so a
                            // price of 0.99 (990000 micros) becomes "990000". The formatted price
                            // with its symbol goes in symbolPrice.
                            productBean.setPrice(Long.toString(entry.getValue().getPriceAmountMicros()));
                            productBean.setSymbolPrice(entry.getValue().getPrice());
                            productBean.setTitle(entry.getValue().getTitle());
                            infoList.add(productBean);
                        }
                        List<String> infoList2 = new ArrayList<>(itemMap.keySet());
                        // Requested ids are compared with the ids the store returned, so products
                        // the store did not know are reported as invalid rather than dropped
                        // silently.
                        final List<String> invalidProducts =
                                filterInvalidProducts(productList, infoList2);
                        // Delivered on the UI thread, because the Flexion callback may arrive on
                        // another thread.
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                skuDetailsCallback.onQuerySuccess(infoList, invalidProducts);
                            }
                        });
                    }

                    @Override
                    public void onError(BillingError billingError) {
                        onQueryProductFailure(activity, productList,
                                BillingErrorCodes.toErrorCode(billingError),
                                billingError.getDescription());
                    }
                });

    }

    @Override
    public void consume(final Activity activity, String uid, String productId,
                        IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        // Stores uid and productId so queryOwnedPurchase can read orderInfo.productId. With
        // isUpdate false, results go to the consume callbacks.
        setConsumeRequest(uid, productId, consumeCallback);
        queryOwnedPurchase(activity, null, false);
    }

    /**
     * With isUpdate true, updatedPurchase is the purchase just returned by the launch flow and
     * results go to the pay callbacks. With isUpdate false, updatedPurchase is unused and the call
     * looks for an earlier purchase that was never consumed.
     */
    void queryOwnedPurchase(final Activity activity, final Purchase updatedPurchase,
                            final boolean isUpdate) {
        final List<String> itemIds = new ArrayList<>();
        itemIds.add(orderInfo.productId);
        FlexionBillingService.queryPurchases(activity, itemIds, new OnQueryGetPurchasesFinishedCallback() {
            @Override
            public void onSuccess(ItemType itemType, Map<String, Purchase> purchases) {
                Purchase owned = null;
                // An empty result means there is nothing to recover on the consume path. After a
                // fresh purchase it instead falls back to the purchase object from the launch
                // flow.
                if (purchases.isEmpty()) {
                    if (!isUpdate) {
                        onNoConsume(activity);
                        return;
                    } else {
                        owned = updatedPurchase;
                    }
                } else {
                    // Looked up by the single requested id. If the returned map is keyed
                    // differently, owned stays null and the 40004 failure below is reported.
                    owned = purchases.get(itemIds.get(0));
                }
                if (!isUpdate) {
                    // Recorded only on the consume path, and only when at least one owned purchase
                    // was found.
                    recordSupplementProduct(orderInfo.productId);
                }
                if (owned != null) {
                    final Purchase finalPurchases = owned;
                    PurchaseInfo purchaseInfo = new PurchaseInfo();
                    purchaseInfo.setReceipt(
                            finalPurchases.toJson()); // The receipt produced by calling purchase.toJson()
                    purchaseInfo.setReceiptSignature(
                            finalPurchases.getSignature());

                    // The token is passed on so the same purchase can be consumed once the server
                    // accepts it.
                    submitReceipt(activity, purchaseInfo, finalPurchases.getToken(), isUpdate);
                } else {
                    onPayFailure(activity, 40004,
                            "QUERY_PURCHASE", "Purchase cache inconsistent.", 49999,
                            "Purchase is missing after query purchases.");
                }
            }

            @Override
            public void onError(BillingError billingError) {
                // The failure is recorded before branching, so it is logged on both the pay and
                // the consume path.
                recordOrderFailure(
                        Integer.toString(BillingErrorCodes.toErrorCode(billingError)));
                if (isUpdate) {
                    onPayFailure(activity,
                            40111,
                            "QUERY_PURCHASE", "Query purchase failed.",
                            BillingErrorCodes.toErrorCode(billingError),
                            billingError.getDescription());
                } else {
                    onConsumeFailure(activity, BillingErrorCodes.toErrorCode(billingError));
                }
            }
        });
    }


    @Override
    public void attachActivity(Activity activity) {
        // Disposes a billing service created for this activity whenever one is attached.
        FlexionBillingService.dispose(activity);
    }

    /**
     * The server must confirm the receipt before the purchase is consumed. If confirmation fails,
     * the purchase stays owned, and a later consume() call can find it again through
     * queryOwnedPurchase.
     */
    private void submitReceipt(final Activity activity, final PurchaseInfo purchaseInfo,
                               final String purchaseToken,
                               final boolean isPayUpdate) {
        ApiServiceManager2.confirmFlexionPurchase(activity, orderInfo.gatewayOrderId,
                purchaseInfo.getReceipt(), purchaseInfo.getReceiptSignature(), isPayUpdate,
                new BaseGameObserver<Object>(activity) {
                    @Override
                    protected String setTag() {
                        return activity.toString();
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        // The server result is recorded before consuming, separately from the
                        // consume outcome recorded in consumeOwnedPurchase.
                        recordPayResult(true, "");
                        consumeOwnedPurchase(activity, purchaseInfo, purchaseToken, isPayUpdate);
                    }

                    @Override
                    protected void onError(int failCode, String failMsg) {
                        recordPayResult(false, failMsg);
                        if (isPayUpdate) {
                            onPayFailure(activity,
                                    40001,
                                    "SUBMIT_RECEIPT",
                                    "Server confirm order failed.", failCode, failMsg);
                        } else {
                            onConsumeFailure(activity, failCode);
                        }
                    }
                });
    }

    /**
     * The last step of both paths. Consume success completes either the payment (onPaySuccess with
     * the order id and receipt) or the recovery (onConsumeSuccess).
     */
    private void consumeOwnedPurchase(final Activity activity, final PurchaseInfo purchaseInfo,
                                      final String purchaseToken,
                                      final boolean isPayUpdate) {
        LogUtil.logDebug(logTag + "consumeOwnedPurchase start");
        FlexionBillingService.consumePurchase(activity, purchaseToken, new OnConsumeFinishedCallback() {

            @Override
            public void onSuccess() {
                recordGatewayPayResult(true, "");
                if (isPayUpdate) {
                    onPaySuccess(activity, orderInfo.gatewayOrderId, purchaseInfo);
                } else {
                    onConsumeSuccess(activity);
                }
            }

            @Override
            public void onError(BillingError billingError) {
                // The mapped Flexion code is recorded as text, for example "208" for
                // REQUEST_FAILED.
                recordGatewayPayResult(false,
                        Integer.toString(BillingErrorCodes.toErrorCode(billingError)));
                if (isPayUpdate) {
                    onPayFailure(activity, 40130,
                            "CONSUME", "Consume failed.",
                            BillingErrorCodes.toErrorCode(billingError),
                            billingError.getDescription());
                } else {
                    onConsumeFailure(activity, BillingErrorCodes.toErrorCode(billingError));
                }
            }
        });
    }
}
