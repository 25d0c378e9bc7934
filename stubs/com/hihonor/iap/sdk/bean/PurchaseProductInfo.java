/* Stand-in for the Honor IAP purchase record, filled from its JSON by Gson. */
package com.hihonor.iap.sdk.bean;

public class PurchaseProductInfo {
    private String productId;
    private String purchaseToken;
    private int purchaseState;

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public int getPurchaseState() {
        return purchaseState;
    }
}
