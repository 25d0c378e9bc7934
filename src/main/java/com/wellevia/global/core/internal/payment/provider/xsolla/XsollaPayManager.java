/*
 * Connects the gateway payment flow to the Xsolla store, inventory and payment screens through one
 * process-wide instance. A product query or consume first makes sure an access token exists and is
 * under an hour old; if not, it fetches one from the gateway with the session kept by login and
 * feeds it to XStore and XInventory. A purchase goes through PayQueryCallback and
 * CreateOrderCallback2, which open the payment screen, and onActivityResult then consumes the
 * bought item and reports the outcome. The token, its timestamp, the session and the config values
 * read in init are shared by all steps, so init and login must run before querying or paying.
 */
package com.wellevia.global.core.internal.payment.provider.xsolla;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.global.base.net.observer.DataObserver;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.PayRequestBean;
import com.wellevia.global.core.bean.XAccessTokenBean;
import com.wellevia.global.core.internal.payment.provider.PayProvider;
import com.wellevia.global.core.internal.payment.provider.base.BasePayProvider;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.xsolla.android.inventory.XInventory;
import com.xsolla.android.inventory.callback.ConsumeItemCallback;
import com.xsolla.android.inventory.callback.GetInventoryCallback;
import com.xsolla.android.inventory.entity.response.InventoryResponse;
import com.xsolla.android.payments.XPayments;
import com.xsolla.android.store.XStore;

import java.util.ArrayList;
import java.util.List;

public class XsollaPayManager extends BasePayProvider {
    @Override
    public String getLogTag() {
        return "Xsolla";
    }

    /** Request code for the payment screen, which CreateOrderCallback2 starts. */
    static final int REQUEST_CODE_PAY = 1003;
    /**
     * Generic error code passed with every failure report in this provider, next to the more
     * specific 40xxx codes.
     */
    static final int FAILURE_CODE = 103;
    /** Page size for virtual currency queries; SkuQueryCallback pages by it. */
    static final int PAGE_SIZE = 50;
    //3600000 = 1h
    private static final long TOKEN_TTL_MILLIS = 3600000;

    private final String logTag = "---XsollaPayManager---";
    /**
     * Session given to login. fetchAccessToken refuses to make a request while it is empty.
     */
    private String sessionToken = "";
    private String pendingToken = "";
    /**
     * System.nanoTime() reading taken when the token was applied. It only has meaning as a
     * difference from a later nanoTime reading, never as a wall-clock time.
     */
    public long accessTokenTime;
    /**
     * Current Xsolla access token. It is also stored as the receipt signature on delivered
     * purchases.
     */
    String accessToken;
    int projectId;
    String host;
    String scheme = "app";

    /**
     * Holder class, so the single instance is created when getInstance first touches it.
     */
    static class InstanceHolder {
        private static XsollaPayManager instance = new XsollaPayManager();
    }

    public static XsollaPayManager getInstance() {
        return XsollaPayManager.InstanceHolder.instance;
    }

    /**
     * Elapsed milliseconds come from the nanoTime difference divided by 1,000,000. For example, a
     * token applied 3,700,000 ms ago exceeds the 3,600,000 ms limit and is fetched again. The
     * empty-token check comes first, which also covers the initial zero timestamp.
     */
    private boolean needRequestToken() {
        long ttl = (System.nanoTime() - accessTokenTime) / 1000000;
        if (TextUtils.isEmpty(accessToken)) {
            LogUtil.logDebug(logTag + "isNeedRequestToken is empty need to request token");
            return true;
        } else if (ttl > TOKEN_TTL_MILLIS) {
            LogUtil.logDebug(logTag + "accessToken is invalid,need to request token");
            return true;
        }

        return false;
    }

