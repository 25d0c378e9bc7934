/*
 * Stand-in for the Yandex OAuth token (the served Yandex auth SDK 2.1.0 does not fit the code's
 * calls).
 */
package com.yandex.authsdk;

public class YandexAuthToken {
    private final String value;

    public YandexAuthToken(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
