/* Stand-in for the RuStore model's InvoiceId (the RuStore SDK is not served). */
package ru.rustore.sdk.pay.model;

public class InvoiceId extends Value<String> {
    public InvoiceId(String value) {
        super(value);
    }
}
