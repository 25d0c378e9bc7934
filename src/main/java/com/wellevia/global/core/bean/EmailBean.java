/*
 * Server reply of email/captcha/getV2: the e-mail the code was sent to.
 */
package com.wellevia.global.core.bean;

public class EmailBean {
    private String email;

    public String getEmail() {
        return email;
    }
}
