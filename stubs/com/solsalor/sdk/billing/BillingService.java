/*
 * Stand-in for the Flexion billing service (the Flexion SDK is not served). It keeps a small store
 * in memory: the items put on sale (putItem, by the example or a test) and the purchases owned
 * and not yet consumed. Every call answers at once through its callback.
 *
 * A purchase is answered UNPAID: launchPurchaseFlow reports onUserCanceled. Only test code may
 * call setPaidForTest(true); then the purchase is made (state PURCHASED, with the payload given)
 * and owned until consumePurchase takes its token.
 */
package com.solsalor.sdk.billing;

import android.app.Activity;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BillingService {

    public static final BillingService INSTANCE = new BillingService();

    private final Map<String, Item> items = new LinkedHashMap<>();
    private final Map<String, Purchase> owned = new LinkedHashMap<>();
    private boolean paid;

    /** Puts an item on sale in the stand-in store. */
    public static void putItem(String itemId, String title, long priceAmountMicros, String currency) {
        INSTANCE.items.put(itemId, new Item(itemId, ItemType.IN_APP, title, title, priceAmountMicros, currency));
    }

    /** Test code only (package-private: a test reaches it from this package): makes the next purchases answer paid instead of cancelled. */
    static void setPaidForTest(boolean isPaid) {
        INSTANCE.paid = isPaid;
    }

    /** Empties the store: items, owned purchases and the paid switch. */
    public static void reset() {
        INSTANCE.items.clear();
        INSTANCE.owned.clear();
        INSTANCE.paid = false;
    }

    public void getItemDetails(ItemType type, List<String> itemIds, OnQueryItemDetailsFinishedCallback callback) {
        Map<String, Item> found = new LinkedHashMap<>();
        for (String id : itemIds) {
            Item item = items.get(id);
            if (item != null && item.getType() == type) {
                found.put(id, item);
            }
        }
        callback.onSuccess(type, found);
    }

    public void launchPurchaseFlow(Activity activity, String itemId, ItemType type, String developerPayload,
                                   OnPurchaseFinishedCallback callback) {
        if (!items.containsKey(itemId)) {
            callback.onError(new BillingError(BillingError.ResponseType.ITEM_UNAVAILABLE, "unknown item " + itemId));
            return;
        }
        if (owned.containsKey(itemId)) {
            callback.onError(new BillingError(BillingError.ResponseType.ITEM_ALREADY_OWNED, itemId + " is owned"));
            return;
        }
        if (!paid) {
            callback.onUserCanceled();
            return;
        }
        Purchase purchase = new Purchase(itemId, type, UUID.randomUUID().toString(), developerPayload,
                PurchaseState.PURCHASED);
        owned.put(itemId, purchase);
        callback.onSuccess(purchase);
    }

    public void getPurchases(ItemType type, List<String> itemIds, OnQueryGetPurchasesFinishedCallback callback) {
        Map<String, Purchase> found = new LinkedHashMap<>();
        for (String id : itemIds) {
            if (owned.containsKey(id)) {
                found.put(id, owned.get(id));
            }
        }
        callback.onSuccess(type, found);
    }

    public void consumePurchase(String token, OnConsumeFinishedCallback callback) {
        for (Map.Entry<String, Purchase> e : owned.entrySet()) {
            if (e.getValue().getToken().equals(token)) {
                owned.remove(e.getKey());
                callback.onSuccess();
                return;
            }
        }
        callback.onError(new BillingError(BillingError.ResponseType.ITEM_NOT_OWNED, "no purchase with this token"));
    }

    public void dispose() {
        // the in-memory store outlives its users, as the real service's server does
    }
}
