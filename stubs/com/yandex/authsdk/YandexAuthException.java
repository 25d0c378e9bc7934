/*
 * Stand-in for the Yandex sign-in error (the served Yandex auth SDK 2.1.0 does not fit the code's
 * calls).
 */
package com.yandex.authsdk;

public class YandexAuthException extends Exception {
    public YandexAuthException(String message) {
        super(message);
    }
}
