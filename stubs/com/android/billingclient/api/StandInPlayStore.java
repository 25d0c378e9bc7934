/*
 * Stand-in for Google Play Billing (not served on Maven Central): the store on this device, shared
 * by every BillingClient: the product catalogue (filled by the host through addProduct) and the
 * purchases not consumed yet. A purchase flow ends unpaid (USER_CANCELED, no purchase made) unless
 * test code has set the store to paid through the package-private setPaid.
 */
package com.android.billingclient.api;

import org.json.JSONException;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public final class StandInPlayStore {

    private static final Map<String, ProductDetails> CATALOGUE = new LinkedHashMap<>();
    private static final List<Purchase> OWNED = new ArrayList<>();
    private static boolean paid;

    private StandInPlayStore() {
    }

    /** Puts a product into the catalogue; priceMicros is the price in millionths of the currency. */
    public static synchronized void addProduct(String productId, String title, String description,
                                               String currencyCode, long priceMicros, String formattedPrice) {
        CATALOGUE.put(productId, new ProductDetails(productId, title, description,
                new ProductDetails.OneTimePurchaseOfferDetails(currencyCode, priceMicros, formattedPrice)));
    }

    /** Test-only switch: whether a purchase flow ends paid. Nothing outside the tests calls it. */
    static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    /** Test-only: empties the catalogue and the owned purchases and sets the store back to unpaid. */
    static synchronized void reset() {
        CATALOGUE.clear();
        OWNED.clear();
        paid = false;
    }

    static synchronized boolean isPaid() {
        return paid;
    }

    static synchronized ProductDetails findProduct(String productId) {
        return CATALOGUE.get(productId);
    }

    static synchronized List<Purchase> ownedPurchases() {
        return new ArrayList<>(OWNED);
    }

    static synchronized boolean owns(String productId) {
        for (Purchase purchase : OWNED) {
            if (purchase.getProducts().contains(productId)) {
                return true;
            }
        }
        return false;
    }

    /** Takes a purchase out of the owned list; false when the token is not owned. */
    static synchronized boolean consume(String purchaseToken) {
        for (Purchase purchase : OWNED) {
            if (purchase.getPurchaseToken().equals(purchaseToken)) {
                OWNED.remove(purchase);
                return true;
            }
        }
        return false;
    }

    /**
     * Records a completed purchase of productId under the given account and profile ids and
     * returns it. Package-private: only a paid flow and test code make purchases.
     */
    static synchronized Purchase addPurchase(String packageName, String productId,
                                             String accountId, String profileId) {
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseToken", token);
            json.put("purchaseTime", System.currentTimeMillis());
            // 0 = purchased, as in the store's receipts
            json.put("purchaseState", 0);
            json.put("obfuscatedAccountId", accountId);
            json.put("obfuscatedProfileId", profileId);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String receipt = json.toString();
        Purchase purchase = new Purchase(productId, token, Purchase.PurchaseState.PURCHASED, accountId,
                receipt, digest(receipt));
        OWNED.add(purchase);
        return purchase;
    }

    /** Base64 of the SHA-256 digest of text: what the stand-in signs a receipt with. */
    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
