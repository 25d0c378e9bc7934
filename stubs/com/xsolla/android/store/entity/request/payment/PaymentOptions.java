/* Stand-in for the Xsolla order's payment options (the Xsolla SDK is not served). */
package com.xsolla.android.store.entity.request.payment;

public class PaymentOptions {
    final String currency;
    final String locale;
    final boolean isSandbox;
    final Object settings;
    final CustomParameters customParameters;

    public PaymentOptions(String currency, String locale, boolean isSandbox, Object settings,
                          CustomParameters customParameters) {
        this.currency = currency;
        this.locale = locale;
        this.isSandbox = isSandbox;
        this.settings = settings;
        this.customParameters = customParameters;
    }

    public boolean isSandbox() {
        return isSandbox;
    }

    public CustomParameters getCustomParameters() {
        return customParameters;
    }
}