    @Override
    public void init(Activity activity,InitParam initParam) {
        this.host = ConfigReader.getString(activity, "xs_host", false);
        // If a lookup inside the try throws Resources.NotFoundException, the remaining steps are
        // skipped: without a project id the provider is not marked initialized; without a scheme it
        // is, and scheme keeps its default "app". host is read before the try, so it is set either
        // way.
        try {
            this.projectId = Integer.parseInt(ConfigReader.getDecryptedString(activity, "xs_project_id"));
            PayProvider.initialized.set(true);
            this.scheme = ConfigReader.getString(activity, "xs_scheme", false);
        } catch (Resources.NotFoundException e) {
            LogUtil.logDebug("xs_scheme not config, set default value: app");
        }
    }

    @Override
    public void attachActivity(Activity activity) {
    }

    @Override
    public void login(Activity activity, String uid, String session) {
        super.login(activity, uid, session);
        // Kept for fetchAccessToken, which sends it together with orderInfo.uid to get an Xsolla
        // token.
        sessionToken = session;
    }

    private void fetchAccessToken(Activity activity, DataObserver<XAccessTokenBean> observer) {
        // Fails fast through the observer's onError with an IllegalStateException when uid or
        // session is missing, so the caller's error path runs and no network call is made.
        if (TextUtils.isEmpty(orderInfo.uid) || TextUtils.isEmpty(sessionToken)) {
            LogUtil.logError(logTag + "xsolla getAccessToken user session is empty");
            observer.onError(new IllegalStateException("xsolla user session is empty"));
            return;
        }
        ApiServiceManager2.getXAccessToken(activity, orderInfo.uid, sessionToken, observer);
    }

    /**
     * Records the token and its nanoTime stamp, then initialises XStore and XInventory with the
     * project id read in init. Every later store or inventory call therefore uses the fresh token.
     */
    private void applyAccessToken(XAccessTokenBean data) {
        accessToken = data.getAccessToken();
        accessTokenTime = System.nanoTime();
        XStore.init(projectId, data.getAccessToken());
        XInventory.init(projectId, data.getAccessToken());
        LogUtil.logDebug(logTag + "init accessToken");
    }

    @Override
    public void querySkuDetails(Activity activity, List<String> skuList, boolean isShowLoading, IGWSdkAPICallback.ISdkSkuDetailsCallback callback) {
        // The base call runs first. The token is then refreshed if stale before the product query
        // starts, and a token failure is reported as a product query failure.
        super.querySkuDetails(activity, skuList, isShowLoading, callback);
        if (needRequestToken()) {
            fetchAccessToken(activity, new BaseGameObserver<XAccessTokenBean>(activity) {
                @Override
                protected void onSuccess(XAccessTokenBean data) {
                    LogUtil.logDebug("---GameObserver---x getPurchaseProducts request  AccessToken suc");
                    applyAccessToken(data);
                    queryProducts(activity, skuList, callback);
                }

                @Override
                protected void onError(int code, String message) {
                    LogUtil.logError("---GameObserver---x getPurchaseProducts request AccessToken error code:" + code + "  message:" + message);
                    onQueryProductFailure(activity, skuList, code, message);
                }

                @Override
                protected String setTag() {
                    return activity.toString();
                }
            });
        } else {
            queryProducts(activity, skuList, callback);
        }
    }

    private void queryProducts( Activity activity,  List<String> skuList,  IGWSdkAPICallback.ISdkSkuDetailsCallback callback){
        // Starts paging at offset 0 with new, empty accumulator lists. SkuQueryCallback fills
        // these lists and passes the same instances on to each following page.
        queryVirtualCurrency(activity, skuList, new ArrayList<>(), new ArrayList<>(), callback, 0);
    }

    /**
     * Requests one page of PAGE_SIZE items starting at request_offset. SkuQueryCallback calls back
     * here with offset + 50 while more pages may still hold wanted SKUs.
     */
    void queryVirtualCurrency(Activity activity, List<String> skuList, List<Product> cachedProductList, List<String> cachedValidSkuList, IGWSdkAPICallback.ISdkSkuDetailsCallback callback, int request_offset) {
        XStore.getVirtualCurrency(new SkuQueryCallback( this,
                 request_offset,  skuList, cachedProductList, cachedValidSkuList, activity,  callback), PAGE_SIZE, request_offset);
    }

