/*
 * Stand-in for the VK sign-in error (VK SDK not served): cancelled or failed.
 */
package com.vk.api.sdk.exceptions;

public class VKAuthException extends Exception {
    private final boolean canceled;

    public VKAuthException(boolean canceled, String message) {
        super(message);
        this.canceled = canceled;
    }

    public boolean isCanceled() {
        return canceled;
    }
}
