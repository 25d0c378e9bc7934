/* Stand-in for the Flexion item types (the Flexion SDK is not served). */
package com.solsalor.sdk.billing;

public enum ItemType {
    IN_APP,
    SUBSCRIPTION
}