    @Override
    public void consume(Activity activity, String uid, String productId, IGWSdkAPICallback.ISdkConsumeCallback callback) {
        // The request is recorded before the token step, so whichever branch finishes later
        // reports against it.
        setConsumeRequest(uid, productId, callback);
        if (needRequestToken()) {
            fetchAccessToken(activity, new BaseGameObserver<XAccessTokenBean>(activity) {
                @Override
                protected void onSuccess(XAccessTokenBean data) {
                    LogUtil.logDebug("---GameObserver---x consumeBeforePay request  AccessToken suc");
                    applyAccessToken(data);
                    resumeAfterConsume(activity);
                }

                @Override
                protected void onError(int code, String message) {
                    LogUtil.logError("---GameObserver---x consumeBeforePay request  AccessToken error code:" + code + "  message:" + message);
                    onConsumeFailure(activity, code, message);
                }

                @Override
                protected String setTag() {
                    return activity.toString();
                }
            });
        } else {
            resumeAfterConsume(activity);
        }
    }

    private void resumeAfterConsume(Activity activity) {
        // Once the token is ready, the inventory is searched for an unconsumed item of the
        // requested product; without one the flow ends as a no-consume report.
        replenishUnconsumed(activity, orderInfo.productId, orderInfo.gatewayOrderId, false);
    }

    @Override
    public void pay(Activity activity, PayRequestBean payRequestBean, IGWSdkAPICallback.ISdkPayCallback callback) {
        setPayRequest(payRequestBean, callback);
        List<String> skuList = new ArrayList<>();
        skuList.add(payRequestBean.getProductId());
        LogUtil.logDebug(logTag + "x startPay gatewayOrderId=" + payRequestBean.getGatewayOrderId() + " isSandBox=" + payRequestBean.isSandBox());
        XStore.getVirtualCurrency(new PayQueryCallback( this, activity,  payRequestBean));
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        LogUtil.logDebug(requestCode + "  " + resultCode);
        // Only results for REQUEST_CODE_PAY are handled, and any other request code is ignored. A
        // non-OK result code, or a result that cannot be parsed, counts as a user cancel.
        if (requestCode == REQUEST_CODE_PAY) {
            if (resultCode == Activity.RESULT_OK) {
                XPayments.Result result = XPayments.Result.fromResultIntent(data);
                if (result != null) {
                    LogUtil.logDebug(logTag + "onActivityResult: result=" + result.toString());
                    switch (result.getStatus()) {
                        case COMPLETED:
                            // A completed payment is consumed as quantity 1 of the ordered
                            // product. The invoice id is the receipt and the current access token
                            // is the signature, and true routes the outcome to the pay callbacks.
                            PurchaseInfo purchaseInfo = new PurchaseInfo();
                            purchaseInfo.setReceipt(result.getInvoiceId());
                            purchaseInfo.setReceiptSignature(accessToken);
                            consumeAndDeliver(activity, orderInfo.productId, result.getInvoiceId(), 1, purchaseInfo, true);
                            break;

                        case CANCELLED:
                            onPayCancel(activity);
                            break;

                        default:
                            // Any status other than completed or cancelled is reported as a pay
                            // failure with code 40121.
                            onPayFailure(activity, 40121, "PURCHASE_UPDATE", "Purchase result failed.", FAILURE_CODE, "");
                            break;
                    }
                } else {
                    LogUtil.logDebug(logTag + "onActivityResult:x pay result is empty");
                    onPayCancel(activity);
                }
            } else {
                onPayCancel(activity);
            }
        }
    }


