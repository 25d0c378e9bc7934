/*
 * Stand-in for the Samsung IAP helper (the Samsung IAP library is not served). It keeps a small
 * store in memory: the items put on sale (putProduct, by the example or a test) and the purchases
 * owned and not yet consumed. Every call answers at once through its listener.
 *
 * A payment is answered UNPAID: startPayment reports the payment cancelled (error 1). Only test
 * code may call setPaidForTest(true); then the payment is a purchase of the item, owned (with its
 * pass-through parameter) until consumePurchasedItems takes its purchase id.
 */
package com.samsung.android.sdk.iap.lib.helper;

import android.content.Context;

import com.samsung.android.sdk.iap.lib.listener.OnConsumePurchasedItemsListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetOwnedListListener;
import com.samsung.android.sdk.iap.lib.listener.OnGetProductsDetailsListener;
import com.samsung.android.sdk.iap.lib.listener.OnPaymentListener;
import com.samsung.android.sdk.iap.lib.vo.ConsumeVo;
import com.samsung.android.sdk.iap.lib.vo.ErrorVo;
import com.samsung.android.sdk.iap.lib.vo.OwnedProductVo;
import com.samsung.android.sdk.iap.lib.vo.ProductVo;
import com.samsung.android.sdk.iap.lib.vo.PurchaseVo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

public class IapHelper {

    private static final IapHelper INSTANCE = new IapHelper();

    private final Map<String, ProductVo> products = new LinkedHashMap<>();
    private final Map<String, OwnedProductVo> owned = new LinkedHashMap<>();
    private HelperDefine.OperationMode operationMode = HelperDefine.OperationMode.OPERATION_MODE_PRODUCTION;
    private boolean paid;

    public static IapHelper getInstance(Context context) {
        return INSTANCE;
    }

    /** Puts an item on sale in the stand-in store. */
    public static void putProduct(String itemId, String name, double price, String currency) {
        INSTANCE.products.put(itemId, new ProductVo(itemId, name, name, price, currency));
    }

    /** Test code only (package-private: a test reaches it from this package): makes the next payments answer paid instead of cancelled. */
    static void setPaidForTest(boolean paid) {
        INSTANCE.paid = paid;
    }

    /** Empties the store: items, owned purchases and the paid switch. */
    public static void reset() {
        INSTANCE.products.clear();
        INSTANCE.owned.clear();
        INSTANCE.paid = false;
    }

    public void setOperationMode(HelperDefine.OperationMode mode) {
        this.operationMode = mode;
    }

    public void getProductsDetails(String itemIds, OnGetProductsDetailsListener listener) {
        ArrayList<ProductVo> found = new ArrayList<>();
        for (String id : itemIds.split(",")) {
            if (products.containsKey(id.trim())) {
                found.add(products.get(id.trim()));
            }
        }
        listener.onGetProducts(new ErrorVo(HelperDefine.IAP_ERROR_NONE, "", ""), found);
    }

    public void getOwnedList(String productType, OnGetOwnedListListener listener) {
        listener.onGetOwnedProducts(new ErrorVo(HelperDefine.IAP_ERROR_NONE, "", ""), new ArrayList<>(owned.values()));
    }

    public void consumePurchasedItems(String purchaseIds, OnConsumePurchasedItemsListener listener) {
        ArrayList<ConsumeVo> consumed = new ArrayList<>();
        for (String id : purchaseIds.split(",")) {
            if (owned.remove(id.trim()) != null) {
                consumed.add(new ConsumeVo(id.trim()));
            }
        }
        if (consumed.isEmpty()) {
            listener.onConsumePurchasedItems(new ErrorVo(HelperDefine.IAP_ERROR_ITEM_GROUP_DOES_NOT_EXIST,
                    "Consume failed", "no owned purchase " + purchaseIds), consumed);
            return;
        }
        listener.onConsumePurchasedItems(new ErrorVo(HelperDefine.IAP_ERROR_NONE, "", ""), consumed);
    }

    public boolean startPayment(String itemId, String passThroughParam, OnPaymentListener listener) {
        if (!products.containsKey(itemId)) {
            listener.onPayment(new ErrorVo(HelperDefine.IAP_ERROR_PRODUCT_DOES_NOT_EXIST,
                    "Item not found", itemId), null);
            return true;
        }
        if (!paid) {
            listener.onPayment(new ErrorVo(HelperDefine.IAP_PAYMENT_IS_CANCELED, "Payment canceled", ""), null);
            return true;
        }
        String purchaseId = UUID.randomUUID().toString();
        owned.put(purchaseId, new OwnedProductVo(itemId, purchaseId, passThroughParam, true));
        listener.onPayment(new ErrorVo(HelperDefine.IAP_ERROR_NONE, "", ""), new PurchaseVo(itemId, purchaseId));
        return true;
    }
}
