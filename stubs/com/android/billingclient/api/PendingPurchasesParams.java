/*
 * Stand-in for Google Play Billing (not served on Maven Central): how pending purchases are allowed.
 * Builder.b() allows them for one-time products.
 */
package com.android.billingclient.api;

public class PendingPurchasesParams {

    final boolean oneTimeProducts;

    private PendingPurchasesParams(boolean oneTimeProducts) {
        this.oneTimeProducts = oneTimeProducts;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private boolean oneTimeProducts;

        /** Allows pending purchases of one-time products. */
        public Builder b() {
            oneTimeProducts = true;
            return this;
        }

        public PendingPurchasesParams build() {
            return new PendingPurchasesParams(oneTimeProducts);
        }
    }
}
