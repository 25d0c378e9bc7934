/* Stand-in for a TapTap payment result: a response code and a debug message. */
package com.taptap.payment.protocol.bean;

public class TapPaymentResult {
    private final TapPaymentResponseCode responseCode;
    private final String debugMessage;

    public TapPaymentResult(TapPaymentResponseCode responseCode, String debugMessage) {
        this.responseCode = responseCode;
        this.debugMessage = debugMessage;
    }

    public TapPaymentResponseCode getResponseCode() {
        return responseCode;
    }

    public String getDebugMessage() {
        return debugMessage;
    }

    @Override
    public String toString() {
        return responseCode + ": " + debugMessage;
    }
}
