/*
 * Bridges the gateway's payment provider interface to the RuStore Pay SDK through RuStoreSdkApi.
 * init reads the RuStore account config and marks the provider initialized. querySkuDetails and
 * pay forward to the SDK and translate its async results into the base-class callbacks. A
 * successful purchase is confirmed with the game server before onPaySuccess is reported. Redirect
 * intents are handed to the SDK through handleIntent.
 */
package com.wellevia.global.core.internal.payment.provider.rustore;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.PurchaseInfo;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.global.base.update.config.ConfigReader;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.PayRequestBean;
import com.wellevia.global.core.internal.payment.provider.PayProvider;
import com.wellevia.global.core.internal.payment.provider.base.BasePayProvider;
import com.wellevia.global.core.net.ApiServiceManager2;
import com.wellevia.global.core.net.observer.base.BaseGameObserver;
import com.wellevia.global.core.utils.ConfigChecker;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;

import java.util.ArrayList;
import java.util.List;

import ru.rustore.sdk.core.tasks.OnFailureListener;
import ru.rustore.sdk.core.tasks.OnSuccessListener;
import ru.rustore.sdk.pay.model.Product;
import ru.rustore.sdk.pay.model.ProductPurchaseResult;
import ru.rustore.sdk.pay.model.RuStorePaymentException;

public class RuStorePaymentProvider extends BasePayProvider {

    private final String logTag = "---RuPayImpl---";

    /**
     * Holder idiom: the JVM creates INSTANCE only when getInstance first touches this class, so
     * one shared provider serves every caller.
     */
    static class InstanceHolder {
        private static RuStorePaymentProvider INSTANCE = new RuStorePaymentProvider();
    }

    public static RuStorePaymentProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public void init(Activity activity, InitParam initParam) {
        // Without an account config nothing else in init can be read, so init returns and
        // PayProvider.initialized keeps its previous value.
        if (ThirdLoginManager.getInstance().getAccountConfig() == null) {
            LogUtil.logError("当前rustore配置获取失败");
            return;
        }
        String deeplinkScheme = ConfigReader.getString(activity, "ru_deeplink_scheme", false);
        ThirdAccountConfigBean.RuStoreConfig config = ThirdLoginManager.getInstance().getAccountConfig().getRustore();
        // A missing RuStore block stops init before the SDK is touched; when logging is enabled it
        // also raises an on-screen alert.
        if (config == null) {
            if (LogUtil.isLogEnabled()) {
                ConfigChecker.showGlobalAlert(activity, "dev后台rustore没有配置，联系产品");
            }
            return;
        }

        // The console application id is stored encrypted in the account config and is decrypted
        // with CryptoUtils' default key before use.
        String consoleApplicationId = CryptoUtils.decryptWithDefaultKey(config.getConsoleApplicationId());

        LogUtil.logDebug(logTag + " init deeplinkScheme:" + deeplinkScheme + " consoleApplicationId=" + consoleApplicationId);
        RuStoreSdkApi.initSdk(activity, consoleApplicationId, deeplinkScheme, LogUtil.isLogEnabled());
        // The initialized flag is set only after RuStoreSdkApi.initSdk returns, so every early
        // return above leaves it unchanged.
        PayProvider.initialized.set(true);
    }


    @Override
    public String getLogTag() {
        return "ru";
    }

    @Override
    public void login(Activity activity, String uid, String token) {
        super.login(activity, uid, token);
    }

    /**
     * These three values become the sub-codes that onQueryProductFailure and onPayFailure receive,
     * so the caller can tell which branch failed.
     */
    private static final int ERROR_PRODUCT_QUERY = 201;
    private static final int ERROR_PURCHASE_FAILED = 206;
    private static final int ERROR_PURCHASE_UNKNOWN = 205;

