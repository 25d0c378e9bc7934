/* Stand-in for the Flexion purchase states (the Flexion SDK is not served). */
package com.solsalor.sdk.billing;

public enum PurchaseState {
    PURCHASED,
    CANCELED,
    REFUNDED,
    EXPIRED,
    PENDING
}
