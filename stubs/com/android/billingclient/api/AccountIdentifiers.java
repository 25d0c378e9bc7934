/*
 * Stand-in for Google Play Billing (not served on Maven Central): the ids a purchase was made under:
 * a() is the obfuscated account id.
 */
package com.android.billingclient.api;

public class AccountIdentifiers {

    private final String obfuscatedAccountId;

    AccountIdentifiers(String obfuscatedAccountId) {
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    /** The obfuscated account id. */
    public String a() {
        return obfuscatedAccountId;
    }
}
