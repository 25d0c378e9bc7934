/*
 * Stand-in for the HMS IAP client (the HMS libraries are not served). It keeps a small store in
 * memory: the products put on sale (putProduct, by the example or a test), the purchase screen
 * last asked for, and the purchases owned and not yet consumed. Every call answers at once
 * through a completed Task.
 *
 * A purchase is answered UNPAID: the purchase screen's result parses as cancelled (60000). Only
 * test code may call setPaidForTest(true); then the screen's result is a paid purchase of the
 * requested product, which is owned until consumeOwnedPurchase takes its token.
 */
package com.huawei.hms.iap;

import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseReq;
import com.huawei.hms.iap.entity.ConsumeOwnedPurchaseResult;
import com.huawei.hms.iap.entity.InAppPurchaseData;
import com.huawei.hms.iap.entity.IsEnvReadyResult;
import com.huawei.hms.iap.entity.IsSandboxActivatedReq;
import com.huawei.hms.iap.entity.IsSandboxActivatedResult;
import com.huawei.hms.iap.entity.OwnedPurchasesReq;
import com.huawei.hms.iap.entity.OwnedPurchasesResult;
import com.huawei.hms.iap.entity.ProductInfo;
import com.huawei.hms.iap.entity.ProductInfoReq;
import com.huawei.hms.iap.entity.ProductInfoResult;
import com.huawei.hms.iap.entity.PurchaseIntentReq;
import com.huawei.hms.iap.entity.PurchaseIntentResult;
import com.huawei.hms.iap.entity.PurchaseResultInfo;
import com.huawei.hms.support.api.client.Status;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class IapClient {

    static final IapClient INSTANCE = new IapClient();

    /** The action of the stand-in purchase screen's intent. */
    public static final String ACTION_PURCHASE = "com.huawei.hms.iap.action.PURCHASE";
    public static final int ORDER_STATE_SUCCESS = 0;
    public static final int ORDER_STATE_CANCEL = 60000;
    public static final int ORDER_STATE_PARAM_ERROR = 60001;

    private final Map<String, ProductInfo> products = new LinkedHashMap<>();
    private final List<String> owned = new ArrayList<>();
    private PurchaseIntentReq pending;
    private boolean paid;

    /** Puts a product on sale in the stand-in store. */
    public static void putProduct(String productId, String name, long microsPrice, String currency) {
        INSTANCE.products.put(productId, new ProductInfo(productId, name, name, currency, microsPrice));
    }

    /** Test code only (package-private: a test reaches it from this package): makes the next purchase screens answer paid instead of cancelled. */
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

    public Task<IsEnvReadyResult> isEnvReady() {
        return Task.forResult(new IsEnvReadyResult(ORDER_STATE_SUCCESS));
    }

    public Task<IsSandboxActivatedResult> isSandboxActivated(IsSandboxActivatedReq req) {
        return Task.forResult(new IsSandboxActivatedResult(false, false));
    }

    public Task<ProductInfoResult> obtainProductInfo(ProductInfoReq req) {
        List<ProductInfo> found = new ArrayList<>();
        for (String id : req.getProductIds()) {
            if (products.containsKey(id)) {
                found.add(products.get(id));
            }
        }
        return Task.forResult(new ProductInfoResult(found));
    }

    public Task<PurchaseIntentResult> createPurchaseIntent(PurchaseIntentReq req) {
        if (!products.containsKey(req.getProductId())) {
            return Task.forException(new IapApiException(new Status(ORDER_STATE_PARAM_ERROR, null),
                    "unknown product " + req.getProductId()));
        }
        pending = req;
        Intent screen = new Intent(ACTION_PURCHASE).putExtra("productId", req.getProductId());
        return Task.forResult(new PurchaseIntentResult(new Status(ORDER_STATE_SUCCESS, screen)));
    }

    /** Reads the purchase screen's outcome: cancelled, unless a test set the store to paid. */
    public PurchaseResultInfo parsePurchaseResultInfoFromIntent(Intent data) {
        PurchaseIntentReq req = pending;
        pending = null;
        if (!paid || req == null) {
            return new PurchaseResultInfo(ORDER_STATE_CANCEL, null, null);
        }
        JSONObject json = new JSONObject();
        try {
            json.put("productId", req.getProductId());
            json.put("purchaseToken", UUID.randomUUID().toString());
            json.put("purchaseState", 0);
            json.put("developerPayload", req.getDeveloperPayload());
        } catch (JSONException e) {
            return new PurchaseResultInfo(ORDER_STATE_PARAM_ERROR, null, null);
        }
        owned.add(json.toString());
        return new PurchaseResultInfo(ORDER_STATE_SUCCESS, json.toString(), sign(json.toString()));
    }

    public Task<ConsumeOwnedPurchaseResult> consumeOwnedPurchase(ConsumeOwnedPurchaseReq req) {
        for (int i = 0; i < owned.size(); i++) {
            try {
                if (new InAppPurchaseData(owned.get(i)).getPurchaseToken().equals(req.getPurchaseToken())) {
                    owned.remove(i);
                    return Task.forResult(new ConsumeOwnedPurchaseResult(ORDER_STATE_SUCCESS));
                }
            } catch (JSONException ignored) {
                // an owned entry is always written as JSON above
            }
        }
        return Task.forException(new IapApiException(new Status(ORDER_STATE_PARAM_ERROR, null),
                "no owned purchase with this token"));
    }

    public Task<OwnedPurchasesResult> obtainOwnedPurchases(OwnedPurchasesReq req) {
        List<String> signatures = new ArrayList<>();
        for (String purchase : owned) {
            signatures.add(sign(purchase));
        }
        return Task.forResult(new OwnedPurchasesResult(new ArrayList<>(owned), signatures));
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
