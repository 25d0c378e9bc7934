/*
 * Stand-in for the Honor ID sign-in option builder (not served).
 */
package com.hihonor.cloudservice.support.account.request;

public class SignInOptionBuilder {
    private String clientId;
    private boolean email;

    public SignInOptionBuilder(SignInOptions options) {
        clientId = options.getClientId();
        email = options.isEmail();
    }

    public SignInOptionBuilder setEmail() {
        email = true;
        return this;
    }

    public SignInOptionBuilder setClientId(String clientId) {
        this.clientId = clientId;
        return this;
    }

    public SignInOptions createParams() {
        return new SignInOptions(clientId, email);
    }
}
