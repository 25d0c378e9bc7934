/* Stand-in for the Samsung IAP error: 0 is no error, 1 a cancelled payment. */
package com.samsung.android.sdk.iap.lib.vo;

/**
 * Immutable error result: a code and two message strings, stored unchecked.
 */
public class ErrorVo {
    private final int errorCode;
    private final String errorString;
    private final String errorDetailsString;

    public ErrorVo(int errorCode, String errorString, String errorDetailsString) {
        this.errorCode = errorCode;
        this.errorString = errorString;
        this.errorDetailsString = errorDetailsString;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public String getErrorDetailsString() {
        return errorDetailsString;
    }
}
