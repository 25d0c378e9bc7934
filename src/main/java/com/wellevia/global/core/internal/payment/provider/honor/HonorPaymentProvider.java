/*
 * Runs Honor in-app payments and the recovery of unconsumed purchases, reporting outcomes through
 * the pay and consume callbacks held by the base provider. A payment goes through pay, product
 * lookup, order intent, the Honor checkout activity, onActivityResult, server confirmation in
 * verifyOrder and finally consumption of the purchase token. A consume call first checks the Honor
 * service app, then the IAP environment, then lists owned purchases, picks the one for the stored
 * product and sends it through the same confirm-then-consume steps. Both entry points store their
 * request before starting an asynchronous chain that later reads the inherited orderInfo. The
 * isShow flag decides which callback gets the outcome.
 */
package com.wellevia.global.core.internal.payment.provider.honor;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.hihonor.gamecenter.gcjointoperationsdk.GCJointOperation;
import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductInfo;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.iap.sdk.bean.PurchaseProductInfo;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.hihonor.iap.sdk.tasks.OnFailureListener;
import com.hihonor.iap.sdk.tasks.OnSuccessListener;
import com.hihonor.iap.sdk.utils.IapUtil;
import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.global.base.utils.JsonUtil;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.PayRequestBean;
import com.wellevia.global.core.internal.payment.provider.base.BasePayProvider;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

import java.util.ArrayList;
import java.util.List;

public class HonorPaymentProvider extends BasePayProvider {

    /**
     * Must equal the request code ProductOrderIntentListener uses to launch checkout; otherwise
     * the payment result never reaches the case below.
     */
    static final int PURCHASE_REQUEST_CODE = 1001;

    /**
     * The service-check and install listeners pass this same value as a literal to
     * onConsumeFailure whenever the Honor service app check or install does not succeed.
     */
    private static final int INSTALL_ERROR_CODE = 80107;

    private final String logTag = "---HonorImpl---";

    public HonorPaymentProvider() {
    }

    /**
     * Holder idiom: INSTANCE is created when InstanceHolder is first loaded, on the first
     * getInstance call, and JVM class loading makes that creation thread-safe. The public
     * constructor still allows separate instances.
     */
    public static HonorPaymentProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public static class InstanceHolder {
        static HonorPaymentProvider INSTANCE = new HonorPaymentProvider();
    }

    @Override
    public String getLogTag() {
        return "Honor";
    }

    @Override
    public void attachActivity(Activity activity) {

    }

    @Override
    public void login(Activity activity, String uid, String uidSignature) {
        super.login(activity, uid, uidSignature);
    }

