/* Stand-in for the Honor IAP consume request (the Honor SDK is not served). */
package com.hihonor.iap.sdk.bean;

public class ConsumeReq {
    private String purchaseToken;

    public void setPurchaseToken(String purchaseToken) {
        this.purchaseToken = purchaseToken;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }
}
