/*
 * Stand-in for the LINE SDK response code (LINE SDK not served).
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    INTERNAL_ERROR
}
