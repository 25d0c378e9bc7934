/*
 * Stand-in for the Honor API error (not served): an exception with a status code.
 */
package com.hihonor.cloudservice.common;

public class ApiException extends Exception {
    /** Status code of a sign-in the user cancelled. */
    public static final int SIGN_IN_CANCELLED = 12001;

    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
