/*
 * Test-only access to the Play Billing stand-in's package-private switches: empty the store, set
 * it to paid, add a completed purchase.
 */
package com.android.billingclient.api;

import java.util.List;

public final class PlayStoreTestAccess {

    private PlayStoreTestAccess() {
    }

    public static void reset() {
        StandInPlayStore.reset();
    }

    public static void setPaid(boolean paid) {
        StandInPlayStore.setPaid(paid);
    }

    public static Purchase addPurchase(String packageName, String productId, String accountId, String orderId) {
        return StandInPlayStore.addPurchase(packageName, productId, accountId, orderId);
    }

    public static List<Purchase> owned() {
        return StandInPlayStore.ownedPurchases();
    }
}
