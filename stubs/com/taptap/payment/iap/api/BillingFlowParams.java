/* Stand-in for the TapTap IAP purchase parameters (the TapTap SDK is not served). */
package com.taptap.payment.iap.api;

import com.taptap.payment.iap.api.bean.ProductDetails;

public class BillingFlowParams {
    final ProductDetailsParams productDetailsParams;
    final String obfuscatedAccountId;

    private BillingFlowParams(ProductDetailsParams productDetailsParams, String obfuscatedAccountId) {
        this.productDetailsParams = productDetailsParams;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private ProductDetailsParams productDetailsParams;
        private String obfuscatedAccountId;

        public Builder setProductDetailsParams(ProductDetailsParams params) {
            this.productDetailsParams = params;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(productDetailsParams, obfuscatedAccountId);
        }
    }

    public static class ProductDetailsParams {
        final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static class Builder {
            private ProductDetails productDetails;

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