    @Override
    public void querySkuDetails(Activity activity, List<String> productIds, boolean showProgressBar, IGWSdkAPICallback.ISdkSkuDetailsCallback callback) {
        super.querySkuDetails(activity, productIds, showProgressBar, callback);

        HonorIapApi.queryProducts(activity, productIds, new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult productInfoResult) {
                List<ProductInfo> productInfoList = productInfoResult.getProductInfos();
                LogUtil.logError(productInfoList.toString());

                List<Product> products = new ArrayList<>();
                List<String> productIdList = new ArrayList<>();
                for (ProductInfo productInfo : productInfoList) {
                    Product product = new Product();
                    product.setProductId(productInfo.getProductId());
                    product.setDesc(productInfo.getProductDesc());
                    product.setCurrency(productInfo.getCurrency());
                    // price carries the raw micro-unit amount as a string, so a micro price of
                    // 6990000 becomes "6990000". symbolPrice keeps Honor's formatted display
                    // price.
                    product.setPrice(productInfo.getOriginalMicroPrice() + "");
                    product.setSymbolPrice(productInfo.getPrice());
                    product.setTitle(productInfo.getProductName());
                    products.add(product);
                    productIdList.add(productInfo.getProductId());
                }

                // The requested ids are compared with the ids Honor actually returned, so the
                // callback gets both the found products and the failed ids.
                List<String> failProductIds = filterInvalidProducts(productIds, productIdList);
                callback.onQuerySuccess(products, failProductIds);
            }
        }, new OnFailureListener() {
            public void onFailure(ApiException e) {
                String errorStr = "---HonorImpl---query product error code:" + e.getErrorCode() + "  message:" + e.getMessage();
                LogUtil.logError(errorStr);
                int errorCode = e.getErrorCode();
                // A query failure goes to onQueryProductFailure with the requested ids and Honor's
                // error code rather than to the callback directly.
                onQueryProductFailure(activity, productIds, errorCode, e.getMessage());
            }
        });
    }

    @Override
    public void consume(Activity activity, String uid, String productId, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        setConsumeRequest(uid, productId, consumeCallback);
        // Consumption starts with the Honor service app check. HonorServiceCheckListener then
        // either waits for an update install or continues with checkEnvReady.
        GCJointOperation.Companion.get().updateHonorService(activity, true, new HonorServiceCheckListener(this, activity, productId, uid));
    }

    /**
     * Entry point for the listeners once the Honor service is usable. It always takes the consume
     * path (isPay false), and checkEnvironment reads the product to look for from orderInfo.
     */
    void checkEnvReady(Activity activity, String productId, String appUserId, boolean isPay) {
        checkEnvironment(activity, false);
    }

    @Override
    public void pay(final Activity activity, final PayRequestBean payRequestBean, IGWSdkAPICallback.ISdkPayCallback payCallback) {
        setPayRequest(payRequestBean, payCallback);
        String gatewayOrderId = payRequestBean.getGatewayOrderId();
        LogUtil.logDebug(logTag + "gatewayOrderId:" + gatewayOrderId);
        List<String> list = new ArrayList<>();
        list.add(payRequestBean.getProductId());
        // Only the single requested product is looked up; on success ProductInfoSuccessListener
        // creates the order intent and launches checkout.
        queryProductAndPurchase(activity, list, payRequestBean.getGameRoleId(), payRequestBean.getGameServerId(), payRequestBean.isSandBox());

    }

    private void checkEnvironment(Activity activity, boolean isPay) {
        HonorIapApi.checkEnvReady(activity, new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
                // On the pay path the order id from orderInfo is passed so verifyOrder confirms
                // against it; the consume path passes an empty order id.
                queryPurchases(activity, orderInfo.productId, isPay ? orderInfo.gatewayOrderId : "", isPay);
            }
        }, new OnFailureListener() {
            public void onFailure(ApiException e) {
                // An environment failure is always reported to the consume callback, whatever
                // isPay is.
                onConsumeFailure(activity, e.getErrorCode());
            }
        });
    }

    /**
     * isShow: errors go to the pay callback; otherwise to the consume callback
     */
    private void queryPurchases(final Activity activity, final String productId, final String orderId, final boolean isShow) {
        HonorIapApi.obtainOwnedPurchases(activity, new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                // A null result counts as a query failure on the pay path (40111 with sub code
                // -1), but on the consume path it simply means there is nothing to consume.
                if (ownedPurchasesResult == null) {
                    if (isShow) {
                        onPayFailure(activity, 40111, "QUERY_PURCHASE", "Query purchase failed.", -1, "");
                    } else {
                        onNoConsume(activity);
                    }
                    return;
                }
                LogUtil.logDebug(logTag + "obtainOwnedPurchases:" + ownedPurchasesResult.getPurchaseList().toString());
                HonorPurchaseInfo purchaseInfo = findMatchingPurchase(ownedPurchasesResult, productId);
                // 没有找到当前购买或消耗的商品
                if (purchaseInfo == null) {
                    // When no purchase matches, the consume path reports that nothing was
                    // consumed.
                    if (!isShow) {
                        onNoConsume(activity);
                    }
                    return;
                }
                // Reached only when a matching owned purchase exists, that is, one still waiting
                // to be confirmed and consumed.
                recordSupplementProduct(productId);
                verifyOrder(activity, orderId, purchaseInfo, isShow);
            }
        }, new OnFailureListener() {
            public void onFailure(ApiException e) {
                if (isShow) {
                    onPayFailure(activity, 40111, "QUERY_PURCHASE", "Query purchase failed.", e.getErrorCode(), getErrorMessage(e));
                } else {
                    onConsumeFailure(activity, e.getErrorCode());
                }
            }
        });
    }


    /**
     * Server confirmation comes before the Honor consume call. A purchase whose confirmation fails
     * is therefore not consumed, stays owned, and can be found again by a later consume pass
     * through queryPurchases.
     */
    private void verifyOrder(final Activity activity, String orderId, final HonorPurchaseInfo purchaseInfo, final boolean isShow) {
        LogUtil.logDebug(logTag + "verifyOrder:orderId:" + orderId + "purchaseInfo:" + purchaseInfo.toString());
        ApiServiceManager2.confirmHonorOrder(activity, orderId, purchaseInfo.getReceipt(), purchaseInfo.getReceiptSignature(), isShow, new BaseGameObserver<Object>(activity) {
            @Override
            protected String setTag() {
                return activity.toString();
            }

            @Override
            protected void onError(int errCode, String errMsg) {
                // recordPayResult records the server-confirmation outcome; recordGatewayPayResult
                // in consumeOwnedPurchase records the later consume step separately.
                recordPayResult(false, errMsg);
                if (isShow) {
                    onPayFailure(activity, 40001, "SUBMIT_RECEIPT", "Server confirm order failed.", errCode, errMsg);
                } else {
                    onConsumeFailure(activity, errCode);
                }
            }

            @Override
            protected void onSuccess(Object data) {
                recordPayResult(true, "");
                // The order id is carried through so the pay success callback can report it.
                consumeOwnedPurchase(activity, purchaseInfo, isShow, orderId);
            }
        });
    }

    private void consumeOwnedPurchase(final Activity activity, final HonorPurchaseInfo purchaseInfo, final boolean isShow, final String orderId) {
        LogUtil.logDebug(logTag + "consumeOwnedPurchase start");
        HonorIapApi.consumeProduct(activity, purchaseInfo.getPurchaseToken(), new OnSuccessListener<ConsumeResult>() {
            @Override
            public void onSuccess(ConsumeResult consumeOwnedPurchaseResult) {
                recordGatewayPayResult(true, "");
                if (isShow) {
                    onPaySuccess(activity, orderId, purchaseInfo);
                } else {
                    onConsumeSuccess(activity);
                }
            }
        }, new OnFailureListener() {
            public void onFailure(ApiException e) {
                recordGatewayPayResult(false, Integer.toString(e.getErrorCode()));
                if (isShow) {
                    // On the pay path a consume failure is reported as 40130, with Honor's code
                    // and message as the detail.
                    onPayFailure(activity, 40130, "CONSUME", "Consume failed.", e.getErrorCode(), getErrorMessage(e));
                } else {
                    onConsumeFailure(activity, e.getErrorCode());
                }
            }
        });
    }

    @Override
    public void onActivityResult(final Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug(requestCode + "  " + resultCode);
        // Every result, whatever its request code, is handed to the joint-operations install
        // handling before the payment switch below.
        GCJointOperation.Companion.get().dealInstallResult(requestCode, resultCode, data);
        switch (requestCode) {
            //pay
            case PURCHASE_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    PurchaseResultInfo purchaseResultInfo = IapUtil.parsePurchaseResultInfoFromIntent(data);
                    // purchaseResultInfo 为空，用户点击关闭扣款页面
                    if (purchaseResultInfo == null) {
                        LogUtil.logDebug(logTag + "onActivityResult:pay cancel");
                        onPayCancel(activity);
                        break;
                    }
                    String purchaseProductInfo = purchaseResultInfo.getPurchaseProductInfo();
                    try {
                        // The JSON is parsed only to read the purchase state and token; the
                        // unparsed string itself is what gets sent as the receipt.
                        PurchaseProductInfo purchaseProductInfo1 = JsonUtil.fromJson(purchaseProductInfo, PurchaseProductInfo.class);
                        LogUtil.logError(logTag + purchaseProductInfo1.getPurchaseState());
                        switch (purchaseProductInfo1.getPurchaseState()) {
                            // 0：购买成功
                            case 0:
                                LogUtil.logDebug(logTag + "onActivityResult:pay success");
                                String purchaseProductInfoSig = purchaseResultInfo.getPurchaseProductInfoSig();
                                HonorPurchaseInfo honorPurchaseInfo = new HonorPurchaseInfo();
                                // Receipt and signature are the exact strings Honor returned, so
                                // the signature still matches the receipt; the token is what
                                // consumption needs later.
                                honorPurchaseInfo.setReceipt(purchaseProductInfo);
                                honorPurchaseInfo.setReceiptSignature(purchaseProductInfoSig);
                                honorPurchaseInfo.setPurchaseToken(purchaseProductInfo1.getPurchaseToken());
                                // 服务端确认订单
                                LogUtil.logDebug(logTag + "gateOrderId:" + orderInfo.gatewayOrderId);
                                // The order id comes from the shared orderInfo, and passing true
                                // routes every later outcome of this purchase to the pay callback.
                                verifyOrder(activity, orderInfo.gatewayOrderId, honorPurchaseInfo, true);
                                break;
                            // 4：按取消处理
                            case 4:
                                onPayCancel(activity);
                                break;
                            default:
                                // Any other purchase state is a failure that carries that state as
                                // the sub code; for example, state 2 gives 40121 with sub code 2.
                                onPayFailure(activity, 40121, "PURCHASE_UPDATE", "Purchase result failed.", purchaseProductInfo1.getPurchaseState(), "");
                                break;
                        }

                    } catch (Throwable e) {
                        LogUtil.logDebug(logTag + "onActivityResult:pay failed:" + e.getMessage());
                    }
                } else {
                    // Any result other than RESULT_OK is treated as a cancel
                    onPayCancel(activity);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the receipt, signature and token of one owned purchase, or null. Purchase strings
     * and signatures are read at the same index, so the two lists are expected in matching order.
     * Example: productId "gem" with purchases [coin state 0, gem state 0] returns index 1 with
     * signature 1. With an empty productId, the first record is taken without checking its state.
     */
    private HonorPurchaseInfo findMatchingPurchase(@NonNull OwnedPurchasesResult ownedPurchasesResult, String productId) {
        HonorPurchaseInfo purchaseInfo = new HonorPurchaseInfo();
        List<String> purchaseList = ownedPurchasesResult.getPurchaseList();
        List<String> purchaseSigList = ownedPurchasesResult.getSigList();
        if (purchaseList == null || purchaseSigList == null) {
            return null;
        }

        // 未指定商品时取第一条购买记录
        if (TextUtils.isEmpty(productId) && !purchaseList.isEmpty() && !purchaseSigList.isEmpty()) {
            PurchaseProductInfo purchaseProductInfo = JsonUtil.fromJson(purchaseList.get(0), PurchaseProductInfo.class);
            purchaseInfo.setReceipt(purchaseList.get(0));
            purchaseInfo.setReceiptSignature(purchaseSigList.get(0));
            purchaseInfo.setPurchaseToken(purchaseProductInfo.getPurchaseToken());
            return purchaseInfo;
        }
        //遍历获取select product的购买信息
        for (int i = 0; i < purchaseList.size(); i++) {
            PurchaseProductInfo purchaseProductInfo = JsonUtil.fromJson(purchaseList.get(i), PurchaseProductInfo.class);
            String purchaseProductInfoSig = purchaseSigList.get(i);
            // Only state 0 records count, so a record in any other state is skipped even when the
            // product matches.
            if (purchaseProductInfo.getPurchaseState() == 0 && productId.equals(purchaseProductInfo.getProductId())) {
                purchaseInfo.setReceipt(purchaseList.get(i));
                purchaseInfo.setReceiptSignature(purchaseProductInfoSig);
                purchaseInfo.setPurchaseToken(purchaseProductInfo.getPurchaseToken());
                return purchaseInfo;
            }
        }
        return null;
    }


    /**
     * Falls back to toString when there is no message, and to an empty string for null, so error
     * callbacks never receive a null message.
     */
    String getErrorMessage(ApiException exception) {
        if (exception == null) {
            return "";
        }
        String msg = exception.getMessage();
        return msg == null ? exception.toString() : msg;
    }

    /**
     * Applies the same rule to any Throwable; ProductOrderIntentListener uses it for failures to
     * launch the checkout activity.
     */
    String getErrorMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        String msg = throwable.getMessage();
        return msg == null ? throwable.toString() : msg;
    }

    private void queryProductAndPurchase(final Activity activity, List<String> productIdList, final String gameRoleId, final String gameServerId, final boolean isSandBox) {
        HonorIapApi.queryProducts(activity, productIdList, new ProductInfoSuccessListener(this, productIdList, activity, isSandBox), new OnFailureListener() {
            public void onFailure(ApiException e) {
                // The order failure is recorded with Honor's code before the pay callback receives
                // 40110.
                recordOrderFailure(Integer.toString(e.getErrorCode()));
                String errorStr = "---HonorImpl---start iap is fail";
                LogUtil.logError(errorStr);
                onPayFailure(activity, 40110, "QUERY_PRODUCT", "Query product failed.", e.getErrorCode(), getErrorMessage(e));
            }
        });

    }

}
