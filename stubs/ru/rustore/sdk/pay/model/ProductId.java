/* Stand-in for the RuStore model's ProductId (the RuStore SDK is not served). */
package ru.rustore.sdk.pay.model;

public class ProductId extends Value<String> {
    public ProductId(String value) {
        super(value);
    }
}
