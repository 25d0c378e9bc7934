/*
 * Stand-in for the Xsolla inventory (the Xsolla SDK is not served): the quantities of each sku
 * bought and not yet consumed. A paid payment (XPayments) adds one; consumeItem takes them away.
 */
package com.xsolla.android.inventory;

import com.xsolla.android.inventory.callback.ConsumeItemCallback;
import com.xsolla.android.inventory.callback.GetInventoryCallback;
import com.xsolla.android.inventory.entity.response.InventoryResponse;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class XInventory {

    private static final Map<String, Long> OWNED = new LinkedHashMap<>();
    private static String accessToken;

    private XInventory() {
    }

    public static void init(int projectId, String token) {
        accessToken = token;
    }

    /** Adds bought items; called by the stand-in payment screen. */
    public static void grant(String sku, long quantity) {
        OWNED.merge(sku, quantity, Long::sum);
    }

    /** Empties the inventory. */
    public static void reset() {
        OWNED.clear();
        accessToken = null;
    }

    public static void getInventory(GetInventoryCallback callback) {
        if (accessToken == null) {
            callback.onError(null, "inventory not initialised");
            return;
        }
        List<InventoryResponse.Item> items = new ArrayList<>();
        for (Map.Entry<String, Long> e : OWNED.entrySet()) {
            items.add(new InventoryResponse.Item(e.getKey(), e.getKey(), e.getValue()));
        }
        callback.onSuccess(new InventoryResponse(items));
    }

    public static void consumeItem(String sku, long quantity, String instanceId, ConsumeItemCallback callback) {
        Long have = OWNED.get(sku);
        if (accessToken == null || have == null || have < quantity) {
            callback.onError(null, "not enough " + sku + " to consume");
            return;
        }
        if (have == quantity) {
            OWNED.remove(sku);
        } else {
            OWNED.put(sku, have - quantity);
        }
        callback.onSuccess();
    }
}
