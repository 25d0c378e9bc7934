/*
 * Stand-in for Google Play Billing (not served on Maven Central): the store's billing settings for
 * the user; here the country of the device's locale.
 */
package com.android.billingclient.api;

public class BillingConfig {

    private final String countryCode;

    BillingConfig(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCountryCode() {
        return countryCode;
    }
}
