/* Stand-in for the Honor IAP error: an error code and a message (the Honor SDK is not served). */
package com.hihonor.iap.framework.data;

public class ApiException extends Exception {
    private final int errorCode;

    public ApiException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
