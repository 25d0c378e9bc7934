/*
 * Server reply of email|phone/password/exist: exist 1 when a password is set.
 */
package com.wellevia.global.core.bean;

public class PwdCheckResultBean {
    private int exist;

    public int getExist() {
        return exist;
    }
}
