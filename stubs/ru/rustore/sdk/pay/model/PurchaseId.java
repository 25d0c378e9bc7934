/* Stand-in for the RuStore model's PurchaseId (the RuStore SDK is not served). */
package ru.rustore.sdk.pay.model;

public class PurchaseId extends Value<String> {
    public PurchaseId(String value) {
        super(value);
    }
}
