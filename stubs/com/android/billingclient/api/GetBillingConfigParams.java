/*
 * Stand-in for Google Play Billing (not served on Maven Central): parameters of getBillingConfigAsync
 * (none).
 */
package com.android.billingclient.api;

public class GetBillingConfigParams {

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        public GetBillingConfigParams build() {
            return new GetBillingConfigParams();
        }
    }
}
