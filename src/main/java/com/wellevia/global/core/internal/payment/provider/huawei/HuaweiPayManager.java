/*
 * Runs Huawei IAP purchase and consume flows for the SDK's payment layer as a singleton provider.
 * A pay call queries the product, builds a developer payload from the current order, and launches
 * the purchase screen. The outcome returns through onActivityResult: on success the receipt goes
 * to the server for confirmation and is then consumed. A consume call checks the IAP environment,
 * finds an owned purchase, and runs the same verify-then-consume chain with isPayFlow false, so
 * results go to the consume callbacks. Callbacks read the base class's orderInfo when they fire,
 * not a copy taken when the flow started.
 */
package com.wellevia.global.core.internal.payment.provider.huawei;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentSender;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.Iap;
import com.huawei.hms.iap.IapApiException;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedReq;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;
import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.PayRequestBean;
import com.wellevia.global.core.internal.payment.provider.base.BasePayProvider;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;

public class HuaweiPayManager extends BasePayProvider {
    private final String TAG = "---HuaweiPayManager---";

    /**
     * Returns the single instance, which the holder class creates when it is first initialised.
     */
    public static HuaweiPayManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    void reset() {
    }

    @Override
    public void login(Activity activity, String appUserId, String token) {
        // NOT IMPLEMENTED.
    }

