/* Stand-in for the RuStore model's DeveloperPayload (the RuStore SDK is not served). */
package ru.rustore.sdk.pay.model;

public class DeveloperPayload extends Value<String> {
    public DeveloperPayload(String value) {
        super(value);
    }
}
