/* Stand-in for the RuStore screen theme (the RuStore SDK is not served). */
package ru.rustore.sdk.pay.model;

public enum SdkTheme {
    LIGHT,
    DARK
}