    /**
     * Logs the sandbox status for diagnostics only. It returns at once when logging is off, and no
     * step of the pay flow waits on or reads its result.
     */
    private void querySandboxStatus(final Activity activity) {
        if (!LogUtil.isLogEnabled()) {
            return;
        }

        Task<IsSandboxActivatedResult> task = Iap.getIapClient(activity).isSandboxActivated(new IsSandboxActivatedReq());
        task.addOnSuccessListener(new OnSuccessListener<IsSandboxActivatedResult>() {
            @Override
            public void onSuccess(IsSandboxActivatedResult result) {
                LogUtil.logDebug(TAG + "IAP isSandboxActivated success getIsSandboxUser=" + result.getIsSandboxUser()
                        + " result.getIsSandboxApk()=" + result.getIsSandboxApk() + " result.getVersionFrMarket()=" + result.getVersionFrMarket()
                        + " result.getVersionFrMarket()=" + result.getVersionInApk());
            }
        }).addOnFailureListener(new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (e instanceof IapApiException) {
                    IapApiException apiException = (IapApiException) e;
                    int returnCode = apiException.getStatusCode();

                    LogUtil.logError(TAG + " isSandboxActivated onFailure:returnCode=" + returnCode);
                } else {
                    LogUtil.logError(TAG + "isSandboxActivated fail:" + e.getMessage());
                }
            }
        });
    }

    @Override
    public void attachActivity(Activity activity) {
        // NOT IMPLEMENTED.
    }

    @Override
    public String getLogTag() {
        return "Huawei";
    }

    /**
     * Routes the results of the two resolution screens by request code. For the environment
     * screen, returnCode 0 continues the consume flow: it looks up owned purchases for
     * orderInfo.productId with an empty order id and isPayFlow false. Any other code is reported
     * as a consume failure, including the default 1 used when the extra is absent.
     */
    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug(TAG + "requestCode:" + requestCode + "  resultCode:" + resultCode);
        //environment
        if (requestCode == HuaweiIapHelper.ENV_REQUEST_CODE) {
            int returnCode = data.getIntExtra("returnCode", 1);
            switch (returnCode) {
                case 0: {
                    // environment ready
                    queryOwnedPurchases(activity, orderInfo.productId, "", false);
                    break;
                }
                default: {
                    onConsumeFailure(activity, returnCode);
                    break;
                }
            }
        }

        //pay
        if (requestCode == HuaweiIapHelper.PURCHASE_REQUEST_CODE) {
            // The IAP client decodes the purchase outcome from the returned intent. Each return
            // code below leads to exactly one terminal callback or one further asynchronous step.
            PurchaseResultInfo result = Iap.getIapClient(activity).parsePurchaseResultInfoFromIntent(data);
            switch (result.getReturnCode()) {
                case 60000: {
                    // pay cancel
                    LogUtil.logDebug(TAG + "onActivityResult:pay cancel");
                    onPayCancel(activity);
                    break;
                }
                case -1: {
                    LogUtil.logDebug(TAG + "onActivityResult:pay failed");
                    onPayFailure(activity, 40121, "PURCHASE_UPDATE",
                            "Purchase result failed.", -1, "");
                    break;
                }
                // The product is already owned, so instead of failing, the pay flow checks the
                // environment again. It then looks up the owned purchase for orderInfo.productId
                // under the current order id, so the earlier unconsumed purchase is verified and
                // consumed as this order.
                case 60051: {
                    LogUtil.logDebug(TAG + "onActivityResult:product owned");
                    checkEnvReady(activity, true);
                    break;
                }
                case 0: {
                    LogUtil.logDebug(TAG + "onActivityResult:pay success");
                    //verify this order
                    String inAppPurchaseData = result.getInAppPurchaseData();
                    String inAppDataSignature = result.getInAppDataSignature();

                    PurchaseInfo purchaseInfo = new PurchaseInfo();
                    purchaseInfo.setReceipt(inAppPurchaseData);
                    purchaseInfo.setReceiptSignature(inAppDataSignature);
                    LogUtil.logDebug(TAG + "gateOrderId:" + orderInfo.gatewayOrderId);
                    verifyOrder(activity, orderInfo.gatewayOrderId, purchaseInfo, true);
                    break;
                }
                // Unrecognised return codes end the pay flow, and the Huawei return code is passed
                // through unchanged for diagnosis.
                default: {
                    LogUtil.logDebug(TAG + "onActivityResult:other default:"+result.getReturnCode());
                    onPayFailure(activity, 40121, "PURCHASE_UPDATE",
                            "Purchase result failed.", result.getReturnCode(), "");
                    break;
                }
            }
        }
    }

    /**
     * Runs the base query step first, then fetches product details and maps each entry to the
     * SDK's Product. price holds the micro-unit price as a decimal string, so 990000 micros
     * becomes "990000", while symbolPrice keeps the store's formatted price text. Requested ids
     * that are missing from the response are reported as invalid, alongside the products that were
     * found.
     */
    @Override
    public void querySkuDetails(final Activity activity, final List<String> productIds, boolean isShow, final IGWSdkAPICallback.ISdkSkuDetailsCallback callback) {
        super.querySkuDetails(activity, productIds, isShow, callback);

        OnSuccessListener<ProductInfoResult> onSuccessListener = new OnSuccessListener<ProductInfoResult>() {
            @Override
            public void onSuccess(ProductInfoResult productInfoResult) {
                List<ProductInfo> productInfoList = productInfoResult.getProductInfoList();
                List<Product> productList = new ArrayList<>();
                List<String> responseProductIds = new ArrayList<>();
                for (ProductInfo productInfo : productInfoList) {
                    Product product = new Product();
                    product.setProductId(productInfo.getProductId());
                    product.setDesc(productInfo.getProductDesc());
                    product.setCurrency(productInfo.getCurrency());
                    product.setPrice(Long.toString(productInfo.getMicrosPrice()));
                    product.setSymbolPrice(productInfo.getPrice());
                    product.setTitle(productInfo.getProductName());
                    productList.add(product);
                    responseProductIds.add(productInfo.getProductId());
                }

                List<String> invalidProductIdList = filterInvalidProducts(productIds, responseProductIds);

                callback.onQuerySuccess(productList, invalidProductIdList);
            }
        };
        OnFailureListener onFailureListener = new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // getHuaweiErrorCode turns any exception that is not an IapApiException into -1,
                // so callers still receive a numeric code.
                int returnCode = getHuaweiErrorCode(e);
                onQueryProductFailure(activity, productIds, returnCode, e.getMessage());
            }
        };

        HuaweiIapHelper.obtainProductInfo(activity, productIds, onSuccessListener, onFailureListener);
    }

    /**
     * Stores the request and callback before any asynchronous step, because later callbacks read
     * orderInfo. It then queries the single requested product. Only a successful, non-empty query
     * moves on to ProductInfoListener, which creates and launches the purchase intent.
     */
    @Override
    public void pay(final Activity activity, PayRequestBean payRequest, final IGWSdkAPICallback.ISdkPayCallback callback) {
        setPayRequest(payRequest, callback);
        querySandboxStatus(activity);
        LogUtil.logDebug(TAG + "gatewayOrderId:" + payRequest.getGatewayOrderId());

        List<String> productIdList = new ArrayList<>();
        productIdList.add(payRequest.getProductId());

        HuaweiIapHelper.obtainProductInfo(activity, productIdList, new ProductInfoListener(this, productIdList,
                activity, payRequest), new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                // Records the failure code against the order first, then reports the payment
                // failure with the Huawei code and message.
                final int returnCode = getHuaweiErrorCode(e);
                recordOrderFailure(Integer.toString(returnCode));
                onPayFailure(activity, 40110, "QUERY_PRODUCT",
                        "Query product failed.", returnCode, getErrorMessage(e));
            }
        });
    }

    /**
     * Sends the receipt and signature to the server for confirmation. Consumption starts only
     * after the server accepts the receipt, so a rejected purchase is not consumed here. The
     * purchase result is recorded on both branches, and isPayFlow decides whether errors go to the
     * pay callback or the consume callback.
     */
    private void verifyOrder(final Activity activity, final String orderId, final PurchaseInfo purchaseInfo, final boolean isPayFlow) {
        LogUtil.logDebug(TAG + "verifyOrder:orderId:" + orderId + "purchaseInfo:" + purchaseInfo.toString());

        ApiServiceManager2.confirmHuaweiOrder(activity, orderId, purchaseInfo.getReceipt(),
                purchaseInfo.getReceiptSignature(), isPayFlow, new BaseGameObserver<Object>(activity) {
                    @Override
                    protected String setTag() {
                        return activity.toString();
                    }

                    @Override
                    protected void onError(final int code, final String errorMsg) {
                        recordPayResult(false, errorMsg);
                        if (isPayFlow) {
                            onPayFailure(activity, 40001, "SUBMIT_RECEIPT",
                                    "Server confirm order failed.", code, errorMsg);
                        } else {
                            onConsumeFailure(activity, code);
                        }
                    }

                    @Override
                    protected void onSuccess(Object data) {
                        recordPayResult(true, "");
                        consumePurchase(activity, purchaseInfo, isPayFlow, orderId);
                    }
                });
    }

    /**
     * Consumes the purchase on the Huawei side only after the server has confirmed it. Success is
     * reported only once consumption succeeds. In the pay flow, onPaySuccess receives the order id
     * and the confirmed receipt.
     */
    private void consumePurchase(final Activity activity, final PurchaseInfo purchaseInfo, final boolean isPayFlow, final String orderId) {
        LogUtil.logDebug(TAG + "consumeOwnedPurchase start");
        HuaweiIapHelper.consumeOwnedPurchase(activity, purchaseInfo.getReceipt(), new OnSuccessListener<ConsumeOwnedPurchaseResult>() {
            @Override
            public void onSuccess(ConsumeOwnedPurchaseResult consumeOwnedPurchaseResult) {
                recordGatewayPayResult(true, "");
                if (isPayFlow) {
                    onPaySuccess(activity, orderId, purchaseInfo);
                } else {
                    onConsumeSuccess(activity);
                }
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                recordGatewayPayResult(false, Integer.toString(getHuaweiErrorCode(e)));
                if (isPayFlow) {
                    onPayFailure(activity, 40130, "CONSUME",
                            "Consume failed.", getHuaweiErrorCode(e), getErrorMessage(e));
                } else {
                    onConsumeFailure(activity, getHuaweiErrorCode(e));
                }
            }
        });
    }

    /**
     * Lists owned purchases and picks one for productId; a match is recorded as a supplement and
     * then verified under orderId. In the consume flow, a null result or no match both mean there
     * is nothing to consume, and onNoConsume is fired. In the pay flow, a null result or a query
     * error fails the payment with the QUERY_PURCHASE code.
     */
    private void queryOwnedPurchases(final Activity activity, final String productId, final String orderId, final boolean isPayFlow) {
        HuaweiIapHelper.obtainOwnedPurchases(activity, new OnSuccessListener<OwnedPurchasesResult>() {
            @Override
            public void onSuccess(OwnedPurchasesResult ownedPurchasesResult) {
                if (null != ownedPurchasesResult) {
                    LogUtil.logDebug(TAG + "obtainOwnedPurchases:" + ownedPurchasesResult.getInAppPurchaseDataList().toString());
                    PurchaseInfo purchaseInfo = findPurchaseInfo(ownedPurchasesResult, productId);
                    if (purchaseInfo == null) {
                        if (!isPayFlow) {
                            onNoConsume(activity);
                        }
                    } else {
                        recordSupplementProduct(productId);
                        verifyOrder(activity, orderId, purchaseInfo, isPayFlow);
                    }
                } else {
                    if (isPayFlow) {
                        onPayFailure(activity, 40111, "QUERY_PURCHASE",
                                "Query purchase failed.", -1, "");
                    } else {
                        onNoConsume(activity);
                    }
                }
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                if (isPayFlow) {
                    onPayFailure(activity, 40111, "QUERY_PURCHASE",
                            "Query purchase failed.", getHuaweiErrorCode(e), getErrorMessage(e));
                } else {
                    onConsumeFailure(activity, getHuaweiErrorCode(e));
                }
            }
        });
    }

    @Override
    public void consume(final Activity activity, String appUserId, String productId, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        setConsumeRequest(appUserId, productId, consumeCallback);
        checkHuaweiEnvironment(activity, productId, appUserId, false);
    }

    /**
     * The data list and the signature list are read as parallel lists: entry i of one belongs with
     * entry i of the other. When productId is empty, the first owned purchase is taken without
     * checking its state. Otherwise the method returns the first entry whose parsed purchase state
     * is 0 and whose product id equals productId. Entries whose JSON fails to parse are logged and
     * skipped. The method returns null when either list is null or nothing matches.
     */
    private PurchaseInfo findPurchaseInfo(@NonNull OwnedPurchasesResult ownedPurchasesResult, String productId) {
        PurchaseInfo purchaseInfo = new PurchaseInfo();
        List<String> inAppPurchaseDataList = ownedPurchasesResult.getInAppPurchaseDataList();
        List<String> inAppSignatureList = ownedPurchasesResult.getInAppSignature();

        if (inAppPurchaseDataList == null || inAppSignatureList == null) {
            return null;
        }

        if (TextUtils.isEmpty(productId) && !inAppPurchaseDataList.isEmpty() && !inAppSignatureList.isEmpty()) {
            purchaseInfo.setReceipt(inAppPurchaseDataList.get(0));
            purchaseInfo.setReceiptSignature(inAppSignatureList.get(0));

            return purchaseInfo;
        }

        for (int i = 0; i < inAppPurchaseDataList.size(); i++) {
            String purchaseData = inAppPurchaseDataList.get(i);
            String signature = inAppSignatureList.get(i);
            try {
                InAppPurchaseData inAppPurchaseDataBean = new InAppPurchaseData(purchaseData);
                if (inAppPurchaseDataBean.getPurchaseState() == 0 && productId.equals(inAppPurchaseDataBean.getProductId())) {
                    purchaseInfo.setReceipt(purchaseData);
                    purchaseInfo.setReceiptSignature(signature);

                    return purchaseInfo;
                }
            } catch (JSONException e) {
                LogUtil.logError(TAG, e);
            }
        }

        return null;
    }

    /**
     * Checks that IAP is usable and, on success, continues to the owned-purchase lookup for
     * orderInfo.productId. The order id is passed only in the pay flow; the consume flow passes an
     * empty id.
     */
    private void checkEnvReady(final Activity activity, final boolean isPayFlow) {
        /*
        Check whether the Huawei phones support IAP.
         */
        HuaweiIapHelper.isEnvReady(activity,new OnSuccessListener<IsEnvReadyResult>() {
            @Override
            public void onSuccess(IsEnvReadyResult isEnvReadyResult) {
                String id = isPayFlow ? orderInfo.gatewayOrderId : "";
                queryOwnedPurchases(activity, orderInfo.productId, id, isPayFlow);
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                int returnCode = getHuaweiErrorCode(e);
                LogUtil.logError(TAG + "is not support:  " + returnCode);
                // account not signed in; the status may offer a sign-in resolution
                if (returnCode == 60050) {
                    IapApiException apiException = (IapApiException) e;
                    Status status = apiException.getStatus();
                    // When the status carries a resolution, the sign-in screen is launched with
                    // ENV_REQUEST_CODE, and the flow resumes in onActivityResult. If there is no
                    // resolution, or the launch throws, the status code is reported through
                    // onConsumeFailure.
                    if (status.hasResolution()) {
                        try {
                            status.startResolutionForResult(activity, HuaweiIapHelper.ENV_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException exp) {
                            onConsumeFailure(activity, apiException.getStatusCode());
                        }
                    } else {
                        onConsumeFailure(activity, apiException.getStatusCode());
                    }
                } else {
                    onConsumeFailure(activity, returnCode);
                }
            }
        });
    }

    /**
     * Starts the environment check in consume mode. Only the activity argument is used.
     */
    private void checkHuaweiEnvironment(final Activity activity, final String productId, final String appUserId, final boolean isPayFlow) {
        checkEnvReady(activity, false);
    }

    /**
     * Extracts the HMS status code from an IapApiException and returns -1 for any other exception
     * type. The resulting code is logged on every call.
     */
    private int getHuaweiErrorCode(Exception e) {
        int returnCode = -1;
        if (e instanceof IapApiException) {
            IapApiException exception = (IapApiException) e;
            returnCode = exception.getStatusCode();
        }
        LogUtil.logError(TAG + "getHuaweiErrorCode:  " + returnCode);

        return returnCode;
    }

    /**
     * Falls back to toString when the exception has no message, and to an empty string for null,
     * so failure callbacks never receive a null message.
     */
    private String getErrorMessage(Throwable throwable) {
        if (throwable == null) {
            return "";
        }
        String message = throwable.getMessage();
        if (message == null) message = throwable.toString();

        return message;
    }

    /**
     * Success handler for the pay flow's product query. It keeps the manager, activity, id list
     * and request because the purchase intent can only be built after the query returns. Its
     * nested listeners reach these values through their productInfoListener reference.
     */
    class ProductInfoListener implements OnSuccessListener<ProductInfoResult> {
        final HuaweiPayManager manager;
        final List productIdList;
        final Activity activity;
        final PayRequestBean payRequest;

        ProductInfoListener(final HuaweiPayManager manager, final List productIdList, final Activity activity, final PayRequestBean payRequest) {
            this.manager = manager;
            this.productIdList = productIdList;
            this.activity = activity;
            this.payRequest = payRequest;
        }

        @Override
        public void onSuccess(ProductInfoResult productInfoResult) {
            List<ProductInfo> productInfoList = productInfoResult.getProductInfoList();
            List<String> responseProductIds = new ArrayList<>();
            for (ProductInfo productInfo : productInfoList) {
                responseProductIds.add(productInfo.getProductId());
            }

            manager.filterInvalidProducts(productIdList, responseProductIds);

            // An empty product list ends the pay flow before any purchase intent is created.
            if (productInfoList.isEmpty()) {
                LogUtil.logError(TAG + "queryProductInfo is isEmpty");

                manager.onPayFailure(activity, 40003, "QUERY_PRODUCT",
                        "Product list is empty.", 49999, "Product list is empty.");
                return;
            }

            // The payload carries the gateway order id and user id from orderInfo, plus the role
            // and server ids from the request. The keys are passed to buildDeveloperPayload
            // exactly as written.
            Map<String, String> extraInfo = new HashMap<>();
            extraInfo.put("orderId", manager.orderInfo.gatewayOrderId);
            extraInfo.put("userId", manager.orderInfo.uid);
            extraInfo.put("roleId", payRequest.getGameRoleId());
            extraInfo.put("severId", payRequest.getGameServerId());
            final String developerPayload = manager.buildDeveloperPayload(extraInfo);

            HuaweiIapHelper.createPurchaseIntent(activity, payRequest.getProductId(), developerPayload,
                    new PurchaseIntentListener(this), new PurchaseIntentFailureListener(this));
        }

        /**
         * Even a successful intent request still needs its resolution launched. Launching it opens
         * the purchase screen with PURCHASE_REQUEST_CODE, and that screen's result returns through
         * onActivityResult. A missing resolution or a launch exception fails the pay flow with
         * code 40120 and inner code 49999.
         */
        class PurchaseIntentListener implements OnSuccessListener<PurchaseIntentResult> {
            final ProductInfoListener productInfoListener;

            PurchaseIntentListener(final ProductInfoListener productInfoListener) {
                this.productInfoListener = productInfoListener;
            }

            @Override
            public void onSuccess(PurchaseIntentResult result) {
                Status status = result.getStatus();
                if (status.hasResolution()) {
                    try {
                        status.startResolutionForResult(productInfoListener.activity, HuaweiIapHelper.PURCHASE_REQUEST_CODE);
                    } catch (IntentSender.SendIntentException e) {
                        LogUtil.logError(TAG + "start iap is fail");
                        productInfoListener.manager.onPayFailure(productInfoListener.activity, 40120,
                                "LAUNCH_BILLING", "Start billing flow failed.", 49999, productInfoListener.manager.getErrorMessage(e));
                    }
                } else {
                    LogUtil.logError(TAG + "start iap is fail");
                    productInfoListener.manager.onPayFailure(productInfoListener.activity, 40120,
                            "LAUNCH_BILLING", "Start billing flow failed.", 49999, "status has no resolution");
                }
            }
        }

        /**
         * Failure of the intent request itself ends the pay flow with code 40120, carrying the
         * Huawei status code and message.
         */
        class PurchaseIntentFailureListener implements OnFailureListener {
            final ProductInfoListener productInfoListener;

            PurchaseIntentFailureListener(final ProductInfoListener productInfoListener) {
                this.productInfoListener = productInfoListener;
            }

            @Override
            public void onFailure(Exception e) {
                productInfoListener.manager.onPayFailure(productInfoListener.activity, 40120,
                        "LAUNCH_BILLING", "Start billing flow failed.", productInfoListener.manager.getHuaweiErrorCode(e), productInfoListener.manager.getErrorMessage(e));
            }
        }
    }

    /**
     * Holds the singleton so that it is created only when this holder class is first initialised,
     * which happens through getInstance.
     */
    public static class InstanceHolder {
        static HuaweiPayManager INSTANCE = new HuaweiPayManager();
    }
}
