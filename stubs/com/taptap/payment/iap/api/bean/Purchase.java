/* Stand-in for a TapTap IAP purchase (the TapTap SDK is not served). */
package com.taptap.payment.iap.api.bean;

public class Purchase {
    private final String orderId;
    private final String orderToken;
    private final String purchaseToken;
    private final String productId;
    private final String obfuscatedAccountId;

    public Purchase(String orderId, String orderToken, String purchaseToken, String productId, String obfuscatedAccountId) {
        this.orderId = orderId;
        this.orderToken = orderToken;
        this.purchaseToken = purchaseToken;
        this.productId = productId;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getOrderToken() {
        return orderToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getProductId() {
        return productId;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
