/* Stand-in for the RuStore purchase type (the RuStore SDK is not served). */
package ru.rustore.sdk.pay.model;

public enum PreferredPurchaseType {
    ONE_STEP,
    TWO_STEP
}
