/*
 * Stand-in for the OneStore in-app purchase SDK (not served): the store on this device, shared
 * by every PurchaseClient: the product catalogue (filled by the host through addProduct) and the
 * purchases not consumed yet. A purchase flow ends unpaid (user cancel, no purchase made) unless
 * test code has set the store to paid through the package-private setPaid.
 */
package com.gaa.sdk.iap;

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

public final class StandInOneStore {

    private static final Map<String, ProductDetail> CATALOGUE = new LinkedHashMap<>();
    private static final List<PurchaseData> OWNED = new ArrayList<>();
    private static boolean paid;

    private StandInOneStore() {
    }

    /** Puts a product into the catalogue. */
    public static synchronized void addProduct(String productId, String title, String price, String currencyCode) {
        CATALOGUE.put(productId, new ProductDetail(productId, title, price, currencyCode));
    }

    /** Test-only switch: whether a purchase flow ends paid. Nothing outside the tests calls it. */
    static synchronized void setPaid(boolean isPaid) {
        paid = isPaid;
    }

    static synchronized boolean isPaid() {
        return paid;
    }

    static synchronized ProductDetail findProduct(String productId) {
        return CATALOGUE.get(productId);
    }

    static synchronized List<PurchaseData> ownedPurchases() {
        return new ArrayList<>(OWNED);
    }

    static synchronized boolean consume(PurchaseData purchaseData) {
        return purchaseData != null && OWNED.remove(purchaseData);
    }

    /** Records a completed purchase and returns it; only a paid flow makes purchases. */
    static synchronized PurchaseData addPurchase(String packageName, String productId, String developerPayload) {
        String token = UUID.randomUUID().toString();
        JSONObject json = new JSONObject();
        try {
            json.put("packageName", packageName);
            json.put("productId", productId);
            json.put("purchaseToken", token);
            json.put("purchaseTime", System.currentTimeMillis());
            json.put("purchaseState", 0);
            json.put("developerPayload", developerPayload);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        String receipt = json.toString();
        PurchaseData purchase = new PurchaseData(productId, token, developerPayload, receipt, digest(receipt));
        OWNED.add(purchase);
        return purchase;
    }

    private static String digest(String text) {
        try {
            byte[] hash = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            return Base64.getEncoder().encodeToString(hash);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
