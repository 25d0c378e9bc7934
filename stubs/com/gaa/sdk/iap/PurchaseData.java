/*
 * Stand-in for the OneStore in-app purchase SDK (not served): a purchase held by the store: state
 * (0 purchased), product, developer payload, the original JSON (the receipt) and its signature
 * (Base64 SHA-256 digest of the JSON: the stand-in holds no store key).
 */
package com.gaa.sdk.iap;

public class PurchaseData {

    private final String productId;
    private final String purchaseToken;
    private final String developerPayload;
    private final String originalJson;
    private final String signature;

    PurchaseData(String productId, String purchaseToken, String developerPayload, String originalJson,
                 String signature) {
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.developerPayload = developerPayload;
        this.originalJson = originalJson;
        this.signature = signature;
    }

    /** 0: purchased. The stand-in holds completed purchases only. */
    public int getPurchaseState() {
        return 0;
    }

    public String getProductId() {
        return productId;
    }

    String getPurchaseToken() {
        return purchaseToken;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public String getOriginalJson() {
        return originalJson;
    }

    public String getSignature() {
        return signature;
    }
}
