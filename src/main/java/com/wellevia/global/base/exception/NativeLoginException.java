/*
 * Checked exception whose sole content is the detail message passed to it.
 */
package com.wellevia.global.base.exception;

public class NativeLoginException extends Exception {
    public NativeLoginException(String detailMessage) {
        super(detailMessage);
    }
}
