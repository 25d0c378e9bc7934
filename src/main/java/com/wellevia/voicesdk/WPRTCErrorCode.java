/*
 * Result of a voice-SDK call. Failed can carry the engine's own error code (setErrorCode), which
 * the caller reads with getErrorCode.
 */
package com.wellevia.voicesdk;

public enum WPRTCErrorCode {
    Success(0),
    Failed(-1),
    NotConformProtocol(-2),
    ParamInvalid(-3),
    ParamTypeError(-4);

    private int errorCode;

    WPRTCErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public WPRTCErrorCode setErrorCode(int errorCode) {
        this.errorCode = errorCode;
        return this;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
