/* Stand-in for the Xsolla payment token (the Xsolla SDK is not served). */
package com.xsolla.android.payments.data;

public class AccessToken {
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
