/*
 * Stand-in for the Honor ID sign-in options (not served): the client id and whether the e-mail is
 * asked for.
 */
package com.hihonor.cloudservice.support.account.request;

public class SignInOptions {
    public static final SignInOptions DEFAULT_AUTH_REQUEST_PARAM = new SignInOptions(null, false);

    private final String clientId;
    private final boolean email;

    SignInOptions(String clientId, boolean email) {
        this.clientId = clientId;
        this.email = email;
    }

    public String getClientId() {
        return clientId;
    }

    public boolean isEmail() {
        return email;
    }
}
