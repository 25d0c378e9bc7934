/*
 * Stand-in for the OneStore in-app purchase SDK (not served): what a purchase flow buys: product,
 * type and the developer payload stored with the purchase.
 */
package com.gaa.sdk.iap;

public class PurchaseFlowParams {

    final String productId;
    final String productType;
    final String developerPayload;

    private PurchaseFlowParams(String productId, String productType, String developerPayload) {
        this.productId = productId;
        this.productType = productType;
        this.developerPayload = developerPayload;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /**
     * Keeps only the product id, type and developer payload, while the SDK's builder takes more
     * settings, such as a quantity.
     */
    public static class Builder {
        private String productId;
        private String productType;
        private String developerPayload;

        public Builder setProductId(String productId) {
            this.productId = productId;
            return this;
        }

        public Builder setProductType(String productType) {
            this.productType = productType;
            return this;
        }

        public Builder setDeveloperPayload(String developerPayload) {
            this.developerPayload = developerPayload;
            return this;
        }

        public PurchaseFlowParams build() {
            return new PurchaseFlowParams(productId, productType, developerPayload);
        }
    }
}
