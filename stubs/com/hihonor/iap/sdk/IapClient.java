/*
 * Stand-in for the Honor IAP client (the Honor SDK is not served). It keeps a small store in
 * memory: the products put on sale (putProduct, by the example or a test), the order screen last
 * asked for, and the purchases owned and not yet consumed. Calls answer at once through a
 * completed Task.
 *
 * A purchase is answered UNPAID: the order screen's result (IapUtil) parses to nothing, which the
 * caller reads as the user closing the page. Only test code may call setPaidForTest(true); then
 * the result is a paid purchase of the requested product, owned until consumeProduct.
 */
package com.hihonor.iap.sdk;

import android.content.Intent;

import com.hihonor.iap.framework.data.ApiException;
import com.hihonor.iap.sdk.bean.ConsumeReq;
import com.hihonor.iap.sdk.bean.ConsumeResult;
import com.hihonor.iap.sdk.bean.IsEnvReadyResult;
import com.hihonor.iap.sdk.bean.OwnedPurchasesReq;
import com.hihonor.iap.sdk.bean.OwnedPurchasesResult;
import com.hihonor.iap.sdk.bean.ProductInfo;
import com.hihonor.iap.sdk.bean.ProductInfoReq;
import com.hihonor.iap.sdk.bean.ProductInfoResult;
import com.hihonor.iap.sdk.bean.ProductOrderIntentReq;
import com.hihonor.iap.sdk.bean.ProductOrderIntentResult;
import com.hihonor.iap.sdk.bean.PurchaseResultInfo;
import com.hihonor.iap.sdk.tasks.Task;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IapClient {

    static final IapClient INSTANCE = new IapClient();
    public static final String ACTION_ORDER = "com.hihonor.iap.action.ORDER";
    public static final int ERROR_PARAM = 1001;

    private final Map<String, ProductInfo> products = new LinkedHashMap<>();
    private final Map<String, String> owned = new LinkedHashMap<>();
    private ProductOrderIntentReq pending;
    private boolean paid;

    /** Puts a product on sale in the stand-in store. */
    public static void putProduct(String productId, String name, long microPrice, String currency) {
        INSTANCE.products.put(productId, new ProductInfo(productId, name, name, currency, microPrice));
    }

    /** Test code only (package-private: a test reaches it from this package): makes the next order screens answer paid instead of closed. */
    static void setPaidForTest(boolean paid) {
        INSTANCE.paid = paid;
    }

    /** Empties the store: products, owned purchases and the paid switch. */
    public static void reset() {
        INSTANCE.products.clear();
        INSTANCE.owned.clear();
        INSTANCE.pending = null;
        INSTANCE.paid = false;
    }

    public Task<IsEnvReadyResult> checkEnvReady() {
        return Task.fromResult(new IsEnvReadyResult());
    }

    public Task<ProductInfoResult> getProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (String id : req.getProductIds()) {
            if (products.containsKey(id)) {
                found.add(products.get(id));
            }
        }
        return Task.fromResult(new ProductInfoResult(found));
    }

    public Task<ProductOrderIntentResult> createProductOrderIntent(ProductOrderIntentReq req) {
        if (!products.containsKey(req.getProductId())) {
            return Task.fromException(new ApiException(ERROR_PARAM, "unknown product " + req.getProductId()));
        }
        pending = req;
        return Task.fromResult(new ProductOrderIntentResult(
                new Intent(ACTION_ORDER).putExtra("productId", req.getProductId())));
    }

    public Task<ConsumeResult> consumeProduct(ConsumeReq req) {
        if (owned.remove(req.getPurchaseToken()) == null) {
            return Task.fromException(new ApiException(ERROR_PARAM, "no owned purchase with this token"));
        }
        return Task.fromResult(new ConsumeResult());
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> sigs = new ArrayList<>();
        for (String purchase : owned.values()) {
            sigs.add(sign(purchase));
        }
        return Task.fromResult(new OwnedPurchasesResult(new ArrayList<>(owned.values()), sigs));
    }

    /** The order screen's outcome: null (closed) unless a test set the store to paid. */
    /** Used by IapUtil: the outcome of the order screen that returned data. */
    public static PurchaseResultInfo takeResultOf(Intent data) {
        return INSTANCE.takeResult();
    }

    private PurchaseResultInfo takeResult() {
        ProductOrderIntentReq req = pending;
        pending = null;
        if (!paid || req == null) {
            return null;
        }
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("productId", req.getProductId());
            json.put("purchaseToken", token);
            json.put("purchaseState", 0);
            json.put("developerPayload", req.getDeveloperPayload());
        } catch (JSONException e) {
            return null;
        }
        owned.put(token, json.toString());
        return new PurchaseResultInfo(json.toString(), sign(json.toString()));
    }

    /** The stand-in store's signature of a receipt: Base64 of its SHA-256 (what the SDK server stand-in checks). */
    static String sign(String receipt) {
        try {
            return java.util.Base64.getEncoder().encodeToString(java.security.MessageDigest.getInstance("SHA-256")
                    .digest(receipt.getBytes(java.nio.charset.StandardCharsets.UTF_8)));
        } catch (java.security.NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
