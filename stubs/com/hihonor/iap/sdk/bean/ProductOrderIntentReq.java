/* Stand-in for the Honor IAP order request (the Honor SDK is not served). */
package com.hihonor.iap.sdk.bean;

public class ProductOrderIntentReq {
    private String productId;
    private String developerPayload;
    private int productType;
    private int needSandboxTest;

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }

    public void setDeveloperPayload(String developerPayload) {
        this.developerPayload = developerPayload;
    }

    public String getDeveloperPayload() {
        return developerPayload;
    }

    public void setProductType(int productType) {
        this.productType = productType;
    }

    public void setNeedSandboxTest(int needSandboxTest) {
        this.needSandboxTest = needSandboxTest;
    }
}
