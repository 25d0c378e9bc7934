/*
 * Stand-in for the Xsolla store (the Xsolla SDK is not served). It keeps the items on sale
 * (putItem, by the example or a test) and the orders it opened, keyed by their payment token.
 * Every call answers at once; a call before init (project id and access token) answers an error.
 */
package com.xsolla.android.store;

import com.xsolla.android.store.callbacks.CreateOrderCallback;
import com.xsolla.android.store.callbacks.GetVirtualCurrencyCallback;
import com.xsolla.android.store.entity.request.payment.PaymentOptions;
import com.xsolla.android.store.entity.response.items.VirtualCurrencyResponse;
import com.xsolla.android.store.entity.response.payment.CreateOrderResponse;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class XStore {

    private static final Map<String, VirtualCurrencyResponse.Item> ITEMS = new LinkedHashMap<>();
    private static final Map<String, String> ORDERS = new LinkedHashMap<>();
    private static String accessToken;
    private static int nextOrderId = 1;

    private XStore() {
    }

    /** Puts an item on sale in the stand-in store. */
    public static void putItem(String sku, String name, BigDecimal amount, String currency) {
        ITEMS.put(sku, new VirtualCurrencyResponse.Item(sku, name, name,
                new VirtualCurrencyResponse.Price(amount, currency)));
    }

    /** The sku of the order that a payment token was issued for, or null. */
    public static String getOrderSku(String token) {
        return ORDERS.get(token);
    }

    /** Empties the store. */
    public static void reset() {
        ITEMS.clear();
        ORDERS.clear();
        accessToken = null;
    }

    public static void init(int projectId, String token) {
        accessToken = token;
    }

    public static void getVirtualCurrency(GetVirtualCurrencyCallback callback) {
        getVirtualCurrency(callback, 50, 0);
    }

    public static void getVirtualCurrency(GetVirtualCurrencyCallback callback, int limit, int offset) {
        if (accessToken == null) {
            callback.onError(null, "store not initialised");
            return;
        }
        List<VirtualCurrencyResponse.Item> all = new ArrayList<>(ITEMS.values());
        int from = Math.min(offset, all.size());
        int to = Math.min(from + limit, all.size());
        callback.onSuccess(new VirtualCurrencyResponse(new ArrayList<>(all.subList(from, to))));
    }

    public static void createOrderByItemSku(CreateOrderCallback callback, String sku, PaymentOptions options) {
        if (accessToken == null || !ITEMS.containsKey(sku)) {
            callback.onError(null, "cannot order " + sku);
            return;
        }
        String token = UUID.randomUUID().toString();
        ORDERS.put(token, sku);
        callback.onSuccess(new CreateOrderResponse(nextOrderId++, token));
    }
}
