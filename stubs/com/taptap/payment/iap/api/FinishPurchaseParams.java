/* Stand-in for the TapTap IAP finish-purchase parameters (the TapTap SDK is not served). */
package com.taptap.payment.iap.api;

public class FinishPurchaseParams {
    final String id;
    final String orderToken;
    final String purchaseToken;

    private FinishPurchaseParams(String id, String orderToken, String purchaseToken) {
        this.id = id;
        this.orderToken = orderToken;
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private String id;
        private String orderToken;
        private String purchaseToken;

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setOrderToken(String orderToken) {
            this.orderToken = orderToken;
            return this;
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public FinishPurchaseParams build() {
            return new FinishPurchaseParams(id, orderToken, purchaseToken);
        }
    }
}
