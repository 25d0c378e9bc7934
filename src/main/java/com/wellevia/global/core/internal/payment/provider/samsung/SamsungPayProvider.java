/*
 * Connects the game SDK's payment provider contract to the Samsung in-app purchase helper, with
 * every store call going through IapBridge. Each flow starts here and then passes through a chain
 * of listener and observer objects. Those objects hold back-references to this provider and its
 * activity. Purchase, consume and login-recovery flows each query the store, confirm with the
 * gateway server, and consume the store item only after the server accepts it. The gateway order
 * id is packed into the purchase payload so that an owned item can later be matched back to its
 * order.
 */
package com.wellevia.global.core.internal.payment.provider.samsung;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.wellevia.gateway.core.IGWSdkAPICallback;
import com.wellevia.gateway.core.bean.Product;
import com.wellevia.gateway.core.bean.param.InitParam;
import com.wellevia.global.base.utils.LogUtil;
import com.wellevia.global.core.bean.PayRequestBean;
import com.wellevia.global.core.internal.payment.provider.PayProvider;
import com.wellevia.global.core.internal.payment.provider.base.BasePayProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SamsungPayProvider extends BasePayProvider {

    /**
     * JSON key for the gateway order id in the developer payload; parseGatewayOrderId reads the
     * same key back from an owned item's pass-through param.
     */
    private static final String ORDER_ID_KEY = "gatewayOrderId";
    private static final String LOG_TAG = "---SamsungImpl---";

    /**
     * The holder class is loaded on the first call, so the single instance is built lazily and the
     * JVM makes its creation thread-safe.
     */
    public static SamsungPayProvider getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public String getLogTag() {
        return "samsung";
    }

    @Override
    public void init(Activity activity, InitParam initParam) {
        // The bridge keeps only the first helper it creates, so later init calls change nothing in
        // it but still set the shared initialized flag.
        IapBridge.initialize(activity);
        PayProvider.initialized.set(true);
    }

    @Override
    public void login(Activity activity, String uid, String token) {
        super.login(activity, uid, token);
        // Looks for items the store still lists as owned after login, so that purchases left
        // unconsumed can be confirmed and consumed.
        IapBridge.queryOwnedList(new LoginOwnedListListener(this, activity, uid));
    }

    @Override
    public void querySkuDetails(Activity activity, List<String> productIds, boolean isShowLoading, IGWSdkAPICallback.ISdkSkuDetailsCallback skuDetailsCallback) {
        super.querySkuDetails(activity, productIds, isShowLoading, skuDetailsCallback);

        // The result arrives asynchronously; code 0 is success, and any other code is passed to
        // the failure callback along with the joined error strings.
        IapBridge.queryProductDetails(productIds, new OnGetProductsDetailsListener() {
            @Override
            public void onGetProducts(ErrorVo errorVo, ArrayList<ProductVo> arrayList) {
                int code = errorVo.getErrorCode();

                if (code == 0) {
                    List<Product> products = new ArrayList<>();

                    for (ProductVo productVo : arrayList) {
                        Product product = new Product();
                        product.setProductId(productVo.getItemId());
                        product.setDesc(productVo.getItemDesc());
                        product.setCurrency(productVo.getCurrencyCode());
                        // price scaled by 10^6
                        long priceOfNanos = Math.round(productVo.getItemPrice() * Math.pow(10, 6));
                        product.setPrice(String.valueOf(priceOfNanos));
                        product.setSymbolPrice(productVo.getItemPriceString());
                        product.setTitle(productVo.getItemName());
                        products.add(product);
                    }

                    onQueryProductSuccess(activity, productIds, products);
                } else {
                    onQueryProductFailure(activity, productIds, code, formatErrorMessage(errorVo));
                }
            }
        });
    }

    @Override
    public void consume(Activity activity, String uid, String productId, IGWSdkAPICallback.ISdkConsumeCallback consumeCallback) {
        super.consume(activity, uid, productId, consumeCallback);
        // Reuses the owned-list query, but this listener matches only consumable items whose id
        // equals productId.
        IapBridge.queryOwnedList(new ConsumeOwnedListener(this, activity, productId));
    }

    @Override
    public void pay(Activity activity, @NonNull PayRequestBean request, IGWSdkAPICallback.ISdkPayCallback payCallback) {
        super.pay(activity, request, payCallback);
        //设置沙盒模式
        IapBridge.setSandboxMode(request.isSandBox());

        // The payload carries the gateway order id, so a purchase left unconsumed can still be
        // tied to its order during login recovery.
        IapBridge.startPaymentFlow(orderInfo.productId, buildDeveloperPayload(Collections.singletonMap(ORDER_ID_KEY, orderInfo.gatewayOrderId)), new PaymentListener(this, activity));
    }

    /**
     * Returns "" for null or empty input, malformed JSON or a missing key, and callers treat "" as
     * meaning no order; for example {"gatewayOrderId":"A1"} gives "A1".
     */
    String parseGatewayOrderId(String passThroughParam) {
        if (TextUtils.isEmpty(passThroughParam)) {
            return "";
        }
        try {
            JSONObject json = new JSONObject(passThroughParam);
            return json.optString(ORDER_ID_KEY, "");
        } catch (JSONException e) {
            LogUtil.logWarn(LOG_TAG + "parse gatewayOrderId failed: " + e.getMessage());
            return "";
        }
    }

    /**
     * Used in callbacks to the game; formatErrorDetails adds the numeric code in front for
     * records, so code 5 with strings x and y gives "5 : x : y".
     */
    public String formatErrorMessage(ErrorVo errorVo) {
        return errorVo.getErrorString() + " : " + errorVo.getErrorDetailsString();
    }

    public String formatErrorDetails(ErrorVo errorVo) {
        return errorVo.getErrorCode() + " : " + errorVo.getErrorString() + " : " + errorVo.getErrorDetailsString();
    }

    static class InstanceHolder {
        private static SamsungPayProvider INSTANCE = new SamsungPayProvider();
    }
}
