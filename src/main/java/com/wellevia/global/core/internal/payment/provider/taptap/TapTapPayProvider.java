/*
 * TapTap implementation of the SDK payment provider. It reads TapTap credentials at init and
 * answers login, product query, consume and pay requests by starting asynchronous TapTap IAP
 * calls; the listener classes of this package then carry each flow onward. Each public method
 * first calls the base class method and then starts its TapTap step, and results come back through
 * base class callbacks such as onQueryProductSuccess, onPayFailure or onConsumeSuccess. init has
 * to succeed before the other methods, because TapTapIapHelper holds the client it creates. The
 * provider is a lazily created singleton that the listener chains reach through their provider
 * fields.
 */
package com.wellevia.global.core.internal.payment.provider.taptap;

import android.app.Activity;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.taptap.payment.iap.api.ProductDetailsResponseListener;
import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;
import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.global.base.utils.CryptoUtils;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.PayRequestBean;
import com.wellevia.global.core.internal.payment.provider.PayProvider;
import com.wellevia.global.core.internal.payment.provider.base.BasePayProvider;
import com.wellevia.global.core.utils.ConfigChecker;
import com.wellevia.global.login.ThirdAccountConfigBean;
import com.wellevia.global.login.ThirdLoginManager;

import java.util.ArrayList;
import java.util.List;

public class TapTapPayProvider extends BasePayProvider {
    private static final String LOG_TAG = "---TapTapPayImpl---";

    /**
     * Holder-class idiom: INSTANCE is created when InstanceHolder is first loaded, which happens
     * on the first getInstance call, and class loading makes that happen only once.
     */
    public static TapTapPayProvider getInstance() {
        return TapTapPayProvider.InstanceHolder.INSTANCE;
    }

    static class InstanceHolder {
        private static TapTapPayProvider INSTANCE = new TapTapPayProvider();
    }

    @Override
    public String getLogTag() {
        // The short name returned as the provider's tag; LOG_TAG is used only for this class's own
        // log lines.
        return "TapTap";
    }

    @Override
    public void login(Activity activity, String tapUid, String tapToken) {
        super.login(activity, tapUid, tapToken);

        // After login, any purchase that TapTap still reports as unfinished goes to
        // UnfinishedPurchaseListener, which submits the first one and records the outcome under
        // this tapUid.
        TapTapIapHelper.queryUnfinishedPurchases(new UnfinishedPurchaseListener(this, activity, tapUid));
    }

    @Override
    public void querySkuDetails(Activity activity, List<String> productIds, boolean isShowLoading, IGWSdkAPICallback.ISdkSkuDetailsCallback callback) {
        super.querySkuDetails(activity, productIds, isShowLoading, callback);

        // Converts each TapTap product into a gateway Product. The price is the micros amount
        // written as a decimal string, so 6990000 micros becomes "6990000", not "6.99".
        ProductDetailsResponseListener callbackGoods = new ProductDetailsResponseListener() {
            @Override
            public void onProductDetailsResponse(TapPaymentResult tapPaymentResult, List<ProductDetails> list, List<String> list1) {
                if (tapPaymentResult.getResponseCode() == TapPaymentResponseCode.OK) {
                    List<Product> sdkProductDetails = new ArrayList<>();
                    List<String> filteredProductIds = new ArrayList<>();
                    if (list != null) {
                        for (ProductDetails details : list) {
                            Product product = new Product();
                            product.setProductId(details.getProductId());
                            product.setDesc(details.getDescription());
                            product.setCurrency(details.getOneTimePurchaseOfferDetails().getPriceCurrencyCode());
                            product.setPrice(Long.toString(details.getOneTimePurchaseOfferDetails().getPriceAmountMicros()));
                            product.setSymbolPrice(details.getOneTimePurchaseOfferDetails().getFormatterPrice());
                            product.setTitle(details.getName());
                            sdkProductDetails.add(product);
                            filteredProductIds.add(details.getProductId());
                        }
                    }
                    // A null list from TapTap still counts as success and reports an empty product
                    // list; productIds is the original request, not the filtered ids.
                    onQueryProductSuccess(activity, productIds, sdkProductDetails);
                } else {
                    // Any non-OK code is reported as a query failure, passing its numeric value
                    // and the debug message.
                    onQueryProductFailure(activity, productIds, tapPaymentResult.getResponseCode().getValue(), tapPaymentResult.getDebugMessage());
                }
            }
        };
        TapTapIapHelper.queryProductDetails(productIds, callbackGoods);
    }

    @Override
    public void consume(Activity activity, String tapUid, String productId, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        super.consume(activity, tapUid, productId, consumeCallback);

        // consume does not finish a purchase directly; it first lists unfinished purchases and
        // lets ConsumeQueryListener pick the one that matches productId.
        ConsumeQueryListener queryListener = new ConsumeQueryListener(this, activity, productId);
        TapTapIapHelper.queryUnfinishedPurchases(queryListener);
    }

    @Override
    public void pay(Activity activity, @NonNull PayRequestBean bean, IGWSdkAPICallback.ISdkPayCallback callback) {
        super.pay(activity, bean, callback);

        // 查询商品
        List<String> productIds = new ArrayList<>();
        // Only the single requested product is queried; ProductQueryPayListener then launches the
        // purchase with the first detail returned.
        productIds.add(bean.getProductId());
        TapTapIapHelper.queryProductDetails(productIds, new ProductQueryPayListener(this, activity, productIds, bean));
    }

    @Override
    public void attachActivity(Activity activity) {
        super.attachActivity(activity);
    }

    @Override
    public void handleIntent(Intent data) {
        super.handleIntent(data);
    }

    @Override
    public void init(Activity activity, InitParam initParam) {
        super.init(activity, initParam);

        // Without an account config nothing is initialised, and PayProvider.initialized is left
        // unchanged.
        ThirdAccountConfigBean configBean = ThirdLoginManager.getInstance().getAccountConfig();
        if (configBean == null) {
            return;
        }

        String clientId = null;
        String token = null;
        ThirdAccountConfigBean.TapTapConfig tapTapConfig = configBean.getTaptap();
        // When logging is on, a missing TapTap config also shows an alert on the activity; the
        // next check handles the same case silently when logging is off.
        if (LogUtil.isLogEnabled() && tapTapConfig == null) {
            LogUtil.logWarn(LOG_TAG + "TapTap is not configured");
            ConfigChecker.showGlobalAlert(activity, "dev后台TapTap没有配置，联系产品");
            return;
        }

        if (tapTapConfig == null) {
            LogUtil.logWarn(LOG_TAG + "TapTap is not configured");
            return;
        }
        // Both values are stored encrypted in the config and are decrypted with the default key
        // before use.
        clientId = CryptoUtils.decryptWithDefaultKey(tapTapConfig.getClientId());
        token = CryptoUtils.decryptWithDefaultKey(tapTapConfig.getClientToken());
        TapTapIapHelper.init(activity, clientId, token, initParam.isDebug());
        // Set only after the IAP client exists, so it marks the point from which TapTapIapHelper
        // calls can go ahead.
        PayProvider.initialized.set(true);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        super.onActivityResult(activity, requestCode, resultCode, data);
    }
}
