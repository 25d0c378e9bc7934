package com.xsolla.android.payments;

/** Lets the tests (only they) set the Xsolla stand-in to paid. */
public final class XPaymentsTestAccess {

    private XPaymentsTestAccess() {
    }

    public static void setPaid(boolean paid) {
        XPayments.setPaidForTest(paid);
    }
}