    /**
     * 查询商品
     */
    @Override
    public void querySkuDetails(Activity activity, List<String> productIds, boolean showLoading, final IGWSdkAPICallback.ISdkSkuDetailsCallback callback) {
        // The base-class call runs first, and the RuStore query then reports through
        // onQueryProductSuccess or onQueryProductFailure.
        super.querySkuDetails(activity, productIds, showLoading, callback);
        RuStoreSdkApi.getProducts(productIds, new OnSuccessListener<List<Product>>() {
            @Override
            public void onSuccess(List<Product> products) {
                List<com.wellevia.gateway.core.bean.Product> list = new ArrayList<>();
                for (Product product : products){
                    // Each RuStore product becomes a gateway Product. A missing description
                    // becomes an empty string. The price is scaled by 10^4 and cast to long, which
                    // truncates: a value of 2.5 becomes "25000".
                    com.wellevia.gateway.core.bean.Product item = new com.wellevia.gateway.core.bean.Product();
                    //商品id
                    item.setProductId(product.getProductId().getValue());
                    //商品描述
                    item.setDesc(product.getDescription() != null ? product.getDescription().getValue() : "");
                    //商品的货币类型
                    item.setCurrency(product.getCurrency().getValue());
                    //商品的价格（需要*10000）
                    item.setPrice(String.valueOf((long)((product.getPrice().getValue())*(Math.pow(10,4)))));
                    //商品价格的标志，例如"CHF 2.00"
                    item.setSymbolPrice(product.getAmountLabel().getValue());
                    //商品名称
                    item.setTitle(product.getTitle().getValue());
                    list.add(item);
                }
                // The converted list keeps the order in which RuStore returned the products, and
                // it is reported together with the ids that were requested.
                onQueryProductSuccess(activity, productIds, list);
            }
        }, new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Throwable throwable) {
                onQueryProductFailure(activity, productIds, ERROR_PRODUCT_QUERY, throwable.getMessage());
            }
        });

    }


    @Override
    public void consume(Activity activity, String uid, String productId, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        super.consume(activity, uid, productId, consumeCallback);
        // This provider never consumes a purchase: after the base call it always answers
        // onNoConsume.
        consumeCallback.onNoConsume();
    }

    @Override
    public void pay(Activity activity, @NonNull PayRequestBean payRequestBean, IGWSdkAPICallback.ISdkPayCallback payCallback) {
        super.pay(activity, payRequestBean, payCallback);
        // orderInfo is read right after super.pay. Its gatewayOrderId travels as the developer
        // payload, so the RuStore purchase can be tied back to the gateway order.
        RuStoreSdkApi.purchase(orderInfo.productId, orderInfo.gatewayOrderId, new PurchaseResultListener(this, activity), new OnFailureListener() {
            @Override
            public void onFailure(@NonNull Throwable throwable) {
                // A user cancel goes to onPayCancel instead of a failure. Other exceptions are
                // split by type so the sub-code (206 vs 205) records whether RuStore raised a
                // purchase exception.
                if (throwable instanceof RuStorePaymentException.ProductPurchaseCancelled) {
                    LogUtil.logDebug(logTag + "startPay cancel with out callback purchaseId=" + ((RuStorePaymentException.ProductPurchaseCancelled) throwable).getPurchaseId().getValue());
                    onPayCancel(activity);

                } else if (throwable instanceof RuStorePaymentException.ProductPurchaseException) {
                    LogUtil.logDebug(logTag + "startPay delete purchase : " + throwable.toString());
                    onPayFailure(activity, 40121, "PURCHASE_UPDATE", "Purchase result failed.", ERROR_PURCHASE_FAILED, throwable.toString());
                } else {
                    onPayFailure(activity, 40121, "PURCHASE_UPDATE", "Purchase result failed.", ERROR_PURCHASE_UNKNOWN, throwable.toString());
                }
            }
        });

    }

    /**
     * Takes a successful RuStore purchase and hands it to the server for confirmation. It keeps
     * the provider and activity so the later server callback can report the outcome.
     */
    class PurchaseResultListener implements OnSuccessListener<ProductPurchaseResult> {
        final RuStorePaymentProvider provider;
        final Activity activity;
        PurchaseResultListener(final RuStorePaymentProvider provider, final Activity activity) {
            this.provider = provider;
            this.activity = activity;
        }

        @Override
        public void onSuccess(ProductPurchaseResult paymentResult) {
            // Process the payment result
            PurchaseInfo purchaseInfo = new PurchaseInfo();
            // The purchase id is sent as the receipt and the invoice id as the receipt signature.
            // These two fields are what the server confirmation receives.
            purchaseInfo.setReceipt(paymentResult.getPurchaseId().getValue());
            purchaseInfo.setReceiptSignature(paymentResult.getInvoiceId().getValue());

            // confirmRuStorePurchase is called with the gateway order id, an
            // empty string argument and true. The pay flow finishes only when
            // PurchaseReceiptCallback is called.
            ApiServiceManager2.confirmRuStorePurchase(activity, provider.orderInfo.gatewayOrderId
                    , purchaseInfo.getReceipt(), purchaseInfo.getReceiptSignature()
                    , "",true
                    , new PurchaseReceiptCallback(this, activity, purchaseInfo));

        }

        class PurchaseReceiptCallback extends BaseGameObserver<Object> {
            final PurchaseResultListener resultListener;
            final PurchaseInfo purchaseInfo;
            PurchaseReceiptCallback(final PurchaseResultListener resultListener, Context context, final PurchaseInfo purchaseInfo) {
                super(context);
                this.resultListener = resultListener;
                this.purchaseInfo = purchaseInfo;
            }

            @Override
            protected void onError(int errorCode, String errorMsg) {
                // The failed result is recorded before onPayFailure is reported. The server's own
                // error code and message are passed on as the sub-code and detail.
                resultListener.provider.recordPayResult(false, errorMsg);
                resultListener.provider.onPayFailure(resultListener.activity, 40001, "SUBMIT_RECEIPT", "Server confirm order failed.", errorCode, errorMsg);
            }

            @Override
            protected void onSuccess(Object data) {
                // Success is reported with the gateway order id from orderInfo, which must still
                // describe this purchase when the server answers.
                resultListener.provider.onPaySuccess(resultListener.activity, resultListener.provider.orderInfo.gatewayOrderId, purchaseInfo);
            }

            @Override
            protected String setTag() {
                // The observer is tagged with the activity's toString value, which ties the
                // request to that activity instance.
                return resultListener.activity.toString();
            }
        }
    }


    @Override
    public void handleIntent(Intent data) {
        super.handleIntent(data);
        // After the base handling, the intent is always forwarded to the RuStore SDK so it can
        // resume a payment that returned through an intent.
        RuStoreSdkApi.proceedIntent(data);
    }
}
