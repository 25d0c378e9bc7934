/* Stand-in for the Honor IAP owned-purchases query (the Honor SDK is not served). */
package com.hihonor.iap.sdk.bean;

public class OwnedPurchasesReq {
    private int productType;

    public void setProductType(int productType) {
        this.productType = productType;
    }
}
