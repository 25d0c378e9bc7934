/* Stand-in for the TapTap payment response codes (the TapTap SDK is not served). */
package com.taptap.payment.protocol.bean;

public enum TapPaymentResponseCode {
    OK(0),
    USER_CANCELED(1),
    ITEM_UNAVAILABLE(4),
    DEVELOPER_ERROR(5),
    ERROR(6),
    NOT_LOGIN(100);

    private final int value;

    TapPaymentResponseCode(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
