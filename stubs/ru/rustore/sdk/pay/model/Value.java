/* Stand-in for the RuStore model's wrapped values (the RuStore SDK is not served). */
package ru.rustore.sdk.pay.model;

public class Value<T> {
    private final T value;

    public Value(T value) {
        this.value = value;
    }

    public T getValue() {
        return value;
    }

    @Override
    public String toString() {
        return String.valueOf(value);
    }
}
