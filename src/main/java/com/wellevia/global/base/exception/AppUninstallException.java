/*
 * Checked exception that carries only a detail message.
 */
package com.wellevia.global.base.exception;

public class AppUninstallException extends Exception {
    public AppUninstallException(String detailMessage) {
        super(detailMessage);
    }
}
