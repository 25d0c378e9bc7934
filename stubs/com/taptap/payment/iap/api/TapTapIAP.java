/*
 * Stand-in for the TapTap IAP client (the TapTap SDK is not served). It keeps a small store in
 * memory: the products put on sale (putProduct, by the example or a test) and the purchases made
 * and not yet finished. Every call answers at once through its listener.
 *
 * A purchase is answered UNPAID: launchBillingFlow reports USER_CANCELED. Only test code may call
 * setPaidForTest(true); then the purchase is made for the product, carrying the account id given
 * in the parameters, and stays unfinished until finishPurchaseAsync names its order id.
 */
package com.taptap.payment.iap.api;

import android.app.Activity;

import com.taptap.payment.iap.api.bean.ProductDetails;
import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class TapTapIAP {

    private static final Map<String, ProductDetails> PRODUCTS = new LinkedHashMap<>();
    private static final Map<String, Purchase> UNFINISHED = new LinkedHashMap<>();
    private static boolean paid;

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public TapTapIAP build() {
            return new TapTapIAP();
        }
    }

    /** Puts a product on sale in the stand-in store. */
    public static void putProduct(String productId, String name, long priceAmountMicros, String currency) {
        PRODUCTS.put(productId, new ProductDetails(productId, name, name, currency, priceAmountMicros));
    }

    /** Test code only (package-private: a test reaches it from this package): makes the next purchases answer paid instead of cancelled. */
    static void setPaidForTest(boolean isPaid) {
        paid = isPaid;
    }

    /** Empties the store: products, unfinished purchases and the paid switch. */
    public static void reset() {
        PRODUCTS.clear();
        UNFINISHED.clear();
        paid = false;
    }

    private static TapPaymentResult ok() {
        return new TapPaymentResult(TapPaymentResponseCode.OK, "");
    }

    public void queryUnfinishedPurchaseAsync(PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(ok(), new ArrayList<>(UNFINISHED.values()));
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> found = new ArrayList<>();
        List<String> invalid = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            if (PRODUCTS.containsKey(product.productId)) {
                found.add(PRODUCTS.get(product.productId));
            } else {
                invalid.add(product.productId);
            }
        }
        listener.onProductDetailsResponse(ok(), found, invalid);
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params, PurchaseUpdatedListener listener) {
        ProductDetails details = params.productDetailsParams.productDetails;
        if (!paid) {
            listener.onPurchaseUpdated(new TapPaymentResult(TapPaymentResponseCode.USER_CANCELED, "user canceled"), null);
            return;
        }
        Purchase purchase = new Purchase(UUID.randomUUID().toString(), UUID.randomUUID().toString(),
                UUID.randomUUID().toString(), details.getProductId(), params.obfuscatedAccountId);
        UNFINISHED.put(purchase.getOrderId(), purchase);
        listener.onPurchaseUpdated(ok(), purchase);
    }

    public void finishPurchaseAsync(FinishPurchaseParams params, FinishPurchaseResponseListener listener) {
        Purchase purchase = UNFINISHED.remove(params.id);
        if (purchase == null) {
            listener.onFinishPurchaseResponse(new TapPaymentResult(TapPaymentResponseCode.ITEM_UNAVAILABLE,
                    "no unfinished purchase " + params.id), null);
            return;
        }
        listener.onFinishPurchaseResponse(ok(), purchase);
    }
}