    /**
     * Looks up the inventory for the first item with the given SKU and consumes that item's whole
     * owned quantity. With no match, it reports no pending consume. isFromUserPay decides whether
     * errors go to the pay callbacks or the consume callbacks.
     */
    private void replenishUnconsumed(Activity activity, String skuProductId, String gatewayOrderId, boolean isFromUserPay) {
        XInventory.getInventory(new GetInventoryCallback() {
            @Override
            public void onSuccess(@NonNull InventoryResponse inventoryResponse) {
                LogUtil.logDebug(logTag + "replenishment 查询未消耗 suc" + inventoryResponse.getItems().toString());

                InventoryResponse.Item consumeSku = findItemBySku(inventoryResponse, skuProductId);
                if (consumeSku == null) {
                    onNoConsume(activity);
                    return;
                }

                PurchaseInfo purchaseInfo = new PurchaseInfo();
                purchaseInfo.setReceipt(consumeSku.getInstanceId());
                purchaseInfo.setReceiptSignature(accessToken);

                consumeAndDeliver(activity, consumeSku.getSku(), consumeSku.getInstanceId(), consumeSku.getQuantity(), purchaseInfo, isFromUserPay);
            }

            @Override
            public void onError(@Nullable Throwable throwable, @Nullable String s) {
                LogUtil.logDebug(logTag + "replenishment 查询未消耗failed：" + throwable + " s=" + s
                        + " isFromUserPay=" + isFromUserPay);
                if (isFromUserPay) {
                    onPayFailure(activity, 40111, "QUERY_PURCHASE", "Query purchase failed.", FAILURE_CODE, errorMessage(throwable, s));
                } else {
                    onConsumeFailure(activity, FAILURE_CODE);
                }
            }
        });
    }

    /**
     * Returns the first item whose SKU equals skuProductId. Returns null when the item list is
     * null or empty or nothing matches. skuProductId must not be null, since equals is called on
     * it.
     */
    private InventoryResponse.Item findItemBySku(InventoryResponse inventoryResponse, String skuProductId) {
        if (inventoryResponse.getItems() == null || inventoryResponse.getItems().size() == 0) {
            return null;
        }
        for (InventoryResponse.Item item : inventoryResponse.getItems()) {
            if (skuProductId.equals(item.getSku())) return item;
        }
        return null;
    }


    private void consumeAndDeliver(Activity activity, String productId, String instanceId, long quantity, PurchaseInfo purchaseInfo, boolean isFromUserPay) {
        consumeItem(activity, productId, instanceId, quantity, purchaseInfo, isFromUserPay);
    }

    /**
     * Consumes by SKU and quantity; instanceId is only logged and passed to onPaySuccess. The
     * gateway pay result is recorded before the callback in both outcomes.
     */
    private void consumeItem(Activity activity, String productId, String instanceId, long quantity, PurchaseInfo purchaseInfo, boolean isFromUserPay) {
        LogUtil.logDebug(logTag + "start consume:productID=" + productId + " quantity=" + quantity + " instanceId=" + instanceId);
        XInventory.consumeItem(productId, quantity, null, new ConsumeItemCallback() {
            @Override
            public void onError(@Nullable Throwable throwable, @Nullable String s) {
                LogUtil.logError(logTag + "consumeOwnedPurchase 消耗失败" + s);
                recordGatewayPayResult(false, "");
                if (isFromUserPay) {
                    onPayFailure(activity, 40130, "CONSUME", "Consume failed.", FAILURE_CODE, errorMessage(throwable, s));
                } else {
                    onConsumeFailure(activity, FAILURE_CODE);
                }
            }

            @Override
            public void onSuccess() {
                LogUtil.logDebug(logTag + "consumeOwnedPurchase 消耗成功");
                recordGatewayPayResult(true, "");
                if (isFromUserPay) {
                    onPaySuccess(activity, instanceId, purchaseInfo);
                } else {
                    onConsumeSuccess(activity);
                }

            }
        });
    }

    /**
     * Prefers the throwable's message, and falls back to its toString when that message is null.
     * Without a throwable it uses s, and it returns an empty string when both are null. For
     * example, (null, "timeout") gives "timeout".
     */
    String errorMessage(Throwable throwable, String s) {
        if (throwable == null) {
            return s == null ? "" : s;
        }
        String message = throwable.getMessage();
        return message == null ? throwable.toString() : message;
    }
}
