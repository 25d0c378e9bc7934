/*
 * Server reply of activateCode/activate: kg 1 once the code is accepted, with the message to show.
 */
package com.wellevia.global.core.bean;

public class ActivateCodeResultBean {
    private int kg;
    private String successMessage;

    public int getKg() {
        return kg;
    }

    public String getSuccessMessage() {
        return successMessage;
    }
}
