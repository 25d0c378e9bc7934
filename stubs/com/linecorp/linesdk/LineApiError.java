/*
 * Stand-in for the LINE error data (LINE SDK not served).
 */
package com.linecorp.linesdk;

public class LineApiError {
    private final String message;

    public LineApiError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "LineApiError{message=" + message + "}";
    }
}
