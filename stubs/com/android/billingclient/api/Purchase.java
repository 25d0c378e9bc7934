/*
 * Stand-in for Google Play Billing (not served on Maven Central): a purchase held by the store.
 * h() is the state (PurchaseState), a() the account ids, d() the original JSON (the receipt) and
 * l() its signature (Base64 SHA-256 digest of the JSON: the stand-in holds no store key).
 */
package com.android.billingclient.api;

import java.util.Collections;
import java.util.List;

public class Purchase {

    private final String productId;
    private final String purchaseToken;
    private final int purchaseState;
    private final AccountIdentifiers accountIdentifiers;
    private final String originalJson;
    private final String signature;

    Purchase(String productId, String purchaseToken, int purchaseState, String obfuscatedAccountId,
             String originalJson, String signature) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.purchaseState = purchaseState;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedAccountId);
        this.originalJson = originalJson;
        this.signature = signature;
    }

    public List<String> getProducts() {
        return Collections.singletonList(productId);
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    /** The purchase state (PurchaseState). */
    public int h() {
        return purchaseState;
    }

    /** The account ids the purchase was made under. */
    public AccountIdentifiers a() {
        return accountIdentifiers;
    }

    /** The original purchase JSON. */
    public String d() {
        return originalJson;
    }

    /** The signature of the original JSON. */
    public String l() {
        return signature;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;
        public static final int PENDING = 2;

        private PurchaseState() {
        }
    }
}
